/*
 * A PagerAdapter that reuses detached page views. destroyItem moves a position's view from
 * activeViews into a recycle pool, and instantiateItem passes the oldest pooled view, or null, to
 * createPageView as convertView. notifyDataSetChanged sets skipCount to getCount, so the next that
 * many getItemPosition calls answer POSITION_NONE and ViewPager re-creates its pages with new
 * content.
 */
package org.hg.library.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个可以view重用的 ViewPagerAdapter<br>
 * 重载此 Adapter 只需要实现 createPageView 函数
 */
public abstract class ViewRecyclingPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    private List<View> recycledViews = new ArrayList<>();
    /**
     * Keyed by position; instantiating a position again replaces its entry.
     */
    private Map<Integer, View> activeViews = new HashMap<>();

    private int skipCount = 0; // skipCount > 0 时，调用  c() 之后的  a(Object object) 会使skipCount减1，且会返回 POSITION_NONE

    /**
     * 创建 page view
     *
     * @param position    view的位置
     * @param convertView 被废弃且可被重新绘制的view
     * @param parent      添加的父View
     * @return 此位置的view
     */
    public abstract View createPageView(int position, View convertView, ViewGroup parent);


    @Override
    public int getItemPosition(Object object) {
        // With getCount 5, the next five calls each return -2 and lower skipCount from 5 to 0,
        // after which PagerAdapter's default answer applies.
        if (skipCount > 0) {
            skipCount--;
            // POSITION_NONE
            return -2;
        }
        return super.getItemPosition(object);
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Takes the oldest recycled view first; a null convertView means createPageView must
        // inflate a new one.
        View recycledView = recycledViews.size() > 0 ? recycledViews.remove(0) : null;
        View page = createPageView(position, recycledView, container);
        // The returned view must have no parent; recycled views were already removed from the
        // container in destroyItem.
        container.addView(page);
        activeViews.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(View container, int position, Object view) {
        super.destroyItem(container, position, view);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        View page = activeViews.remove(position);
        if (page != null) {
            container.removeView(page);
            // Only views found in activeViews go back into the pool.
            recycledViews.add(page);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void notifyDataSetChanged() {
        // Set before the superclass call so the count is in place when ViewPager queries item
        // positions during the notify.
        skipCount = getCount();
        super.notifyDataSetChanged();
    }
}
