/*
 * Builds a tab strip for a ViewPager: one text tab per title, with normal and selected colours,
 * bold text on the selected tab and a rounded line indicator. Tapping a tab moves the pager to
 * that tab's position. The short constructor takes its colours from app resources and passes them
 * to the full one.
 */
package com.torvarix.smarthome.scene;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.torvarix.smarthome.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.hg.library.util.ViewUtils;

public class TitleNavigatorAdapter extends CommonNavigator {
    private ViewPager viewPager;
    /**
     * Filled with a copy of the caller's list, so later changes to that list do not alter the tab
     * count or texts.
     */
    private List<String> titles = new ArrayList<>();
    private int normalColor;
    private int selectedColor;
    private int indicatorColor;

    public TitleNavigatorAdapter(ViewPager viewPager, List<String> titles, boolean adjustMode) {
        // Defaults are gray_666 for normal text, gray_333 for selected text and color_8fc132 for
        // the indicator.
        this(viewPager, titles, adjustMode, ContextCompat.getColor(viewPager.getContext(), R.color.gray_666), ContextCompat.getColor(viewPager.getContext(), R.color.gray_333), ContextCompat.getColor(viewPager.getContext(), R.color.color_8fc132));
    }

    public TitleNavigatorAdapter(ViewPager viewPager, List<String> titles, boolean adjustMode, int normalColor, int selectedColor, int indicatorColor) {
        super(viewPager.getContext());
        this.viewPager = viewPager;
        this.titles.addAll(titles);
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.indicatorColor = indicatorColor;

        setAdjustMode(adjustMode);
        // TitleAdapter's views read titles and the colour fields, so those must be set before any
        // views are created from it.
        setAdapter(new TitleAdapter());
    }

    private class TitleAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            return new LineIndicator(context);
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int position) {
            return new TitleItemView(context, position);
        }

    }

    private class TitleItemView extends SimplePagerTitleView implements View.OnClickListener {
        private int position;

        public TitleItemView(Context context, int position) {
            super(context);
            // Kept so a tap can move the pager to this tab.
            this.position = position;

            setNormalColor(normalColor);
            setSelectedColor(selectedColor);
            setText(titles.get(position));
            setOnClickListener(this);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            super.onSelected(index, totalCount);
            // Fake bold thickens the painted glyphs without changing the typeface; invalidate
            // redraws the tab with it, and onDeselected undoes both.
            getPaint().setFakeBoldText(true);
            invalidate();
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            super.onDeselected(index, totalCount);
            getPaint().setFakeBoldText(false);
            invalidate();
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(position);
        }
    }

    private class LineIndicator extends LinePagerIndicator {
        public LineIndicator(Context context) {
            super(context);
            // The line is 2dp high and its corner radius is half that, 1dp, so the ends are fully
            // rounded.
            float indicatorHeight = ViewUtils.dp2px(context, 2);
            setLineHeight(indicatorHeight);
            setColors(indicatorColor);
            setMode(1);
            setRoundRadius(indicatorHeight / 2);
        }
    }
}
