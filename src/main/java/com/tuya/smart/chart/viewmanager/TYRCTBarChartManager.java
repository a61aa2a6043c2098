/*
 * Exposes the bar chart to React Native as "TYRCBarChartView" and converts its "data" and "group"
 * props into model objects for the view. Each top-level entry of "data" becomes one group of bars.
 */
package com.tuya.smart.chart.viewmanager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.smart.chart.model.axis.GroupBarsSpace;
import com.tuya.smart.chart.model.data.DataBar;
import com.tuya.smart.chart.view.TYRCTBarChartView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TYRCTBarChartManager extends TYRCTChartManager<TYRCTBarChartView> {

    public static final String REACT_CLASS = "TYRCBarChartView";

    @Override
    protected TYRCTBarChartView createViewInstance(ThemedReactContext reactContext) {
        TYRCTBarChartView view = new TYRCTBarChartView(reactContext);
        return view;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * The "group" map is wrapped in GroupBarsSpace; the view uses it for spacing between bar
     * groups.
     */
    @ReactProp(name = "group")
    public void setBarGroupSpace(TYRCTBarChartView view, ReadableMap data) {
        view.setBarGroupSpace(new GroupBarsSpace(data));
    }

    /**
     * A nested array becomes a group of several bars, and any other entry is read as a single-bar
     * group. For example, [[a, b], c] becomes [[a, b], [c]]. A non-map item inside a nested array
     * makes getMap fail.
     */
    @Override
    public void setData(TYRCTBarChartView view, ReadableArray data) {
        List<List<DataBar>> mData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.getType(i) == ReadableType.Array) {
                ReadableArray subData = data.getArray(i);
                List<DataBar> sub = new ArrayList<>();
                for (int j = 0; j < subData.size(); j++) {
                    sub.add(new DataBar(subData.getMap(j)));
                }
                mData.add(sub);
            } else {
                // Arrays.asList gives a fixed-size list, so the view must not add to single-bar
                // groups.
                mData.add(Arrays.asList(new DataBar[]{new DataBar(data.getMap(i))}));
            }
        }

        view.setData(mData);
    }
}
