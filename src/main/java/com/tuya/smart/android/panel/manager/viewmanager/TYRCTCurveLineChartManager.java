/*
 * Bridges React Native props to a TYRCTCurveLineChart. Every @ReactProp setter forwards its value
 * unchanged to the chart setter of the same meaning, so the chart holds all state. Props that
 * arrive as JS arrays, the points and the x-axis titles, first pass through praseToString, which
 * keeps only string entries. Several JS prop names differ from the chart methods they feed, such
 * as highFeverPointTextColor going to setmPointHighFeverTextColor.
 */
package com.tuya.smart.android.panel.manager.viewmanager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.sdk.panel.component.lineChart.TYRCTCurveLineChart;

import java.util.ArrayList;

public class TYRCTCurveLineChartManager extends SimpleViewManager<TYRCTCurveLineChart> {
    /**
     * Name under which React Native exposes this view to JS; it must match the native component
     * name used on the JS side.
     */
    private static final String TAG = "TYRCTCurveChartView";

    @Override
    protected TYRCTCurveLineChart createViewInstance(ThemedReactContext reactContext) {
        return new TYRCTCurveLineChart(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Opacity props have no explicit default, so a removed prop arrives as 0.0f, the React Native
     * default for float props.
     */
    @ReactProp(name = "highFeverColorOpacity")
    public void setHighFeverColorOpacity(TYRCTCurveLineChart chart, float highFeverColorOpacity) {
        chart.setHighFeverColorOpacity(highFeverColorOpacity);
    }

    /**
     * Color props are passed on as the raw JS string, and a removed prop arrives as null; parsing
     * either case is left to the chart.
     */
    @ReactProp(name = "highFeverTempAreaColor")
    public void setHighFeverTempAreaColor(TYRCTCurveLineChart chart, String highFeverTempAreaColor) {
        chart.setHighFeverTempAreaColor(highFeverTempAreaColor);
    }

    /**
     * With no default given, an unset index arrives as 0.
     */
    @ReactProp(name = "index")
    public void setIndex(TYRCTCurveLineChart chart, int index) {
        chart.setIndex(index);
    }

    /**
     * Removing the prop resets the chart to non-centigrade, since the default is false.
     */
    @ReactProp(name = "isCentigrade", defaultBoolean = false)
    public void setIsCentigrade(TYRCTCurveLineChart chart, boolean isCentigrade) {
        chart.setIsCentigrade(isCentigrade);
    }

    @ReactProp(name = "lowFeverColorOpacity")
    public void setLowFeverColorOpacity(TYRCTCurveLineChart chart, float lowFeverColorOpacity) {
        chart.setLowFeverColorOpacity(lowFeverColorOpacity);
    }

    @ReactProp(name = "lowFeverTempAreaColor")
    public void setLowFeverTempAreaColor(TYRCTCurveLineChart chart, String lowFeverTempAreaColor) {
        chart.setLowFeverTempAreaColor(lowFeverTempAreaColor);
    }

    @ReactProp(name = "normalTempAreaColor")
    public void setNormalTempAreaColor(TYRCTCurveLineChart chart, String normalTempAreaColor) {
        chart.setNormalTempAreaColor(normalTempAreaColor);
    }

    @ReactProp(name = "normalTempColorOpacity")
    public void setNormalTempColorOpacity(TYRCTCurveLineChart chart, float normalTempColorOpacity) {
        chart.setNormalTempColorOpacity(normalTempColorOpacity);
    }

    /**
     * Non-string items are dropped before the chart sees them: ["36.5", 37, "38.2"] becomes
     * {"36.5", "38.2"}, so numbers have to be sent as strings from JS.
     */
    @ReactProp(name = "pointArray")
    public void setPointArray(TYRCTCurveLineChart chart, ReadableArray pPointsArray) {
        chart.setPointArray(praseToString(pPointsArray));
    }

    @ReactProp(name = "pointColor")
    public void setPointColor(TYRCTCurveLineChart chart, String pointColor) {
        chart.setPointColor(pointColor);
    }

    /**
     * The explicit default of 0 is applied whenever the prop is removed, as with the other size
     * props below.
     */
    @ReactProp(name = "pointTextFontSize", defaultFloat = 0.0f)
    public void setPointTextFontSize(TYRCTCurveLineChart chart, float mPointTextFontSize) {
        chart.setPointTextFontSize(mPointTextFontSize);
    }

    /**
     * Titles go through the same string filter as the points; a null or empty array yields an
     * empty String[] rather than null.
     */
    @ReactProp(name = "xAxisTitleArray")
    public void setXAxisTitleArray(TYRCTCurveLineChart chart, ReadableArray xAxisTitleArray) {
        chart.setXAxisTitleArray(praseToString(xAxisTitleArray));
    }

    @ReactProp(name = "xAxisWidth", defaultFloat = 0.0f)
    public void setXAxisWidth(TYRCTCurveLineChart chart, float xAxisWidth) {
        chart.setXAxisWidth(xAxisWidth);
    }

    @ReactProp(name = "xTextColor")
    public void setXTextColor(TYRCTCurveLineChart chart, String xTextColor) {
        chart.setXTextColor(xTextColor);
    }

    @ReactProp(name = "xTextFontSize", defaultFloat = 0.0f)
    public void setXTextFontSize(TYRCTCurveLineChart chart, float xTextFontSize) {
        chart.setXTextFontSize(xTextFontSize);
    }

    @ReactProp(name = "yAxisHeight", defaultFloat = 0.0f)
    public void setYAxisHeight(TYRCTCurveLineChart chart, float yAxisHeight) {
        chart.setYAxisHeight(yAxisHeight);
    }


    @ReactProp(name = "yTextColor")
    public void setYTextColor(TYRCTCurveLineChart chart, String yTextColor) {
        chart.setYTextColor(yTextColor);
    }

    @ReactProp(name = "yTextFontSize", defaultFloat = 0.0f)
    public void setYTextFontSize(TYRCTCurveLineChart chart, float yTextFontSize) {
        chart.setYTextFontSize(yTextFontSize);
    }

    /**
     * This setter and the three after it map JS names without the m prefix onto chart setters that
     * have it.
     */
    @ReactProp(name = "highFeverPointTextColor")
    public void setmPointHighFeverTextColor(TYRCTCurveLineChart chart, String mPointHighFeverTextColor) {
        chart.setmPointHighFeverTextColor(mPointHighFeverTextColor);
    }

    @ReactProp(name = "lowFeverPointTextColor")
    public void setmPointLowFeverTextColor(TYRCTCurveLineChart chart, String mPointLowFeverTextColor) {
        chart.setmPointLowFeverTextColor(mPointLowFeverTextColor);
    }

    @ReactProp(name = "normalPointTextColor")
    public void setmPointNormalTextColor(TYRCTCurveLineChart chart, String mPointNormalTextColor) {
        chart.setmPointNormalTextColor(mPointNormalTextColor);
    }

    @ReactProp(name = "otherPointTextColor")
    public void setmPointOtherTextColor(TYRCTCurveLineChart chart, String mPointOtherTextColor) {
        chart.setmPointOtherTextColor(mPointOtherTextColor);
    }

    /**
     * With no default given, an unset interval arrives as 0.
     */
    @ReactProp(name = "xAxisIntervalNum")
    public void setmXAxisIntervalNum(TYRCTCurveLineChart chart, int mXAxisIntervalNum) {
        chart.setmXAxisIntervalNum(mXAxisIntervalNum);
    }

    /**
     * Walks the array by index and keeps only entries whose ReadableType is String; a null array
     * gives zero iterations. Both branches yield an array of exactly the kept strings, empty when
     * none are kept and never null.
     */
    private String[] praseToString(ReadableArray mContentArray) {
        ArrayList<String> list = new ArrayList();
        for (int i = 0; mContentArray != null && i < mContentArray.size(); i++) {
            ReadableType type = mContentArray.getType(i);
            switch (type) {
                case String:
                    list.add(mContentArray.getString(i));
                    break;
            }
        }
        String[] pointArr;
        if (list.size() == 0) {
            pointArr = new String[]{};
        } else {
            pointArr = list.toArray(new String[list.size()]);
        }
        return pointArr;
    }
}
