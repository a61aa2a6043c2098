/*
 * Holds a single double granularity value, 1.2 by default.
 */
package com.tuya.smart.chart.model.axis;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.chart.model.ChartData;

public class Granularity extends ChartData {

    public double value;

    public Granularity(ReadableMap map) {
        super(map);
    }


    public Granularity() {

    }

    @Override
    public void init() {
        value = 1.2;
    }

    @Override
    public void resetData(ReadableMap map) {
        // The default passed is the constant 1.2 rather than the field, so an absent key always
        // yields 1.2.
        value = (double) getDatas(map, "value", 1.2);
    }
}
