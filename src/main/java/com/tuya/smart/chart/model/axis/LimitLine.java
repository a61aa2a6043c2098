/*
 * Holds one limit line: a type string defaulting to add, line and text colors, an int value, a
 * description, and whether to draw it behind the data.
 */
package com.tuya.smart.chart.model.axis;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.chart.model.ChartData;

public class LimitLine extends ChartData {

    public String type;

    public String color;

    public String textColor;

    public int value;

    public String desc;

    /**
     * Defaults to true here, while the same-named flag in Xais defaults to false.
     */
    public boolean drawLimitLinesBehindData;

    public LimitLine(ReadableMap map) {
        super(map);
    }


    public LimitLine() {

    }


    @Override
    public void init() {
        type = "add";
        color = "#ffffff";
        textColor = "#ffffff";
        value = 4;
        desc = "";
        drawLimitLinesBehindData = true;
    }

    @Override
    public void resetData(ReadableMap map) {
        type = (String) getDatas(map, "type", type);
        color = (String) getDatas(map, "color", color);
        textColor = (String) getDatas(map, "textColor", textColor);
        // value defaults to 4 and is read with the int reader, because the boxed default is an
        // Integer.
        value = (int) getDatas(map, "value", value);
        desc = (String) getDatas(map, "desc", desc);
        drawLimitLinesBehindData = (boolean) getDatas(map, "drawLimitLinesBehindData", drawLimitLinesBehindData);

    }

}
