/*
 * Holds a chart description: text, color, font size, and optional offset and position pairs read
 * from a map.
 */
package com.tuya.smart.chart.model;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/**
 * charts desc class
 */
public class Description extends ChartData {

    public String text;

    public String color;

    public int fontSize;

    public int[] offset;

    public Description(ReadableMap map) {
        super(map);
    }

    public int[] position;

    @Override
    public void init() {
        text = "";
        color = "#ffffff";
        fontSize = 12;
        // Two slots, which resetData fills in place.
        offset = new int[]{0, 0};
        position = null;


    }

    @Override
    public void resetData(ReadableMap map) {
        text = (String) getDatas(map, "text", text);
        color = (String) getDatas(map, "color", color);
        fontSize = (int) getDatas(map, "fontSize", fontSize);

        // Items go into the two-slot array by index, so the map array may hold at most two items;
        // a shorter array leaves the later slots at 0.
        if (map.hasKey("offset")) {
            ReadableArray array = map.getArray("offset");
            for (int i = 0; i < array.size(); i++) {
                offset[i] = array.getInt(i);
            }
        }

        // position stays null unless the key is present. It then starts as {0, 0} and is filled
        // the same way as offset.
        if (map.hasKey("position")) {
            position = new int[]{0, 0};
            ReadableArray array = map.getArray("position");
            for (int i = 0; i < array.size(); i++) {
                position[i] = array.getInt(i);

            }
        }
    }
}
