/*
 * Builds x-axis options from a map by first filling offset and the scalar fields. It then replaces
 * each nested part (label, axis line, granularity, grid line and animation) with a new object
 * built from its sub-map when that key is present. Limit lines from the limitline array are
 * appended to a list, and the data array fills xLabels as strings. Any part whose key is absent
 * keeps the default object made in init.
 */
package com.tuya.smart.chart.model.axis;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.chart.model.ChartData;

import java.util.ArrayList;
import java.util.List;

/**
 * xais class
 */
public class Xais extends ChartData {


    public String position;


    public int orationAngle;


    public int offset[];

    public boolean drawLimitLinesBehindData;

    public List<LimitLine> limitLines;

    public Label label;
    public AxisLine line;

    public Granularity granularity;
    public GridLine gridLine;

    public Animate animate;

    public List<String> xLabels;

    public Xais(ReadableMap map) {
        super(map);
    }

    @Override
    public void init() {
        offset = new int[]{0, 0};
        drawLimitLinesBehindData = false;

        orationAngle = 0;

        label = new Label();

        line = new AxisLine();

        granularity = new Granularity();

        gridLine = new GridLine();

        animate = new Animate();

        limitLines = new ArrayList<>();

        xLabels = new ArrayList<>();

        position = "";

    }

    @Override
    public void resetData(ReadableMap map) {
        // The same two-slot rule as in Description applies: the array may hold at most two items,
        // and missing items leave 0.
        if (map.hasKey("offset")) {
            ReadableArray array = map.getArray("offset");
            for (int i = 0; i < array.size(); i++) {
                offset[i] = array.getInt(i);
            }
        }


        position = (String) getDatas(map, "position", position);
        orationAngle = (int) getDatas(map, "orationAngle", orationAngle);
        drawLimitLinesBehindData = (boolean) getDatas(map, "drawLimitLinesBehindData", drawLimitLinesBehindData);


        if (map.hasKey("label")) {
            this.label = new Label(map.getMap("label"));
        }
        // The map key is axisLine, while the field is line.
        if (map.hasKey("axisLine")){
            this.line = new AxisLine(map.getMap("axisLine"));
        }

        if (map.hasKey("granularity")) {
            this.granularity = new Granularity(map.getMap("granularity"));
        }

        if (map.hasKey("gridLine")){
            this.gridLine = new GridLine(map.getMap("gridLine"));
        }

        if (map.hasKey("animate")) {
            this.animate = new Animate(map.getMap("animate"));
        }

        // The key is lowercase limitline, and each map in it becomes one LimitLine appended to the
        // list made in init.
        if (map.hasKey("limitline")) {
            ReadableArray array = map.getArray("limitline");
            for (int i = 0; i < array.size(); i++) {
                this.limitLines.add(new LimitLine(array.getMap(i)));
            }
        }

        // "1" is only a type marker telling getArray to read strings, so ["Mon","Tue"] appends
        // both; items are added to the existing list rather than replacing it.
        getArray(map, "data", xLabels, "1");


    }

}
