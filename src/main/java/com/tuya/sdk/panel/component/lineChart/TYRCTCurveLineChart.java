/*
 * Wraps an inflated layout that holds a horizontal scroll view, a CurveLineChart and a
 * CurveYAxisView, and exposes setters that forward values to one or both children. Colour strings
 * are turned into ints with Color.parseColor. The chart width is derived as per-label width times
 * label count, and the scroll offset from a chosen label index. Both are recomputed whenever the
 * labels or the per-label width change, but only once every input they use is positive. Switching
 * units replaces the Y labels with one of two fixed five-label sets.
 */
package com.tuya.sdk.panel.component.lineChart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tuya.smart.R;

public class TYRCTCurveLineChart extends LinearLayout {

    private CurveLineChart mCurveLineChart;
    /**
     * Label index to scroll to; values of 0 or below never scroll.
     */
    private int mIndex;
    private HorizontalScrollView mScrollView;
    /**
     * Count of X labels, taken from the last array passed to setXAxisTitleArray.
     */
    private int mXAxisNum;
    private int mXAxisWidth;
    private CurveYAxisView mYAxisView;
    /**
     * Descending labels used when setIsCentigrade(true) is called.
     */
    private String[] yAXisStrC = {"42.2", "40.4", "38.6", "36.8", "35.0"};
    /**
     * Descending labels used when setIsCentigrade(false) is called.
     */
    private String[] yAXisStrF = {"108.2", "104.9", "101.6", "98.3", "95.0"};

    public TYRCTCurveLineChart(Context context) {
        super(context);
        init();
    }

    public TYRCTCurveLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TYRCTCurveLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TYRCTCurveLineChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs from every constructor, so the three child fields are set before any setter is called.
     * The layout must contain these ids with these view types.
     */
    private void init() {
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflate.inflate(R.layout.panel_curve_linechart, null, false);
        mScrollView = (HorizontalScrollView) rootView.findViewById(R.id.scrollView);
        mCurveLineChart = (CurveLineChart) rootView.findViewById(R.id.curveLineChart);
        mYAxisView = (CurveYAxisView) rootView.findViewById(R.id.yAxisView);
        addView(rootView);
    }

    /**
     * The scroll is posted to run later on the UI thread instead of immediately. It does nothing
     * until the index, the label width and the label count are all positive.
     */
    private void scrollTo() {
        if (mIndex > 0 && mXAxisWidth > 0 && mXAxisNum > 0) {
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Integer arithmetic: width 60, index 5 and 24 labels give 60 * 5 / 24 = 12
                    // px.
                    int x = mXAxisWidth * mIndex / mXAxisNum;
                    mScrollView.scrollTo(x, 0);
                }
            });
        }
    }

    /**
     * Total chart width is the per-label width times the label count; for example, 60 * 24 = 1440
     * is passed to the chart.
     */
    private void setWidth() {
        if (mXAxisWidth > 0 && mXAxisNum > 0) {
            mCurveLineChart.setWidth(mXAxisWidth * mXAxisNum);
        }
    }

    public void setHighFeverColorOpacity(float opacity) {
        mYAxisView.setHighFeverColorOpacity(opacity);
    }

    public void setHighFeverTempAreaColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        mYAxisView.setHighFeverTempAreaColor(Color.parseColor(color));
    }

    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
        scrollTo();
    }

    /**
     * Both children get the unit flag, and both then receive the matching fixed label set through
     * setYAxisTitleArray.
     */
    public void setIsCentigrade(boolean isCentigrade) {
        mCurveLineChart.setIsentigrade(isCentigrade);
        mYAxisView.setIsentigrade(isCentigrade);
        if (isCentigrade) {
            setYAxisTitleArray(yAXisStrC);
        } else {
            setYAxisTitleArray(yAXisStrF);
        }
    }

    public void setLowFeverColorOpacity(float opacity) {
        mYAxisView.setLowFeverColorOpacity(opacity);
    }

    public void setLowFeverTempAreaColor(String color) {
        mYAxisView.setLowFeverTempAreaColor(Color.parseColor(color));
    }

    public void setNormalTempAreaColor(String color) {
        mYAxisView.setNormalTempAreaColor(Color.parseColor(color));
    }

    public void setNormalTempColorOpacity(float opacity) {
        mYAxisView.setNormalTempColorOpacity(opacity);
    }

    public void setPointArray(String[] array) {
        mCurveLineChart.setPoints(array);
    }

    public void setPointColor(String pointColor) {
        mCurveLineChart.setPointColor(Color.parseColor(pointColor));
    }

    public void setPointTextFontSize(float fontSize) {
        mCurveLineChart.setPointFontSize(fontSize);
    }

    public void setXAxisTitleArray(String[] array) {
        mCurveLineChart.setXItem(array);
        // The count feeds both the scroll offset and the chart width, so changing the labels
        // updates both of them.
        mXAxisNum = array.length;
        scrollTo();
        setWidth();
    }

    public void setXAxisWidth(float width) {
        // Fractional widths are truncated before they are used in the width and scroll arithmetic.
        mXAxisWidth = (int) width;
        scrollTo();
        setWidth();
    }

    public void setXTextColor(String xColor) {
        mCurveLineChart.setXAxisTextColor(Color.parseColor(xColor));
    }

    public void setXTextFontSize(float xFontSize) {
        mCurveLineChart.setXAxisFontSize(xFontSize);
    }

    /**
     * Both children get the same height, which keeps the label rows of the axis column level with
     * the chart's grid.
     */
    public void setYAxisHeight(float height) {
        mCurveLineChart.setHeight((int) height);
        mYAxisView.setHeight((int) height);
    }

    /**
     * The same array goes to both children, so the axis column and the chart use identical labels.
     */
    public void setYAxisTitleArray(String[] array) {
        mCurveLineChart.setYItem(array);
        mYAxisView.setYItem(array);
    }

    public void setYTextColor(String yColor) {
        mYAxisView.setYAxisTextColor(Color.parseColor(yColor));
    }

    public void setYTextFontSize(float yFontSize) {
        mCurveLineChart.setYAxisFontSize(yFontSize);
        mYAxisView.setYAxisFontSize(yFontSize);
    }

    public void setmPointHighFeverTextColor(String color) {
        mCurveLineChart.setmPointHighFeverTextColor(Color.parseColor(color));
    }

    public void setmPointLowFeverTextColor(String color) {
        mCurveLineChart.setmPointLowFeverTextColor(Color.parseColor(color));
    }

    public void setmPointNormalTextColor(String color) {
        mCurveLineChart.setmPointNormalTextColor(Color.parseColor(color));
    }

    public void setmPointOtherTextColor(String color) {
        mCurveLineChart.setmPointOtherTextColor(Color.parseColor(color));
    }

    public void setmXAxisIntervalNum(int num) {
        mCurveLineChart.setxIntervalNum(num);
    }

}
