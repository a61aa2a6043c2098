/*
 * Holds bar group spacing as floats: the starting x, the space between groups, the space between
 * bars and the bar width. toString prints all four values.
 */
package com.tuya.smart.chart.model.axis;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.chart.model.ChartData;

public class GroupBarsSpace extends ChartData {


    public float fromX;


    public float groupSpace;

    public float barSpace;

    public float barWidth;

    public GroupBarsSpace(ReadableMap map) {
        super(map);
    }

    @Override
    public void init() {
        // These -1 and 0.2 values last only until resetData runs, which the sole constructor
        // always does.
        fromX = -1;
        groupSpace = -1;
        barSpace = -1;
        barWidth = 0.2f;

    }

    @Override
    public void resetData(ReadableMap map) {
        // Absent keys become 1.0f here, not the init values. A present value is read as a double
        // and narrowed, so 0.35 gives 0.35f.
        fromX = (float) getDatas(map, "fromX", 1.0f);
        groupSpace = (float) getDatas(map, "groupSpace", 1.0f);
        barSpace = (float) getDatas(map, "barSpace", 1.0f);
        barWidth = (float) getDatas(map, "barWidth", 1.0f);

    }

    @Override
    public String toString() {
        return "GroupBarsSpace{" +
                "fromX=" + fromX +
                ", groupSpace=" + groupSpace +
                ", barSpace=" + barSpace +
                ", barWidth=" + barWidth +
                '}';
    }
}
