/*
 * Holds axis label color, a centering flag, font size and a position string.
 */
package com.tuya.smart.chart.model.axis;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.chart.model.ChartData;

public class Label extends ChartData {


    public String color;


    public boolean center;


    public int fontSize;


    public String positon;

    public Label(ReadableMap map) {
        super(map);
    }


    public Label() {

    }

    @Override
    public void init() {
        color = "#ffffff";
        center = false;
        fontSize = 12;
        positon="";

    }

    @Override
    public void resetData(ReadableMap map) {
        color = (String) getDatas(map, "color", color);
        center = (boolean) getDatas(map, "center", center);
        fontSize = (int) getDatas(map, "fontSize", fontSize);
        // The field and map key are both spelled positon, so a map key spelled position is not
        // read here.
        positon = (String) getDatas(map, "positon", positon);

    }
}
