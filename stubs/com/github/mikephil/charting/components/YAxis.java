/* Stand-in for MPAndroidChart 3.0 (served only on JitPack): see com.github.mikephil.charting.charts.Chart. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }
}
