/*
 * Wraps a horizontally scrolling multi-line chart and a separate y-axis view, inflated from one
 * layout in every constructor, and passes each setter's value on to one or both of them. Colour
 * setters take strings and parse them with Color.parseColor, which throws IllegalArgumentException
 * if a string cannot be parsed. The column index and per-column width are both stored, so
 * whichever of them is set last can start the scroll. The scroll only runs once both are positive.
 */
package com.tuya.sdk.panel.component.lineChart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tuya.sdk.panel.common.utils.DensityUtil;
import com.tuya.smart.R;

import java.util.Map;

/**
 * 多条折线图曲线图组件
 */
public class TYRCTMultiLineChart extends LinearLayout {

    private HorizontalScrollView mScrollView;

    /**
     * Receives the plotted series, grid and most styling; the y-axis view only gets the settings
     * it shares with it.
     */
    private MultiLineChart mChart;
    private MultiYAxisView mYAxisView;
    /**
     * Column to bring into view, counted from 1; 0 or less means no scroll.
     */
    private int mIndex;
    /**
     * Per-column width in dp; it is converted to pixels only when scrolling.
     */
    private float mXAxisPerWidth;

    public TYRCTMultiLineChart(Context context) {
        super(context);
        init();
    }

    public TYRCTMultiLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TYRCTMultiLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TYRCTMultiLineChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's own layout_ attributes are not applied and
        // addView gives it this LinearLayout's default params.
        View view = layoutInflater.inflate(R.layout.panel_multi_linechat, null, false);
        mScrollView = view.findViewById(R.id.scrollView);
        mChart = view.findViewById(R.id.lineChart);
        mYAxisView = view.findViewById(R.id.yAxisView);

        addView(view);
    }

    private void scrollTo() {
        if (mIndex > 0 && mXAxisPerWidth > 0) {
            // Posted so the scroll runs after work already queued on the UI thread, such as layout
            // from the latest setters.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // The index is shifted by one, so index 1 scrolls to the start. Example: index
                    // 5 with a per-column width of 40 dp gives 4 × 40 = 160 dp, then converted to
                    // pixels.
                    float scrollX = mIndex - 1;
                    scrollX = scrollX * mXAxisPerWidth;
                    mScrollView.scrollTo(DensityUtil.dip2px(getContext(), scrollX), 0);
                }
            });
        }
    }

    public void setAxisLineColor(String color) {
        mChart.setAxisLineColor(Color.parseColor(color));
        mYAxisView.setAxisLineColor(Color.parseColor(color));
    }

    public void setGridColor(String color) {
        mChart.setGridColor(Color.parseColor(color));
    }

    public void setIndex(int index) {
        this.mIndex = index;
        scrollTo();
    }

    public void setIsShowGrid(boolean isHidden) {
        mChart.setIsShowGrid(isHidden);
    }

    public void setIsShowTips(boolean isHidden) {
        mChart.setIsShowTips(isHidden);
    }

    public void setPointsColorMap(Map<String, String> pointsColorArray) {
        mChart.setPointsColorMap(pointsColorArray);
    }

    public void setPointsMap(Map<String, String[]> pointsMap) {
        mChart.setPointsMap(pointsMap);
    }

    public void setXAxisInterval(int interval) {
        mChart.setXAxisInterval(interval);
    }

    /**
     * The chart is given the width before the scroll is attempted, so the posted scroll uses the
     * same width the chart was sized with.
     */
    public void setXAxisPerWidth(float width) {
        mChart.setXAxisPerWidth(width);
        this.mXAxisPerWidth = width;
        scrollTo();
    }

    public void setXAxisTitleArray(String[] XTitleArray) {
        mChart.setXItem(XTitleArray);
        mYAxisView.setXItem(XTitleArray);
    }

    public void setXAxisWidth(float width) {
        mChart.setWidth(width);
    }

    public void setXTextColor(String color) {
        mChart.setXAxisTextColor(Color.parseColor(color));
    }

    public void setXTextFontSize(float fontSize) {
        mChart.setXAxisFontSize(fontSize);
        mYAxisView.setXAxisFontSize(fontSize);
    }

    /**
     * Both views get the same height, so the separate y-axis matches the plot area vertically.
     */
    public void setYAxisHeight(float height) {
        mChart.setHeight(height);
        mYAxisView.setHeight(height);
    }

    /**
     * Both views are told to lay out again, because the new labels can change their measured size.
     */
    public void setYAxisTitleArray(String[] YTitleArray) {
        mChart.setYItem(YTitleArray);
        mChart.requestLayout();
        mYAxisView.setYItem(YTitleArray);
        mYAxisView.requestLayout();
    }

    public void setYAxisUnit(String YAxisUnit) {
        mChart.setYAxisUnit(YAxisUnit);
    }

    public void setYTextColor(String color) {
        mChart.setYAxisTextColor(Color.parseColor(color));
        mYAxisView.setYAxisTextColor(Color.parseColor(color));
    }

    public void setYTextFontSize(float fontSize) {
        mChart.setYAxisFontSize(fontSize);
        mYAxisView.setYAxisFontSize(fontSize);
    }
}
