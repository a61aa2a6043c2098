/*
 * Holds one line series read from a ReadableMap: values, stroke and fill colors, label, highlight
 * color, point-circle style, smoothing and a cross line. init sets defaults and resetData
 * overwrites fields from the map, building nested Label, LineCircle and CrossLine objects only
 * when their keys exist.
 */
package com.tuya.smart.chart.model.data;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.chart.model.ChartData;
import com.tuya.smart.chart.model.axis.CrossLine;
import com.tuya.smart.chart.model.axis.Label;

import java.util.ArrayList;
import java.util.List;

public class DataLine extends ChartData {
    //填充颜色
    public List<String> fillColors;
    //border line color
    public List<String> colors;
    //数据
    public List<Double> chartData;
    public Label label;
    public String highlightColor;
    public LineCircle circle;
    public float smooth;
    public String smoothMode;

    public CrossLine mCrossLine;

    public DataLine(ReadableMap json) {
        super(json);
    }

    public DataLine() {

    }

    /**
     * Converts fillColors, not the stroke colors, to int colors for a gradient fill.
     */
    public int[] getGradientInt() {
        return getGradientInt(fillColors);
    }

    @Override
    public void init() {
        chartData = new ArrayList<>();
        fillColors = new ArrayList<>();
        colors = new ArrayList<>();
        label = new Label();
        highlightColor = "#ffffff";
        circle = new LineCircle();
        smooth = 1.0f;
        mCrossLine = new CrossLine();
        smoothMode = "";
    }


    /**
     * Nested objects are rebuilt from their sub-maps only when the key is present, so omitted keys
     * keep the current instance; the list fields are filled by getArray.
     */
    @Override
    public void resetData(ReadableMap json) {
        if (json.hasKey("label")) {
            label = new Label(json.getMap("label"));
        }
        highlightColor = (String) getDatas(json, "highlightColor", highlightColor);
        if (json.hasKey("circle")) {
            circle = new LineCircle(json.getMap("circle"));
        }
        getArray(json, "data", chartData, 0.2);
        getArray(json, "color", colors, "#ffffff");
        getArray(json, "fillColor", fillColors, "#ffffff");
        smooth = ((float) getDatas(json, "smooth", 1.0f));
        smoothMode = (String) getDatas(json, "smoothMode", smoothMode);
        if (json.hasKey("crossLine")) {
            mCrossLine = new CrossLine(json.getMap("crossLine"));
        }
    }

    /**
     * Point-marker style for a line: hollow or filled circle, its color, radius and hole color,
     * read with the same init and resetData pattern as the outer class. Being a non-static inner
     * class, each instance needs an enclosing DataLine, which init and resetData supply as this.
     */
    public class LineCircle extends ChartData {
        public boolean hole;
        public String color;
        public int radius;
        public String circleColorHole;

        public LineCircle(ReadableMap json) {
            super(json);
        }

        public LineCircle() {

        }

        @Override
        public void init() {
            hole = false;
            color = "#ffffff";
            circleColorHole = "#ffffff";
            radius = 3;
        }

        @Override
        public void resetData(ReadableMap json) {
            hole = (boolean) getDatas(json, "hole", hole);
            color = (String) getDatas(json, "color", color);
            radius = (int) getDatas(json, "radius", radius);
            circleColorHole = (String) getDatas(json, "circleColorHole", circleColorHole);
        }
    }
}
