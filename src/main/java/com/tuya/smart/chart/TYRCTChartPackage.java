package com.tuya.smart.chart;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.chart.viewmanager.TYRCTBarChartManager;
import com.tuya.smart.chart.viewmanager.TYRCTChartMarkerManager;
import com.tuya.smart.chart.viewmanager.TYRCTLineChartManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chart views of the panels (TYRCLineChartView, TYRCBarChartView), drawn with MPAndroidChart,
 * and the marker a chart view may hold (TYRCTChartMarker).
 */
public class TYRCTChartPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new TYRCTLineChartManager(), new TYRCTBarChartManager(),
                new TYRCTChartMarkerManager());
    }
}
