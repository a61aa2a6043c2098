package com.tuya.sdk.panel.component.seekBar;

import android.content.Context;
import android.widget.SeekBar;

/**
 * A slider over real values: minimum, maximum and step map them onto the seek bar's whole
 * progress steps (without a step, 128 steps span the range).
 */
public class TYRCTSeekBar extends SeekBar {
    private static final int DEFAULT_TOTAL_STEPS = 128;
    private double mMinValue = 0;
    private double mMaxValue = 1;
    private double mStep = 0;
    private double mValue = 0;

    public TYRCTSeekBar(Context context) {
        super(context);
    }

    public void setMaxValue(double max) {
        mMaxValue = max;
        updateAll();
    }

    public void setMinValue(double min) {
        mMinValue = min;
        updateAll();
    }

    public void setStep(double step) {
        mStep = step;
        updateAll();
    }

    public void setValue(double value) {
        mValue = value;
        updateValue();
    }

    /** The real value of a progress step, never past the maximum. */
    public double toRealProgress(int progress) {
        if (progress == getMax()) {
            return mMaxValue;
        }
        return progress * getStepValue() + mMinValue;
    }

    private double getStepValue() {
        return mStep > 0 ? mStep : (mMaxValue - mMinValue) / DEFAULT_TOTAL_STEPS;
    }

    private void updateAll() {
        setMax((int) Math.ceil((mMaxValue - mMinValue) / getStepValue()));
        updateValue();
    }

    private void updateValue() {
        setProgress((int) Math.round((mValue - mMinValue) / getStepValue()));
    }
}
