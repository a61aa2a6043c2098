/*
 * Holds one legend entry: label, form, form size, line width and form color. Each is defaulted in
 * init and replaced only by keys present in the map.
 */
package com.tuya.smart.chart.model;

import com.facebook.react.bridge.ReadableMap;

public class LengendData extends ChartData {


    public String label;


    public String form;


    public int formSize;


    public int formLineWidth;


    public String formColor;

    public LengendData(ReadableMap map) {
        super(map);
    }

    public LengendData() {
    }


    @Override
    public void init() {
        label = "";
        form = "";
        formSize = 12;
        formLineWidth = 1;
        formColor = "#ffffff";

    }

    @Override
    public void resetData(ReadableMap map) {
        label = (String) getDatas(map, "label", label);
        form = (String) getDatas(map, "form", form);
        formColor = (String) getDatas(map, "formColor", formColor);
        // The int casts work because getDatas returns an Integer when the boxed default passed in
        // is an Integer.
        formSize = (int) getDatas(map, "formSize", formSize);
        formLineWidth = (int) getDatas(map, "formLineWidth", formLineWidth);


    }
}
