/*
 * Bar-chart view that hands spacing and grouped series to a BarChartPresenter bound to the
 * BarChart the base class creates.
 */
package com.tuya.smart.chart.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.tuya.smart.chart.model.axis.GroupBarsSpace;
import com.tuya.smart.chart.model.data.DataBar;
import com.tuya.smart.chart.presenter.BarChartPresenter;

import java.util.List;

public class TYRCTBarChartView extends TYRCTBaseChartView<BarChart> {

    private BarChartPresenter presenter;

    public TYRCTBarChartView(Context context) {
        super(context);
        // Built after super returns, because the base constructor's initView creates mView; before
        // that it is null.
        presenter = new BarChartPresenter(mView);
    }

    public TYRCTBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        presenter = new BarChartPresenter(mView);

    }

    public TYRCTBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        presenter = new BarChartPresenter(mView);

    }

    public void setBarGroupSpace(GroupBarsSpace space) {
        presenter.setBarGroupSpace(space);
    }

    /**
     * Passes mView, the same chart the presenter holds, so its later getBarData and groupBars
     * calls see this data.
     */
    public void setData(List<List<DataBar>> datas) {
        presenter.setData(datas, mView);
    }


}
