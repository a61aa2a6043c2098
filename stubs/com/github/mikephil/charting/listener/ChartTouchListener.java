/* Stand-in for MPAndroidChart 3.0 (served only on JitPack): see com.github.mikephil.charting.charts.Chart. */
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    /** The gesture a touch on a chart performed. */
    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
