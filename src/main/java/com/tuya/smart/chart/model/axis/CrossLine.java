/*
 * Holds cross line options: horizontal and vertical switches, a width and a nested dash pattern.
 */
package com.tuya.smart.chart.model.axis;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.chart.model.ChartData;

public class CrossLine extends ChartData {

    /**
     * Not set in init, so both switches start false as Java field defaults and change only when
     * the map has the key.
     */
    public boolean horizontalEnable;

    public boolean verticalEnable;

    public int width;

    public DashLine dashLine;


    public CrossLine() {

    }


    public CrossLine(ReadableMap map) {
        super(map);
    }


    @Override
    public void init() {
        width = 1;
        dashLine = new DashLine();

    }

    @Override
    public void resetData(ReadableMap map) {
        horizontalEnable = (boolean) getDatas(map, "horizontalEnable", horizontalEnable);
        verticalEnable = (boolean) getDatas(map, "verticalEnable", verticalEnable);

        width = (int) getDatas(map, "width", width);
        // A present dashLine map replaces the whole DashLine, so keys missing there fall back to
        // DashLine.init values, not to the previous object's values.
        if (map.hasKey("dashLine")) {
            dashLine = new DashLine(map.getMap("dashLine"));
        }
    }

}
