package com.tuya.sdk.panel.component.lineChart;

/** A point of a chart's line, in the chart's pixels. */
public class PointF {
    private final float mPointX;
    private final float mPointY;

    public PointF(float pointX, float pointY) {
        mPointX = pointX;
        mPointY = pointY;
    }

    public float getPointX() {
        return mPointX;
    }

    public float getPointY() {
        return mPointY;
    }
}
