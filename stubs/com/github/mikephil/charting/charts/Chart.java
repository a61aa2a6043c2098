/*
 * Stand-in for MPAndroidChart 3.0 (com.github.PhilJay:MPAndroidChart), which is served only on
 * JitPack. A chart keeps its data sets, axes, legend and description, draws its lines or bars
 * from the data (no axes, labels, legend or animation are drawn), reports a tapped value to its
 * value-selected listener (a second tap on it, or a tap beside the data, selects nothing), drags
 * and pinches to its gesture listener, and draws its marker at the selected value. Only the
 * members the app calls are here.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    protected T mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    protected IMarker mMarker;
    protected Highlight mHighlight;
    protected Entry mHighlightEntry;

    public Chart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        mHighlightEntry = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data (and the selection). */
    public void clear() {
        setData(null);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setMarkerView(IMarker marker) {
        setMarker(marker);
    }

    public IMarker getMarker() {
        return mMarker;
    }

    /** The data shows at once: this stand-in does not animate. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public Highlight getHighlighted() {
        return mHighlight;
    }

    /** The value under a tap at x, y of this view, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Selects the value under the tap, or nothing if there is none or it was selected already. */
    protected void highlightTouch(float x, float y) {
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h == null || (mHighlight != null && mHighlight.getDataSetIndex() == h.getDataSetIndex()
                && mHighlight.getX() == h.getX() && mHighlight.getStackIndex() == h.getStackIndex())) {
            mHighlight = null;
            mHighlightEntry = null;
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            mHighlight = h;
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
            for (int i = 0; i < set.getEntryCount(); i++) {
                if (set.getEntryForIndex(i).getX() == h.getX()) {
                    mHighlightEntry = set.getEntryForIndex(i);
                }
            }
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(mHighlightEntry, h);
            }
        }
        invalidate();
    }
}
