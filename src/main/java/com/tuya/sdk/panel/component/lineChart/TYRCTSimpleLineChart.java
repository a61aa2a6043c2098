/*
 * Wraps a single-line chart inside a horizontal scroll view next to a separate y-axis view, all
 * inflated from one layout in every constructor. The chart's own y-axis is hidden, and the y text
 * colour and font size go only to the separate view. The chart width is derived from the
 * per-column width times the number of x titles. Both the width and the scroll position are
 * recomputed whenever either of those inputs changes. The scroll also needs a positive index, so
 * the order of the setter calls does not matter.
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

/**
 * 单条折线图组件
 */
public class TYRCTSimpleLineChart extends LinearLayout {

    private HorizontalScrollView mScrollView;
    private SimpleLineChart mSimpleLineChart;
    private SimpleYAxisView mYAxisView;
    private int mIndex;
    /**
     * Per-column width in dp, truncated to an int when set.
     */
    private int mXAxisWidth;
    /**
     * Number of x titles, taken from the last title array.
     */
    private int mXAxisNum;

    public TYRCTSimpleLineChart(Context context) {
        super(context);
        init();
    }

    public TYRCTSimpleLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TYRCTSimpleLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TYRCTSimpleLineChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.panel_simple_linechat, null, false);
        mScrollView = view.findViewById(R.id.scrollView);
        mSimpleLineChart = view.findViewById(R.id.simpleLineChart);
        mYAxisView = view.findViewById(R.id.yAxisView);
        // The chart's built-in y-axis is hidden so that only the separate axis view draws y
        // labels.
        mSimpleLineChart.setYAxisIsShow(false);

        addView(view);
    }

    /**
     * Unlike the multi-line chart, the index is not shifted by one. Nothing happens until index,
     * axis width and column count are all positive.
     */
    private void scrollTo() {
        if (mIndex > 0 && mXAxisWidth > 0 && mXAxisNum > 0) {
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Each column is mXAxisWidth dp wide, as the chart's width is. Example:
                    // index 7, width 100 gives 7 × 100 = 700 dp, which is then converted to pixels.
                    int scrollX = DensityUtil.dip2px(getContext(), mIndex * mXAxisWidth);
                    mScrollView.scrollTo(scrollX, 0);
                }
            });
        }
    }

    /**
     * Chart width is the column count times the column width. Example: 24 titles at 30 dp each
     * give 720. Nothing is set until both values are positive.
     */
    private void setWidth() {
        if (mXAxisWidth > 0 && mXAxisNum > 0) {
            mSimpleLineChart.setWidth(mXAxisWidth * mXAxisNum);
        }
    }

    public void setIndex(int index) {
        this.mIndex = index;
        scrollTo();
    }

    public void setPointArray(String[] pointsArray) {
        mSimpleLineChart.setPoints(pointsArray);
    }

    public void setPointColor(String pointsColor) {
        mSimpleLineChart.setPointColor(Color.parseColor(pointsColor));
    }

    public void setPointTextColor(String pointTextColor) {
        mSimpleLineChart.setPointTextColor(Color.parseColor(pointTextColor));
    }

    public void setPointTextFontSize(float pointTextFontSize) {
        mSimpleLineChart.setPointFontSize(pointTextFontSize);
    }

    public void setShadowColor(String shadowColor) {
        mSimpleLineChart.setShadowColor(Color.parseColor(shadowColor));
    }

    public void setShadowColorOpacity(float shadowColorOpacity) {
        mSimpleLineChart.setShadowColorOpacity(shadowColorOpacity);
    }

    public void setXAxisTitleArray(String[] XTitleArray) {
        mSimpleLineChart.setXItem(XTitleArray);
        // A null array throws NullPointerException here, after the chart has already been given
        // it.
        mXAxisNum = XTitleArray.length;
        // The scroll is only posted here, so it runs after setWidth below has resized the chart.
        scrollTo();
        setWidth();
    }

    public void setXAxisWidth(float XAxisWidth) {
        // The fractional part is dropped, so 12.7 becomes 12 and the width and scroll offsets are
        // computed from 12.
        mXAxisWidth = (int) XAxisWidth;
        scrollTo();
        setWidth();
    }

    public void setXTextColor(String XTextColor) {
        mSimpleLineChart.setXAxisTextColor(Color.parseColor(XTextColor));
    }

    public void setXTextFontSize(float XTextFontSize) {
        mSimpleLineChart.setXAxisFontSize(XTextFontSize);
    }

    public void setYAxisHeight(float YAxisHeight) {
        // The height is truncated to an int and given to both views, so the axis matches the plot
        // area.
        mSimpleLineChart.setHeight((int) YAxisHeight);
        mYAxisView.setHeight((int) YAxisHeight);
    }

    /**
     * The same maximum goes to both views, so the axis labels and the plotted scale agree.
     */
    public void setYAxisMax(float YAxisMax) {
        mSimpleLineChart.setYAxisMax(YAxisMax);
        mYAxisView.setYAxisMax(YAxisMax);
    }

    public void setYAxisNum(int YAxisNum) {
        mSimpleLineChart.setYAxisNum(YAxisNum);
        mYAxisView.setYAxisNum(YAxisNum);
    }

    /**
     * Only the separate axis view receives the y text colour, because the chart's own y-axis is
     * hidden.
     */
    public void setYTextColor(String YTextColor) {
        mYAxisView.setYAxisTextColor(Color.parseColor(YTextColor));
    }

    public void setYTextFontSize(float YTextFontSize) {
        mYAxisView.setYAxisFontSize(YTextFontSize);
    }
}
