/*
 * A PagerAdapter over a fixed set of page views, copied into its own list when it is built. Each
 * page is added to the container when instantiated and removed when destroyed, and the page view
 * itself is the key object, matched by identity.
 */
package org.hg.library.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理固定页面的 ViewPagerAdapter
 */
public class StaticPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    private List<View> pageViews = new ArrayList<>();

    @SuppressWarnings("WeakerAccess")
    public StaticPagerAdapter(List<View> pageViews) {
        // Copies the references, so later changes to the caller's list do not change the pages.
        this.pageViews.addAll(pageViews);
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        // The View overloads hand off to PagerAdapter, while the ViewGroup overloads below do the
        // work.
        return super.instantiateItem(container, position);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View page = pageViews.get(position);
        // The page must have no parent, so a position's view can be in the container only once at
        // a time.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(View container, int position, Object view) {
        super.destroyItem(container, position, view);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // Removes the view stored for the position; it is the same object instantiateItem
        // returned.
        View page = pageViews.get(position);
        if (page != null) {
            container.removeView(page);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }
}
