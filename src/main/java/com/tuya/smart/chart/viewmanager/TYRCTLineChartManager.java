/*
 * Exposes the line chart to React Native as "TYRCLineChartView" and turns each element of the
 * "data" array into a DataLine for TYRCTLineChartView.setData.
 */
package com.tuya.smart.chart.viewmanager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.smart.chart.model.data.DataLine;
import com.tuya.smart.chart.view.TYRCTLineChartView;

import java.util.ArrayList;

public class TYRCTLineChartManager extends TYRCTChartManager<TYRCTLineChartView> {
    public static final String REACT_CLASS = "TYRCLineChartView";

    @Override
    protected TYRCTLineChartView createViewInstance(ThemedReactContext reactContext) {
        TYRCTLineChartView view = new TYRCTLineChartView(reactContext);
        return view;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public void setData(TYRCTLineChartView view, ReadableArray data) {
        ArrayList<DataLine> lines = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            lines.add(new DataLine(data.getMap(i)));
        }
        view.setData(lines);
    }
}
