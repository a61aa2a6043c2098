/*
 * Holds an axis line's width and color, defaulting to 2 and #ffffff, each overwritten only by a
 * key present in the map.
 */
package com.tuya.smart.chart.model.axis;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.chart.model.ChartData;

public class AxisLine extends ChartData {


    public int width;

    public String color;


    public AxisLine() {

    }


    public AxisLine(ReadableMap map) {
        super(map);
    }

    @Override
    public void init() {

        width = 2;
        color = "#ffffff";

    }

    @Override
    public void resetData(ReadableMap map) {

        width = (int) getDatas(map, "width", width);
        color = (String) getDatas(map, "color", color);

    }

}
