package com.tuya.smart.chart.viewmanager;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.tuya.smart.chart.mark.TYRCTChartMarker;

/**
 * The marker a panel draws with its own views: a child of a chart view, which the chart's manager
 * hands to the chart as its marker.
 */
public class TYRCTChartMarkerManager extends ViewGroupManager<TYRCTChartMarker> {
    public static final String REACT_CLASS = "TYRCTChartMarker";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected TYRCTChartMarker createViewInstance(ThemedReactContext reactContext) {
        return new TYRCTChartMarker(reactContext);
    }
}
