/*
 * Holds one bar series read from a React Native ReadableMap: values, one or more bar colors,
 * highlight alpha and color, label style and bar width. init sets defaults, resetData overwrites
 * them from the map, and BarChartPresenter reads the fields to build its data sets.
 */
package com.tuya.smart.chart.model.data;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.chart.model.ChartData;
import com.tuya.smart.chart.model.axis.Label;

import java.util.ArrayList;
import java.util.List;

public class DataBar extends ChartData {
    //颜色，可以设置投单个color 或者 多个color 表示柱状图的背景颜色
    public List<String> color;
    // 选中后阴影透明度
    public int hightAlpha;
    //选中后颜色，默认 白色
    public String hightLightColor;
    //数据
    public List<Double> datas;
    //柱状图标签属性
    public Label mLabel;
    //柱状图宽度
    public float barWidth;

    public DataBar(ReadableMap json) {
        super(json);
    }

    public DataBar() {
    }

    /**
     * Boxes the int array made from the color strings into a list, the form BarChartPresenter
     * concatenates and hands to BarDataSet.setColors.
     */
    public List<Integer> getGradientInt() {
        int[] intColor = getGradientInt(color);
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < intColor.length; i++) {
            list.add(intColor[i]);
        }
        return list;
    }

    @Override
    public void init() {
        color = new ArrayList<>();
        datas = new ArrayList<>();
        // Highlight alpha uses the 0–255 range of MPAndroidChart's setHighLightAlpha; 255 is fully
        // opaque.
        hightAlpha = 255;
        hightLightColor = "#ffffff";
        barWidth = 1f;
        mLabel = new Label();
    }

    @Override
    public void resetData(ReadableMap json) {
        getArray(json, "data", datas, 0.2);
        getArray(json, "color", color, "#ffffff");
        hightLightColor = (String) getDatas(json, "highlightColor", hightLightColor);
        hightAlpha = (int) getDatas(json, "highlightAlpha", hightAlpha);
        barWidth = (float) getDatas(json, "barWidth", barWidth);
        // The label is replaced only when the map has a "label" key, so an omitted key keeps the
        // current Label.
        if (json.hasKey("label")) {
            mLabel = new Label(json.getMap("label"));
        }

    }
}
