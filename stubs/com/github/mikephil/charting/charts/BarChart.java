/* Stand-in for MPAndroidChart 3.0 (served only on JitPack): see com.github.mikephil.charting.charts.Chart. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Bars from 0 (or the axis minimum) up to each value, stacked values one on the other in the
 * set's colours; a tap on a bar selects it (and the segment of a stack it hit).
 */
public class BarChart extends BarLineChartBase<BarData> {
    private final Paint mPaint = new Paint();

    public BarChart(Context context) {
        super(context);
    }

    public BarData getBarData() {
        return mData;
    }

    @Override
    protected float getXHalfWidth() {
        return mData.getBarWidth() / 2;
    }

    private float base(float[] v) {
        return Math.max(v[2], Math.min(0f, v[3]));
    }

    @Override
    protected void drawData(Canvas canvas, float[] v) {
        float half = getXHalfWidth();
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] values = e.getYVals() == null ? new float[]{e.getY()} : e.getYVals();
                float from = base(v);
                for (int k = 0; k < values.length; k++) {
                    mPaint.setColor(set.getColor(e.getYVals() == null ? i : k));
                    canvas.drawRect(pixelX(e.getX() - half, v), pixelY(from + values[k], v),
                            pixelX(e.getX() + half, v), pixelY(from, v), mPaint);
                    from += values[k];
                }
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float[] v = getViewport();
        float half = v == null ? 0 : getXHalfWidth();
        for (int s = 0; v != null && s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; set.isHighlightEnabled() && i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (x < pixelX(e.getX() - half, v) || x > pixelX(e.getX() + half, v)) {
                    continue;
                }
                if (e.getYVals() == null) {
                    return new Highlight(e.getX(), e.getY(), pixelX(e.getX(), v), pixelY(e.getY(), v), s, -1);
                }
                float touched = valueY(y, v);
                float top = base(v);
                int stack = 0;
                for (; stack < e.getYVals().length; stack++) {
                    top += e.getYVals()[stack];
                    if (touched <= top || stack == e.getYVals().length - 1) {
                        break;
                    }
                }
                return new Highlight(e.getX(), e.getY(), pixelX(e.getX(), v), pixelY(top, v), s, stack);
            }
        }
        return null;
    }
}
