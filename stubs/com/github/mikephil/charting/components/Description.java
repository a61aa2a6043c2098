/* Stand-in for MPAndroidChart 3.0 (served only on JitPack): see com.github.mikephil.charting.charts.Chart. */
package com.github.mikephil.charting.components;

/** The chart's description text, at a position of its own or by default at the bottom right. */
public class Description extends ComponentBase {
    private String mText = "Description Label";
    private float[] mPosition;

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setPosition(float x, float y) {
        mPosition = new float[]{x, y};
    }
}
