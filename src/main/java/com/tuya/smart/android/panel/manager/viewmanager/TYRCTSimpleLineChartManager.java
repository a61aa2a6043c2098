/*
 * Exposes TYRCTSimpleLineChart to React Native as "TYRCTLineChartView", forwarding each prop to
 * the matching chart setter. Colors arrive as strings and are passed through unparsed, and sizes
 * and axis extents as floats. The two array props, pointArray and xAxisTitleArray, first pass
 * through praseToString, which turns a JS array into a String[] holding only its string entries.
 */
package com.tuya.smart.android.panel.manager.viewmanager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.sdk.panel.component.lineChart.TYRCTSimpleLineChart;

import java.util.ArrayList;
import java.util.List;

public class TYRCTSimpleLineChartManager extends SimpleViewManager<TYRCTSimpleLineChart> {
    private static final String TAG = "TYRCTLineChartView";

    /**
     * Keeps only elements of ReadableType String and drops numbers, nulls, maps and nested arrays.
     * For example, ["a", 3, "b"] becomes {"a", "b"}, so later entries shift down and no longer
     * line up with their original positions.
     */
    private String[] praseToString(ReadableArray array) {
        List list = new ArrayList();
        // The null check sits in the loop condition, so a null array skips the loop and yields an
        // empty result.
        for (int i = 0; array != null && i < array.size(); i++) {
            ReadableType type = array.getType(i);
            // There is no case for any other type, so those elements fall through the switch and
            // are not added.
            switch (type) {
                case String:
                    list.add(array.getString(i));
                    break;
            }
        }
        // Returns an empty array instead of null, so the setters never receive null from this
        // path.
        if (list.size() == 0) {
            return new String[0];
        }
        // The list is raw, so the cast is needed; toArray fills and returns the presized array.
        String[] ss = (String[]) list.toArray(new String[list.size()]);
        return ss;
    }

    @Override
    protected TYRCTSimpleLineChart createViewInstance(ThemedReactContext reactContext) {
        return new TYRCTSimpleLineChart(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactProp(name = "index")
    public void setIndex(TYRCTSimpleLineChart view, int index) {
        view.setIndex(index);
    }

    @ReactProp(name = "pointArray")
    public void setPointArray(TYRCTSimpleLineChart view, ReadableArray pointArray) {
        // Point values must be sent from JS as strings. ["12", "15"] yields two points, while [12,
        // 15] yields none.
        String[] strings = praseToString(pointArray);
        view.setPointArray(strings);
    }

    @ReactProp(name = "pointColor")
    public void setPointColor(TYRCTSimpleLineChart view, String pointColor) {
        view.setPointColor(pointColor);
    }

    @ReactProp(name = "pointTextColor")
    public void setPointTextColor(TYRCTSimpleLineChart view, String pointTextColor) {
        view.setPointTextColor(pointTextColor);
    }

    /**
     * When JS removes this prop, React Native calls the setter with the default 0.
     */
    @ReactProp(name = "pointTextFontSize", defaultFloat = 0)
    public void setPointTextFontSize(TYRCTSimpleLineChart view, float pointTextFontSize) {
        view.setPointTextFontSize(pointTextFontSize);
    }

    @ReactProp(name = "shadowColor")
    public void setShadowColor(TYRCTSimpleLineChart view, String shadowColor) {
        view.setShadowColor(shadowColor);
    }

    /**
     * No explicit default is set, so removing the prop passes ReactProp's implicit 0.0.
     */
    @ReactProp(name = "shadowColorOpacity")
    public void setShadowColorOpacity(TYRCTSimpleLineChart view, float shadowColorOpacity) {
        view.setShadowColorOpacity(shadowColorOpacity);
    }

    @ReactProp(name = "xAxisTitleArray")
    public void setXAxisTitleArray(TYRCTSimpleLineChart view, ReadableArray xAxisTitleArray) {
        String[] strings = praseToString(xAxisTitleArray);
        view.setXAxisTitleArray(strings);
    }

    @ReactProp(name = "xAxisWidth", defaultFloat = 0)
    public void setXAxisWidth(TYRCTSimpleLineChart view, float xAxisWidth) {
        view.setXAxisWidth(xAxisWidth);
    }

    @ReactProp(name = "xTextColor")
    public void setXTextColor(TYRCTSimpleLineChart view, String xTextColor) {
        view.setXTextColor(xTextColor);
    }

    @ReactProp(name = "xTextFontSize", defaultFloat = 0)
    public void setXTextFontSize(TYRCTSimpleLineChart view, float xTextFontSize) {
        view.setXTextFontSize(xTextFontSize);
    }

    @ReactProp(name = "yAxisHeight", defaultFloat = 0)
    public void setYAxisHeight(TYRCTSimpleLineChart view, float yAxisHeight) {
        view.setYAxisHeight(yAxisHeight);
    }


    @ReactProp(name = "yAxisMax", defaultFloat = 0)
    public void setYAxisMax(TYRCTSimpleLineChart view, float yAxisMax) {
        // Like the other float props here, a removed yAxisMax arrives as 0.
        view.setYAxisMax(yAxisMax);
    }


    @ReactProp(name = "yAxisNum")
    public void setYAxisNum(TYRCTSimpleLineChart view, int yAxisNum) {
        view.setYAxisNum(yAxisNum);
    }

    @ReactProp(name = "yTextColor")
    public void setYTextColor(TYRCTSimpleLineChart view, String yTextColor) {
        view.setYTextColor(yTextColor);
    }

    @ReactProp(name = "yTextFontSize", defaultFloat = 0)
    public void setYTextFontSize(TYRCTSimpleLineChart view, float yTextFontSize) {
        view.setYTextFontSize(yTextFontSize);
    }
}
