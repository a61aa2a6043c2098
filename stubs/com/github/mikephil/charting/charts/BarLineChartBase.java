/* Stand-in for MPAndroidChart 3.0 (served only on JitPack): see com.github.mikephil.charting.charts.Chart. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * A chart over an x and a y axis. Values map onto the view inside a margin: x from the smallest to
 * the largest x (widened by half a bar for bars), y from the left axis' fixed minimum (else the
 * smallest value) to the largest value.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final float mMargin;
    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private float mLastX;
    private float mLastY;
    private float mLastSpan;
    private ChartGesture mGesture = ChartGesture.NONE;

    public BarLineChartBase(Context context) {
        super(context);
        mMargin = 10 * context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Half the room an entry takes along x, in x units. */
    protected float getXHalfWidth() {
        return 0;
    }

    /** {xMin, xMax, yMin, yMax} shown, or null without data. */
    protected float[] getViewport() {
        float[] range = mData == null ? null : mData.getRange();
        if (range == null) {
            return null;
        }
        float half = getXHalfWidth();
        float yMin = Float.isNaN(mAxisLeft.getAxisMinimum()) ? range[2] : mAxisLeft.getAxisMinimum();
        float xMax = Math.max(range[1] + half, range[0] - half + 1e-3f);
        return new float[]{range[0] - half, xMax, yMin, Math.max(range[3], yMin + 1)};
    }

    protected float pixelX(float x, float[] v) {
        return mMargin + (x - v[0]) / (v[1] - v[0]) * (getWidth() - 2 * mMargin);
    }

    protected float pixelY(float y, float[] v) {
        return getHeight() - mMargin - (y - v[2]) / (v[3] - v[2]) * (getHeight() - 2 * mMargin);
    }

    protected float valueY(float pixelY, float[] v) {
        return v[2] + (getHeight() - mMargin - pixelY) / (getHeight() - 2 * mMargin) * (v[3] - v[2]);
    }

    protected abstract void drawData(Canvas canvas, float[] viewport);

    @Override
    protected void onDraw(Canvas canvas) {
        float[] viewport = getViewport();
        if (viewport == null) {
            return;
        }
        drawData(canvas, viewport);
        if (mMarker != null && mHighlight != null) {
            mMarker.refreshContent(mHighlightEntry, mHighlight);
            mMarker.draw(canvas, mHighlight.getXPx(), mHighlight.getYPx());
        }
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** A tap selects, a drag translates, two fingers scale (reported to the gesture listener). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        OnChartGestureListener listener = getOnChartGestureListener();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = mLastX = event.getX();
                mStartY = mLastY = event.getY();
                mGesture = ChartGesture.NONE;
                if (listener != null) {
                    listener.onChartGestureStart(event, mGesture);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastSpan = span(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && mLastSpan > 0) {
                    float span = span(event);
                    mGesture = ChartGesture.PINCH_ZOOM;
                    if (listener != null) {
                        listener.onChartScale(event, span / mLastSpan, span / mLastSpan);
                    }
                    mLastSpan = span;
                } else if (mGesture == ChartGesture.DRAG
                        || Math.hypot(event.getX() - mStartX, event.getY() - mStartY) > mTouchSlop) {
                    mGesture = ChartGesture.DRAG;
                    if (listener != null) {
                        listener.onChartTranslate(event, event.getX() - mLastX, event.getY() - mLastY);
                    }
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mGesture == ChartGesture.NONE) {
                    mGesture = ChartGesture.SINGLE_TAP;
                    if (listener != null) {
                        listener.onChartSingleTapped(event);
                    }
                    highlightTouch(event.getX(), event.getY());
                }
                if (listener != null) {
                    listener.onChartGestureEnd(event, mGesture);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
