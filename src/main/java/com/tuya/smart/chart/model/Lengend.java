/*
 * Holds legend layout options and a list of entries, each built as a LengendData from one map in
 * the data array. The alignment, orientation and direction strings keep defaults such as LEFT and
 * TOP when their keys are absent.
 */
package com.tuya.smart.chart.model;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

public class Lengend extends ChartData {

    public boolean workWrapEnable;

    public String horizontalAlignment;

    public String orientation;

    public String direction;

    public String verticalAlignment;

    public List<LengendData> data;

    @Override
    public void resetData(ReadableMap map) {
        workWrapEnable = (boolean) getDatas(map, "workWrapEnable", workWrapEnable);
        horizontalAlignment = (String) getDatas(map, "horizontalAlignment", horizontalAlignment);
        verticalAlignment = (String) getDatas(map, "verticalAlignment", verticalAlignment);
        orientation = (String) getDatas(map, "orientation", orientation);
        direction = (String) getDatas(map, "direction", direction);

        // Entries are appended to the list that init created, one per array item, in array order.
        if (map.hasKey("data")) {
            ReadableArray array = map.getArray("data");
            for (int i = 0; i < array.size(); i++) {
                data.add(new LengendData(array.getMap(i)));
            }
        }


    }

    /**
     * The implicit super() still runs init, so data is a non-null empty list and the other fields
     * get their defaults.
     */
    public Lengend() {

    }

    public Lengend(ReadableMap map) {
        super(map);
    }

    @Override
    public void init() {
        data = new ArrayList<>();
        workWrapEnable = false;
        horizontalAlignment = "LEFT";
        verticalAlignment = "TOP";
        orientation = "HORIZONTAL";
        direction = "LEFT_TO_RIGHT";
    }
}
