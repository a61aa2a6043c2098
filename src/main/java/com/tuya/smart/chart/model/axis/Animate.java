/*
 * Holds an animation duration and easing name, defaulting to 3000 and Linear.
 */
package com.tuya.smart.chart.model.axis;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.chart.model.ChartData;

public class Animate extends ChartData {


    public long duration;


    public String easingFunction;

    public Animate(ReadableMap map) {
        super(map);
    }

    public Animate() {
    }

    @Override
    public void init() {
        duration = 3000;
        easingFunction = "Linear";
    }

    @Override
    public void resetData(ReadableMap map) {
        // The duration is read as a double and truncated to long, so 1500.9 gives 1500; an absent
        // key returns 3000.0, which becomes 3000.
        duration = ((Number) getDatas(map, "duration", (double) duration)).longValue();
        easingFunction = (String) getDatas(map, "easingFunction", easingFunction);

    }
}
