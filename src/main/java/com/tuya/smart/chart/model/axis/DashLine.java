/*
 * Holds a dash pattern as dash length, gap length and phase, each defaulting to 2 and replaced
 * only by keys present in the map.
 */
package com.tuya.smart.chart.model.axis;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.chart.model.ChartData;

public class DashLine extends ChartData {

    public int length;


    public int spaceLength;

    public int phase;

    public DashLine() {

    }

    public DashLine(ReadableMap map) {
        super(map);
    }

    @Override
    public void init() {
        length = 2;
        spaceLength = 2;
        phase = 2;
    }

    @Override
    public void resetData(ReadableMap map) {
        length = (int) getDatas(map, "length", length);
        spaceLength = (int) getDatas(map, "spaceLength", spaceLength);
        phase = (int) getDatas(map, "phase", phase);
    }
}
