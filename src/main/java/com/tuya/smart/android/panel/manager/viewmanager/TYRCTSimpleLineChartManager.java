package com.tuya.smart.android.panel.manager.viewmanager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.a.a_2;
import com.facebook.react.uimanager.ag;
import com.tuya.sdk.panel.component.lineChart.TYRCTSimpleLineChart;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes chart props straight to TYRCTSimpleLineChart. Arrays arrive as ReadableArray and are
 * reduced to String[].
 */
public class TYRCTSimpleLineChartManager extends SimpleViewManager<TYRCTSimpleLineChart> {
    private static final String TAG = "TYRCTLineChartView";

    /**
     * Keeps only entries whose type is String. Numbers, booleans, nulls and nested arrays or maps
     * are skipped, so the result can be shorter than the input and later entries move down. For
     * example ["1", 2, "3"] gives ["1", "3"].
     */
    private String[] praseToString(ReadableArray array) {
        List list = new ArrayList();
        for (int i = 0; i < array.size(); i++) {
            ReadableType type = array.getType(i);
            switch (type) {
                case String:
                    list.add(array.getString(i));
                    break;
            }
        }
        // An empty input, or one with no strings, gives a zero-length array. Either branch returns
        // a non-null array.
        if (list.size() == 0) {
            return new String[0];
        }
        String[] ss = (String[]) list.toArray(new String[list.size()]);
        return ss;
    }

    @Override
    protected TYRCTSimpleLineChart createViewInstance(ag reactContext) {
        return new TYRCTSimpleLineChart(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @a_2(a = "index")
    public void setIndex(TYRCTSimpleLineChart view, int index) {
        view.setIndex(index);
    }

    @a_2(a = "pointArray")
    public void setPointArray(TYRCTSimpleLineChart view, ReadableArray pointArray) {
        // Points must be sent as strings. Numeric entries are dropped by praseToString rather than
        // converted.
        String[] strings = praseToString(pointArray);
        view.setPointArray(strings);
    }

    /**
     * Colours are handed on as strings and are not parsed here.
     */
    @a_2(a = "pointColor")
    public void setPointColor(TYRCTSimpleLineChart view, String pointColor) {
        view.setPointColor(pointColor);
    }

    @a_2(a = "pointTextColor")
    public void setPointTextColor(TYRCTSimpleLineChart view, String pointTextColor) {
        view.setPointTextColor(pointTextColor);
    }

    @a_2(a = "pointTextFontSize", d = 0)
    public void setPointTextFontSize(TYRCTSimpleLineChart view, float pointTextFontSize) {
        view.setPointTextFontSize(pointTextFontSize);
    }

    @a_2(a = "shadowColor")
    public void setShadowColor(TYRCTSimpleLineChart view, String shadowColor) {
        view.setShadowColor(shadowColor);
    }

    @a_2(a = "shadowColorOpacity")
    public void setShadowColorOpacity(TYRCTSimpleLineChart view, float shadowColorOpacity) {
        view.setShadowColorOpacity(shadowColorOpacity);
    }

    @a_2(a = "xAxisTitleArray")
    public void setXAxisTitleArray(TYRCTSimpleLineChart view, ReadableArray xAxisTitleArray) {
        // Only string titles survive, so titles and points can end up with different lengths if
        // either array holds non-strings.
        String[] strings = praseToString(xAxisTitleArray);
        view.setXAxisTitleArray(strings);
    }

    @a_2(a = "xAxisWidth", d = 0)
    public void setXAxisWidth(TYRCTSimpleLineChart view, float xAxisWidth) {
        view.setXAxisWidth(xAxisWidth);
    }

    @a_2(a = "xTextColor")
    public void setXTextColor(TYRCTSimpleLineChart view, String xTextColor) {
        view.setXTextColor(xTextColor);
    }

    @a_2(a = "xTextFontSize", d = 0)
    public void setXTextFontSize(TYRCTSimpleLineChart view, float xTextFontSize) {
        view.setXTextFontSize(xTextFontSize);
    }

    @a_2(a = "yAxisHeight", d = 0)
    public void setYAxisHeight(TYRCTSimpleLineChart view, float yAxisHeight) {
        view.setYAxisHeight(yAxisHeight);
    }


    @a_2(a = "yAxisMax", d = 0)
    public void setYAxisMax(TYRCTSimpleLineChart view, float yAxisMax) {
        view.setYAxisMax(yAxisMax);
    }


    @a_2(a = "yAxisNum")
    public void setYAxisNum(TYRCTSimpleLineChart view, int yAxisNum) {
        view.setYAxisNum(yAxisNum);
    }

    @a_2(a = "yTextColor")
    public void setYTextColor(TYRCTSimpleLineChart view, String yTextColor) {
        view.setYTextColor(yTextColor);
    }

    @a_2(a = "yTextFontSize", d = 0)
    public void setYTextFontSize(TYRCTSimpleLineChart view, float yTextFontSize) {
        view.setYTextFontSize(yTextFontSize);
    }
}
