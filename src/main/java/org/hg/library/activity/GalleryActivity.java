package org.hg.library.activity;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.R;
import org.hg.library.adapter.ViewRecyclingPagerAdapter;
import org.hg.library.base.BaseActivity;
import org.hg.library.view.HGNetworkImageView;

/**
 * Full-screen image viewer: pages through the given image paths or URLs, starting at an index,
 * and shows "position/count".
 */
public class GalleryActivity extends BaseActivity {
    private static final String EXTRA_PATHS = "paths";
    private static final String EXTRA_INDEX = "index";

    private ViewPager viewPager;
    private TextView indexText;
    private List<String> paths;

    /**
     * sourceImages are the thumbnails the images were opened from, by index; they may be null.
     */
    public static void showList(Context ctx, List<String> paths, int index, SparseArray<ImageView> sourceImages) {
        Intent intent = new Intent(ctx, GalleryActivity.class);
        intent.putStringArrayListExtra(EXTRA_PATHS, new ArrayList<>(paths));
        intent.putExtra(EXTRA_INDEX, index);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void initViews() {
        paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        if (paths == null) {
            paths = new ArrayList<>();
        }
        viewPager = findView(R.id.view_pager);
        indexText = findView(R.id.tv_index);
        viewPager.setAdapter(new ViewRecyclingPagerAdapter() {
            @Override
            public View createPageView(int position, View convertView, ViewGroup parent) {
                HGNetworkImageView imageView = convertView != null ? (HGNetworkImageView) convertView
                        : new HGNetworkImageView(parent.getContext(), null);
                String path = paths.get(position);
                if (path.startsWith("/")) {
                    imageView.loadFilePath(path);
                } else {
                    imageView.loadUrl(path);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                return imageView;
            }

            @Override
            public int getCount() {
                return paths.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int index = extraInt(EXTRA_INDEX, 0);
        viewPager.setCurrentItem(index, false);
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        indexText.setText(paths.isEmpty() ? "" : (position + 1) + "/" + paths.size());
    }
}
