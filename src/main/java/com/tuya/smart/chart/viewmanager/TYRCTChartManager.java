/*
 * Base React Native view manager for the charts. It maps the shared props (size, colour, title,
 * legend, axes, marker) onto the chart view, treats marker children specially, and exposes the
 * "clear" and "refresh" commands and four direct events. Subclasses supply the view instance, the
 * React name and the parsing of "data".
 */
package com.tuya.smart.chart.viewmanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.smart.chart.mark.TYRCTChartMarker;
import com.tuya.smart.chart.model.Description;
import com.tuya.smart.chart.model.Lengend;
import com.tuya.smart.chart.model.axis.Xais;
import com.tuya.smart.chart.view.TYRCTBaseChartView;

import java.util.HashMap;
import java.util.Map;

public abstract class TYRCTChartManager<T extends TYRCTBaseChartView> extends ViewGroupManager<T> {

    /**
     * Holds the view last touched by a prop setter or command. One manager serves every instance
     * of its view type, so clear and refesh act on whichever view was set most recently.
     */
    public T mView;

    /**
     * A marker child is never added to the view hierarchy; it is attached to the chart as its
     * marker, and the marker also gets a reference to the chart.
     */
    @Override
    public void addView(T parent, View child, int index) {
        if (child instanceof TYRCTChartMarker) {
            TYRCTChartMarker mark = (TYRCTChartMarker) child;
            parent.setMark(mark);
            mark.setChartView(parent.getChart());
        } else {
            super.addView(parent, child, index);
        }

    }

    /**
     * These ids are the values returned by getCommandsMap and are matched in receiveCommand.
     */
    private static final int CLEARTAG = 1;
    private static final int REFRESHTAG = 2;

    private static final String CLEAR = "clear";
    private static final String REFRESH = "refresh";

    @ReactProp(name = "width")
    public void setWidth(T view, float width) {
        mView = view;
        // The float is truncated to an int, so 100.9 becomes 100.
        mView.setWidth((int) width);
    }

    @ReactProp(name = "height")
    public void setHeight(T view, float height) {
        mView = view;
        mView.setHeight((int) height);
    }

    @ReactProp(name = "backgroundColor")
    public void setBackGroundColor(T view, String color) {
        mView = view;
        mView.setBackGroundColor(color);
    }

    @ReactProp(name = "title")
    public void setDescription(T view, ReadableMap des) {
        mView = view;
        mView.setDescription(new Description(des));
    }

    @ReactProp(name = "legend")
    public void setLegend(T view, ReadableMap leg) {
        mView = view;
        mView.setLengen(new Lengend(leg));
    }

    @ReactProp(name = "xAxis")
    public void setXaxis(T view, ReadableMap map) {
        mView = view;
        mView.setXAxis(new Xais(map));
    }

    @ReactProp(name = "yAxis")
    public void setYaxis(T view, ReadableMap map) {
        mView = view;
        // The y axis is parsed with the same Xais model as the x axis.
        mView.setYAxis(new Xais(map));
    }

    @ReactProp(name = "markType")
    public void setMarkType(T view, int type) {
        mView = view;
        mView.setMark(type);
    }

    @ReactProp(name = "data")
    public abstract void setData(T view, ReadableArray data);

    public void clear() {
        // mView stays null until a prop or command has arrived, so an early call does nothing.
        if (mView == null) {
            return;
        }
        mView.clear();
    }

    public void refesh() {
        if (mView == null) {
            return;
        }
        mView.invalidate();
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // Maps the JavaScript command names "clear" and "refresh" to the ids handled by
        // receiveCommand.
        Map map = new HashMap();
        map.put(CLEAR, CLEARTAG);
        map.put(REFRESH, REFRESHTAG);
        return map;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each event is registered under its own name as a direct event, so JavaScript receives it
        // only through a prop of that same name on this view.
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put("onTranslate", MapBuilder.of("registrationName", "onTranslate"));
        builder.put("onScale", MapBuilder.of("registrationName", "onScale"));
        builder.put("onValueSelect", MapBuilder.of("registrationName", "onValueSelect"));
        builder.put("onNothingSelect", MapBuilder.of("registrationName", "onNothingSelect"));
        return builder.build();
    }

    @Override
    public void receiveCommand(T root, int commandId, ReadableArray args) {
        // Setting mView first makes clear and refesh act on the view the command was sent to.
        // Unknown ids are ignored.
        mView = root;
        switch (commandId) {
            case CLEARTAG: {
                clear();
                break;
            }
            case REFRESHTAG: {
                refesh();
                break;
            }
            default:
                break;
        }
    }
}
