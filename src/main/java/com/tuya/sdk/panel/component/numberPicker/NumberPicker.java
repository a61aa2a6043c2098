package com.tuya.sdk.panel.component.numberPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picks one of its displayed values: the value in the middle, a step up and a step down above and
 * below it. With the selector wheel wrapping, stepping past an end goes round to the other.
 */
public class NumberPicker extends LinearLayout {
    private final TextView mUp;
    private final TextView mValueText;
    private final TextView mDown;
    private String[] mDisplayedValues;
    private int mMinValue;
    private int mMaxValue;
    private int mValue;
    private boolean mWrapSelectorWheel = true;
    private OnValueChangeListener mListener;
    private Formatter mFormatter;

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    /** The text shown for a value. */
    public interface Formatter {
        String format(int value);
    }

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mUp = addText(context);
        mValueText = addText(context);
        mDown = addText(context);
        mUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1);
            }
        });
        mDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });
    }

    private TextView addText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text);
        return text;
    }

    public void setDisplayedValues(String[] displayedValues) {
        mDisplayedValues = displayedValues;
        update();
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        if (mValue > maxValue) {
            mValue = maxValue;
        }
        update();
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        if (mValue < minValue) {
            mValue = minValue;
        }
        update();
    }

    public void setFormatter(Formatter formatter) {
        mFormatter = formatter;
        update();
    }

    /** Values are chosen by stepping only; this picker has no text input to disable. */
    public void disableInput() {
    }

    public void setValue(int value) {
        mValue = Math.max(mMinValue, Math.min(mMaxValue, value));
        update();
    }

    public int getValue() {
        return mValue;
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        mWrapSelectorWheel = wrapSelectorWheel;
        update();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    private int neighbour(int delta) {
        int value = mValue + delta;
        int count = mMaxValue - mMinValue + 1;
        if (value < mMinValue || value > mMaxValue) {
            return mWrapSelectorWheel ? mMinValue + (value - mMinValue + count) % count : -1;
        }
        return value;
    }

    private void step(int delta) {
        int newValue = neighbour(delta);
        if (newValue < 0 || newValue == mValue) {
            return;
        }
        int oldValue = mValue;
        mValue = newValue;
        update();
        if (mListener != null) {
            mListener.onValueChange(this, oldValue, newValue);
        }
    }

    private String label(int value) {
        if (value < 0) {
            return "";
        }
        if (mFormatter != null) {
            return mFormatter.format(value);
        }
        return mDisplayedValues != null && value - mMinValue < mDisplayedValues.length ? mDisplayedValues[value - mMinValue] : String.valueOf(value);
    }

    private void update() {
        mUp.setText(label(neighbour(-1)));
        mValueText.setText(label(mValue));
        mDown.setText(label(neighbour(1)));
    }
}
