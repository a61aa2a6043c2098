package com.tuya.smart.android.panel.manager.viewmanager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.a.a_2;
import com.facebook.react.uimanager.ag;
import com.tuya.sdk.panel.component.lineChart.TYRCTCurveLineChart;

import java.util.ArrayList;

/**
 * Passes each prop straight to the chart. Only pointArray and xAxisTitleArray are converted,
 * through praseToString.
 */
public class TYRCTCurveLineChartManager extends SimpleViewManager<TYRCTCurveLineChart> {
    private static final String TAG = "TYRCTCurveChartView";

    @Override
    protected TYRCTCurveLineChart createViewInstance(ag reactContext) {
        return new TYRCTCurveLineChart(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @a_2(a = "highFeverColorOpacity")
    public void setHighFeverColorOpacity(TYRCTCurveLineChart chart, float highFeverColorOpacity) {
        chart.setHighFeverColorOpacity(highFeverColorOpacity);
    }

    @a_2(a = "highFeverTempAreaColor")
    public void setHighFeverTempAreaColor(TYRCTCurveLineChart chart, String highFeverTempAreaColor) {
        chart.setHighFeverTempAreaColor(highFeverTempAreaColor);
    }

    @a_2(a = "index")
    public void setIndex(TYRCTCurveLineChart chart, int index) {
        chart.setIndex(index);
    }

    @a_2(a = "isCentigrade", f = false)
    public void setIsCentigrade(TYRCTCurveLineChart chart, boolean isCentigrade) {
        chart.setIsCentigrade(isCentigrade);
    }

    @a_2(a = "lowFeverColorOpacity")
    public void setLowFeverColorOpacity(TYRCTCurveLineChart chart, float lowFeverColorOpacity) {
        chart.setLowFeverColorOpacity(lowFeverColorOpacity);
    }

    @a_2(a = "lowFeverTempAreaColor")
    public void setLowFeverTempAreaColor(TYRCTCurveLineChart chart, String lowFeverTempAreaColor) {
        chart.setLowFeverTempAreaColor(lowFeverTempAreaColor);
    }

    @a_2(a = "normalTempAreaColor")
    public void setNormalTempAreaColor(TYRCTCurveLineChart chart, String normalTempAreaColor) {
        chart.setNormalTempAreaColor(normalTempAreaColor);
    }

    @a_2(a = "normalTempColorOpacity")
    public void setNormalTempColorOpacity(TYRCTCurveLineChart chart, float normalTempColorOpacity) {
        chart.setNormalTempColorOpacity(normalTempColorOpacity);
    }

    /**
     * Entries that are not strings are dropped, so points must be sent as strings to be plotted.
     */
    @a_2(a = "pointArray")
    public void setPointArray(TYRCTCurveLineChart chart, ReadableArray pPointsArray) {
        chart.setPointArray(praseToString(pPointsArray));
    }

    @a_2(a = "pointColor")
    public void setPointColor(TYRCTCurveLineChart chart, String pointColor) {
        chart.setPointColor(pointColor);
    }

    @a_2(a = "pointTextFontSize", d = 0.0f)
    public void setPointTextFontSize(TYRCTCurveLineChart chart, float mPointTextFontSize) {
        chart.setPointTextFontSize(mPointTextFontSize);
    }

    @a_2(a = "xAxisTitleArray")
    public void setXAxisTitleArray(TYRCTCurveLineChart chart, ReadableArray xAxisTitleArray) {
        chart.setXAxisTitleArray(praseToString(xAxisTitleArray));
    }

    @a_2(a = "xAxisWidth", d = 0.0f)
    public void setXAxisWidth(TYRCTCurveLineChart chart, float xAxisWidth) {
        chart.setXAxisWidth(xAxisWidth);
    }

    @a_2(a = "xTextColor")
    public void setXTextColor(TYRCTCurveLineChart chart, String xTextColor) {
        chart.setXTextColor(xTextColor);
    }

    @a_2(a = "xTextFontSize", d = 0.0f)
    public void setXTextFontSize(TYRCTCurveLineChart chart, float xTextFontSize) {
        chart.setXTextFontSize(xTextFontSize);
    }

    @a_2(a = "yAxisHeight", d = 0.0f)
    public void setYAxisHeight(TYRCTCurveLineChart chart, float yAxisHeight) {
        chart.setYAxisHeight(yAxisHeight);
    }


    @a_2(a = "yTextColor")
    public void setYTextColor(TYRCTCurveLineChart chart, String yTextColor) {
        chart.setYTextColor(yTextColor);
    }

    @a_2(a = "yTextFontSize", d = 0.0f)
    public void setYTextFontSize(TYRCTCurveLineChart chart, float yTextFontSize) {
        chart.setYTextFontSize(yTextFontSize);
    }

    @a_2(a = "highFeverPointTextColor")
    public void setmPointHighFeverTextColor(TYRCTCurveLineChart chart, String mPointHighFeverTextColor) {
        chart.setmPointHighFeverTextColor(mPointHighFeverTextColor);
    }

    @a_2(a = "lowFeverPointTextColor")
    public void setmPointLowFeverTextColor(TYRCTCurveLineChart chart, String mPointLowFeverTextColor) {
        chart.setmPointLowFeverTextColor(mPointLowFeverTextColor);
    }

    @a_2(a = "normalPointTextColor")
    public void setmPointNormalTextColor(TYRCTCurveLineChart chart, String mPointNormalTextColor) {
        chart.setmPointNormalTextColor(mPointNormalTextColor);
    }

    @a_2(a = "otherPointTextColor")
    public void setmPointOtherTextColor(TYRCTCurveLineChart chart, String mPointOtherTextColor) {
        chart.setmPointOtherTextColor(mPointOtherTextColor);
    }

    @a_2(a = "xAxisIntervalNum")
    public void setmXAxisIntervalNum(TYRCTCurveLineChart chart, int mXAxisIntervalNum) {
        chart.setmXAxisIntervalNum(mXAxisIntervalNum);
    }

    /**
     * Keeps only the String entries, in their original order. Numbers, nulls, booleans and nested
     * values are skipped silently, so the result can be shorter than the input and positions can
     * shift. For example, ["36.5", 37, null, "38"] gives ["36.5", "38"].
     */
    private String[] praseToString(ReadableArray mContentArray) {
        ArrayList<String> list = new ArrayList();
        for (int i = 0; i < mContentArray.size(); i++) {
            ReadableType type = mContentArray.getType(i);
            switch (type) {
                case String:
                    list.add(mContentArray.getString(i));
                    break;
            }
        }
        String[] pointArr;
        // Empty input, or input with no strings, yields a zero-length array. Callers never receive
        // null.
        if (list.size() == 0) {
            pointArr = new String[]{};
        } else {
            pointArr = list.toArray(new String[list.size()]);
        }
        return pointArr;
    }
}
