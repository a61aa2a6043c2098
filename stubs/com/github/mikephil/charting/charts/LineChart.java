/* Stand-in for MPAndroidChart 3.0 (served only on JitPack): see com.github.mikephil.charting.charts.Chart. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Lines through the values of each set, in the set's colour; a tap selects the nearest value. */
public class LineChart extends BarLineChartBase<LineData> {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    @Override
    protected void drawData(Canvas canvas, float[] v) {
        for (ILineDataSet set : mData.getDataSets()) {
            Path line = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) {
                    line.moveTo(pixelX(e.getX(), v), pixelY(e.getY(), v));
                } else {
                    line.lineTo(pixelX(e.getX(), v), pixelY(e.getY(), v));
                }
            }
            if (set.isDrawFilledEnabled() && set.getEntryCount() > 0) {
                Path area = new Path(line);
                area.lineTo(pixelX(set.getEntryForIndex(set.getEntryCount() - 1).getX(), v), pixelY(v[2], v));
                area.lineTo(pixelX(set.getEntryForIndex(0).getX(), v), pixelY(v[2], v));
                area.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                canvas.drawPath(area, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(line, mPaint);
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    canvas.drawCircle(pixelX(e.getX(), v), pixelY(e.getY(), v), set.getCircleRadius(), mPaint);
                }
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float[] v = getViewport();
        Highlight nearest = null;
        double distance = Double.MAX_VALUE;
        for (int s = 0; v != null && s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; set.isHighlightEnabled() && i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = pixelX(e.getX(), v);
                float py = pixelY(e.getY(), v);
                if (Math.hypot(px - x, py - y) < distance) {
                    distance = Math.hypot(px - x, py - y);
                    nearest = new Highlight(e.getX(), e.getY(), px, py, s, -1);
                }
            }
        }
        return nearest;
    }
}
