/*
 * Holds grid line color and width, plus a nested DashLine for its dash pattern.
 */
package com.tuya.smart.chart.model.axis;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.chart.model.ChartData;

/**
 * xais and yais grid line
 */
public class GridLine extends ChartData {


    public String color;

    public int width;

    public DashLine dashLine;

    public GridLine(ReadableMap map) {
        super(map);
    }

    public GridLine() {

    }

    @Override
    public void init() {
        color = "#ffffff";
        width = 2;
        dashLine = new DashLine();

    }

    @Override
    public void resetData(ReadableMap map) {
        color = (String) getDatas(map, "color", color);
        width = (int) getDatas(map, "width", width);
        // The nested map builds a fresh DashLine, so its absent keys take DashLine defaults;
        // without the key, the DashLine made in init stays.
        if (map.hasKey("dashLine")) {
            dashLine = new DashLine(map.getMap("dashLine"));

        }
    }
}
