/*
 * Turns groups of DataBar series into an MPAndroidChart BarData with optional group spacing. Each
 * inner list becomes one BarDataSet: one series gives plain bars, several are stacked per x index.
 * Each entry carries a ValueEvent with its group index for the selection listener, and setData
 * reapplies the last spacing so it survives new data.
 */
package com.tuya.smart.chart.presenter;

import android.graphics.Color;
import android.util.Log;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.tuya.smart.chart.model.axis.GroupBarsSpace;
import com.tuya.smart.chart.model.data.DataBar;
import com.tuya.smart.chart.model.event.ValueEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarChartPresenter {

    private BarChart mChart;
    private List<List<DataBar>> mDatas;
    private GroupBarsSpace mSpace;


    public BarChartPresenter(BarChart mChart) {
        this.mChart = mChart;
    }

    public List<Integer> getColor(List<String> colors) {
        List<Integer> result = new ArrayList<>();
        for (String s : colors) {
            result.add(Color.parseColor(s));
        }
        return result;
    }

    /**
     * Requires a non-empty list; highlight and value-text settings come from the first series
     * only. When stacking, every series needs at least as many values as the first, since count is
     * taken from it.
     */
    private BarDataSet getBarDataSet(List<DataBar> datas) {
        List<BarEntry> entries = new ArrayList<>();
        if (datas.size() == 1) {
            for (int i = 0; i < datas.get(0).datas.size(); i++) {
                BarEntry barEntry = new BarEntry((float) i, ((float) datas.get(0).datas.get(i).floatValue()));
                // The group index comes from mDatas.indexOf, so mDatas must already hold this
                // list; equal groups report the first match. The third bar of group 0 gets [0, -1,
                // 2].
                ValueEvent event = new ValueEvent(Arrays.asList(mDatas.indexOf(datas), -1, i));
                barEntry.setData(event);
                entries.add(barEntry);

            }
        } else {
            // stacked bars: one entry per index holding the values of all data sets
            int count = datas.get(0).datas.size();
            int stackSize = datas.size();
            List<String> colors = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                float[] values = new float[stackSize];
                for (int k = 0; k < stackSize; k++) {
                    values[k] = (float) datas.get(k).datas.get(i).floatValue();
                }
                BarEntry barEntry = new BarEntry((float) i, values);
                // The entry index stays -1; the selection listener fills in the stack index and x
                // from the highlight.
                ValueEvent event = new ValueEvent(Arrays.asList(mDatas.indexOf(datas), -1, -1));
                barEntry.setData(event);
                entries.add(barEntry);
            }

            for (int j = 0; j < stackSize; j++) {
                colors.addAll(datas.get(j).color);
            }

        }

        BarDataSet set = new BarDataSet(entries, "");
        List<Integer> result = new ArrayList<>();
        // Colors of all series are concatenated in series order, e.g. red then blue gives [red,
        // blue]; MPAndroidChart picks colors by index, cycling through the list.
        for (DataBar barData : datas) {
            List<Integer> gradientInt = barData.getGradientInt();
            result.addAll(gradientInt);
        }
        set.setColors(result);
        if (datas.size() >= 1) {
            set.setHighLightAlpha(datas.get(0).hightAlpha);
            set.setHighLightColor(Color.parseColor(datas.get(0).hightLightColor));
        }

        set.setDrawValues(datas.get(0).mLabel.enable);
        set.setValueTextColor(Color.parseColor(datas.get(0).mLabel.color));
        set.setValueTextSize(datas.get(0).mLabel.fontSize);
        return set;
    }

    /**
     * A null space is stored and returns without redrawing. For aligned groups MPAndroidChart
     * expects (barWidth + barSpace) × groups + groupSpace = 1, e.g. two groups with 0.4, 0.05 and
     * 0.1 give 0.9 + 0.1.
     */
    public void setBarGroupSpace(GroupBarsSpace space) {
        mSpace = space;
        if (mSpace == null) {
            return;
        }

        if (mDatas != null && mDatas.size() >= 1 && space.enable) {
            Log.i("setBarGroupSpace", space.toString());
            mChart.getBarData().setBarWidth(space.barWidth);
            if (mDatas.size() > 1) {
                ((BarData) mChart.getData()).groupBars(space.fromX, space.groupSpace, space.barSpace);
            }
        }
        mChart.invalidate();
    }

    public void setData(List<List<DataBar>> datas, BarChart barChart) {
        mDatas = datas;
        if (datas != null) {
            List<IBarDataSet> sets = new ArrayList<>();
            for (List<DataBar> data : datas) {
                sets.add(getBarDataSet(data));
            }
            BarData barData = new BarData(sets);
            barChart.setData(barData);
            setBarGroupSpace(mSpace);
        }
        mChart.invalidate();
    }
}
