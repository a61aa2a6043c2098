/*
 * Base for chart option models built from a React Native ReadableMap. Each constructor first sets
 * defaults, and the map-taking one then overwrites only the keys present in the map. Subclasses
 * supply init for their defaults and resetData for their own keys, reading values through getDatas
 * and getArray. In both helpers the last argument gives the default and also picks the reader by
 * its runtime type. The shared enable flag is read here for every subclass built from a map.
 */
package com.tuya.smart.chart.model;

import android.graphics.Color;
import android.util.Log;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.List;

public abstract class ChartData {
    /**
     * Starts false and is set from the map's enable key; an absent key keeps false.
     */
    public boolean enable;

    public abstract void init();

    public abstract void resetData(ReadableMap map);


    public ChartData() {
        initBase();
        init();
    }

    /**
     * init must run before resetData, because resetData passes the current field values to
     * getDatas as the defaults for absent keys.
     */
    public ChartData(ReadableMap map) {
        initBase();
        init();
        resetBaseData(map);
        resetData(map);
    }

    private void initBase() {
        enable = false;
    }

    private void resetBaseData(ReadableMap map) {
        enable = (boolean) getDatas(map, "enable", enable);
    }

    /**
     * Appends the array under key to list, reading items with the type of filed.
     */
    public void getArray(ReadableMap map, String key, List list, Object filed) {

        if (map.hasKey(key)) {
            ReadableArray array = map.getArray(key);

            for (int i = 0; i < array.size(); i++) {
                Object object = null;
                // The type of filed picks the reader, and any other type, such as Float, skips
                // every item, so nothing is added. Items are appended and the list is never
                // cleared: for example, ["a","b"] with filed "1" adds both strings.
                if (filed instanceof String) {
                    object = array.getString(i);
                } else if (filed instanceof Integer) {
                    object = array.getInt(i);
                } else if (filed instanceof Boolean) {
                    object = array.getBoolean(i);
                } else if (filed instanceof Double) {
                    object = array.getDouble(i);
                } else {
                    continue;
                }
                list.add(object);
            }
        }
    }

    /**
     * Reads the value under key with the type of filed, or returns filed when the key is absent.
     */
    protected Object getDatas(ReadableMap map, String key, Object filed) {
        Object object = filed;
        if (map.hasKey(key)) {
            if (filed instanceof String) {
                object = map.getString(key);
            } else if (filed instanceof Integer) {
                object = map.getInt(key);
            } else if (filed instanceof Boolean) {
                object = map.getBoolean(key);
            } else if (filed instanceof Double) {
                object = map.getDouble(key);
            } else if (filed instanceof Float) {
                double value = map.getDouble(key);
                object = Double.valueOf(value).floatValue();
            }
        }
        return object;
    }

    protected int[] getGradientInt(List<String> color) {
        int[] colorGradient = new int[color.size()];
        for (int i=0;i<color.size();i++){
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // one bad entry fails the whole array; each entry is also logged under the tag color.
            colorGradient[i]=Color.parseColor(color.get(i));
            Log.i("color", color.get(i));
        }
        return colorGradient;
    }

}
