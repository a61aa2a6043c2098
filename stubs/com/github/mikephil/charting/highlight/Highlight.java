/* Stand-in for MPAndroidChart 3.0 (served only on JitPack): see com.github.mikephil.charting.charts.Chart. */
package com.github.mikephil.charting.highlight;

/** A selected value: its x and y, where it is drawn, its data set and (stacked bars) its segment. */
public class Highlight {
    private final float mX;
    private final float mY;
    private final float mXPx;
    private final float mYPx;
    private final int mDataSetIndex;
    private final int mStackIndex;

    public Highlight(float x, float y, float xPx, float yPx, int dataSetIndex, int stackIndex) {
        mX = x;
        mY = y;
        mXPx = xPx;
        mYPx = yPx;
        mDataSetIndex = dataSetIndex;
        mStackIndex = stackIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getXPx() {
        return mXPx;
    }

    public float getYPx() {
        return mYPx;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    /** The segment of a stacked bar, -1 for a value that is not stacked. */
    public int getStackIndex() {
        return mStackIndex;
    }
}
