package com.tuya.sdk.panel.component.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * A hue circle: a ring of all hues with a thumb at the chosen one and a centre circle. Touching
 * the ring moves the thumb to that hue; on release the colour (full saturation and value) is
 * reported.
 */
public class ColorPicker extends View {
    private final Paint mWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowWheel;
    private float mHue;
    private OnColorSelectedListener mListener;

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorPicker(Context context) {
        super(context);
        mWheelPaint.setStyle(Paint.Style.STROKE);
        mThumbPaint.setStyle(Paint.Style.STROKE);
        mThumbPaint.setColor(Color.WHITE);
        mThumbPaint.setStrokeWidth(4);
    }

    public void showColorWheel() {
        mShowWheel = true;
        invalidate();
    }

    /** The hue in degrees, 0..360. */
    public void setHue(float hue) {
        mHue = ((hue % 360) + 360) % 360;
        invalidate();
    }

    public float getHue() {
        return mHue;
    }

    public int getColor() {
        return Color.HSVToColor(new float[]{mHue, 1, 1});
    }

    public void setCenterCircleColor(int color) {
        mCenterPaint.setColor(color);
        invalidate();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ringWidth = Math.min(cx, cy) / 4;
        float radius = Math.min(cx, cy) - ringWidth / 2;
        canvas.drawCircle(cx, cy, radius - ringWidth, mCenterPaint);
        if (!mShowWheel) {
            return;
        }
        int[] colors = new int[7];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1, 1});
        }
        mWheelPaint.setShader(new SweepGradient(cx, cy, colors, null));
        mWheelPaint.setStrokeWidth(ringWidth);
        canvas.drawCircle(cx, cy, radius, mWheelPaint);
        double angle = Math.toRadians(mHue);
        canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)),
                ringWidth / 2, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        setHue((float) angle);
        if (action == MotionEvent.ACTION_UP && mListener != null) {
            mListener.onColorSelected(getColor());
        }
        return true;
    }
}
