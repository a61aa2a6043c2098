/*
 * Turns a list of line descriptions into line-chart data and pushes it into the wrapped chart in
 * one call. Each point's value is truncated to an int and tagged with a ValueEvent. Each line's
 * styling is copied onto its data set: colour, circles, labels, smoothing, crosshair and fill. The
 * whole LineData is then swapped into mView and redrawn.
 */
package com.tuya.smart.chart.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.tuya.chart.R;
import com.tuya.smart.chart.model.data.DataLine;
import com.tuya.smart.chart.model.event.ValueEvent;

import java.util.ArrayList;
import java.util.Arrays;

public class TYRCTLineChartView extends TYRCTBaseChartView<LineChart> {

    /**
     * Rebuilds every data set from scratch on each call, so earlier lines are replaced rather than
     * merged. An empty list clears the chart to an empty LineData.
     */
    public void setData(ArrayList<DataLine> dataLines) {
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        for (DataLine dataLine : dataLines) {
            ArrayList<Entry> yVals = new ArrayList<Entry>();

            for (int index = 0; index < dataLine.chartData.size(); index++) {
                // X is the point's position in chartData, not a value from the input. Calling
                // intValue drops any fraction: 3.7 plots as 3.
                Entry entry = new Entry(index, dataLine.chartData.get(index).intValue());
                // Tags the point with [line position, -1, point position]; for the third point of
                // the second line that is [1, -1, 2]. indexOf returns the first equal element, so
                // two equal lines both carry the first one's position.
                entry.setData(new ValueEvent(
                        Arrays.asList(new Integer[]{dataLines.indexOf(dataLine), -1, index})
                ));
                yVals.add(entry);
            }
            LineDataSet dataSet = new LineDataSet(yVals, "");
            // Only the first colour is used; with an empty list the data set keeps its default
            // colour.
            if (dataLine.colors.size() != 0) {
                dataSet.setColor(Color.parseColor(dataLine.colors.get(0)));
            }
            dataSet.setDrawCircles(dataLine.circle.enable);
            dataSet.setDrawCircleHole(dataLine.circle.hole);
            // Color.parseColor throws IllegalArgumentException on an unknown colour string, which
            // aborts the whole setData call.
            dataSet.setCircleColor(Color.parseColor(dataLine.circle.color));
            dataSet.setCircleRadius(dataLine.circle.radius);
            dataSet.setCircleColorHole(Color.parseColor(dataLine.circle.circleColorHole));
            dataSet.setDrawValues(dataLine.label.enable);
            dataSet.setValueTextColor(Color.parseColor(dataLine.label.color));
            dataSet.setValueTextSize(dataLine.label.fontSize);
            dataSet.setCubicIntensity(dataLine.smooth);
            // The name must match a LineDataSet.Mode constant exactly, or valueOf throws; an empty
            // or null name keeps the current mode.
            if (!TextUtils.isEmpty(dataLine.smoothMode)) {
                dataSet.setMode(LineDataSet.Mode.valueOf(dataLine.smoothMode));
            }
            dataSet.setHighlightEnabled(dataLine.mCrossLine.enable);
            // The crosshair details are only applied when highlighting is on; otherwise the data
            // set keeps its existing dash and indicator settings.
            if (dataLine.mCrossLine.enable) {
                dataSet.setDrawVerticalHighlightIndicator(dataLine.mCrossLine.verticalEnable);
                dataSet.setDrawHorizontalHighlightIndicator(dataLine.mCrossLine.horizontalEnable);
                dataSet.setHighlightLineWidth(dataLine.mCrossLine.width);
                if (dataLine.mCrossLine.dashLine.enable) {
                    dataSet.enableDashedHighlightLine(
                            dataLine.mCrossLine.dashLine.length,
                            dataLine.mCrossLine.dashLine.spaceLength,
                            dataLine.mCrossLine.dashLine.phase
                    );
                }else {
                    dataSet.disableDashedHighlightLine();
                }
            }
            dataSet.setHighLightColor(Color.parseColor(dataLine.highlightColor));
            if (dataLine.fillColors != null && dataLine.fillColors.size() != 0) {
                dataSet.setDrawFilled(true);
                // One fill colour gives a flat fill, while two or more give a gradient built from
                // getGradientInt.
                if (dataLine.fillColors.size() == 1) {
                    dataSet.setFillColor(Color.parseColor(dataLine.fillColors.get(0)));
                } else {
                    // Below SDK 18, fill is switched on but no gradient drawable is set, so the
                    // data set falls back to its default fill colour.
                    if (Utils.getSDKInt() >= 18) {
                        // mutate gives this data set its own drawable state, so setColors does not
                        // alter other users of the same resource. The cast below requires the
                        // resource to be a gradient shape.
                        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.fade_red).mutate();
                        GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                        gradientDrawable.setColors(dataLine.getGradientInt());
                        dataSet.setFillDrawable(drawable);
                    }
                }
            } else {
                dataSet.setDrawFilled(false);
            }
            dataSets.add(dataSet);
        }

        LineData data = new LineData(dataSets);
        // invalidate forces a redraw with the new data.
        mView.setData(data);
        mView.invalidate();
    }

    public TYRCTLineChartView(Context context) {
        super(context);
    }

    public TYRCTLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TYRCTLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
