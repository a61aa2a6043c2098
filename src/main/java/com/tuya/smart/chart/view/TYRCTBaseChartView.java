/*
 * Hosts an MPAndroidChart chart inside a FrameLayout for React Native and maps config model
 * objects onto it. initView creates the chart of the subclass's type argument, sizes it, sets
 * defaults and registers listeners that forward selections, pinches and drags to JavaScript as
 * onValueSelect, onNothingSelect, onScale and onTranslate events. The setters for description,
 * axes, legend, marker, size and background each apply one model object to mView, and most redraw
 * afterwards. Events require the view's context to be a ReactContext.
 */
package com.tuya.smart.chart.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.tuya.smart.chart.mark.MarkManger;
import com.tuya.smart.chart.mark.MarkView;
import com.tuya.smart.chart.model.Description;
import com.tuya.smart.chart.model.Lengend;
import com.tuya.smart.chart.model.LengendData;
import com.tuya.smart.chart.model.axis.LimitLine;
import com.tuya.smart.chart.model.axis.Xais;
import com.tuya.smart.chart.model.event.ValueEvent;
import com.tuya.sdk.panel.common.utils.DensityUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class TYRCTBaseChartView<T extends BarLineChartBase> extends FrameLayout {

    /**
     * 默认宽度
     */
    private int mWidth = 300;

    /**
     * 默认高度
     */
    private int mHeight = 300;

    /**
     * Created in initView before any setter can run, and every method here dereferences it. The
     * size fields are kept unconverted and passed through DensityUtil.dip2px whenever layout
     * params are rebuilt.
     */
    public T mView;

    public TYRCTBaseChartView(Context context) {
        super(context);
        initView(context);
    }

    public TYRCTBaseChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TYRCTBaseChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    /**
     * Sends the map to the JavaScript RCTEventEmitter under this view's id; getContext() must be a
     * ReactContext or the cast throws ClassCastException.
     */
    private void setJSMEssage(String eventName, WritableMap map) {
        Log.i("senJd", eventName + ":" + map.toString());
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                .receiveEvent(getId(), eventName, map);
    }


    /**
     * Removes the chart's data and redraws it empty; axis and legend settings stay.
     */
    public void clear() {
        mView.clear();
        mView.invalidate();
    }

    /**
     * @return MPAndroidchart 对象
     */
    public Chart getChart() {
        return mView;
    }

    /**
     * The concrete class must extend TYRCTBaseChartView directly with a concrete type argument,
     * e.g. TYRCTBarChartView gives BarChart; a further subclass makes getGenericSuperclass return
     * a different type. The first public constructor listed must take one Context, and any
     * reflection failure is rethrown unchecked.
     */
    public void initView(Context context) {
        // create the chart from the subclass's generic type argument
        try {
            Class t = (Class) ((ParameterizedType) getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
            Constructor constructor = t.getConstructors()[0];
            mView = (T) constructor.newInstance(context);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (mView != null) {
            mView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dip2px(getContext(), mWidth), DensityUtil.dip2px(getContext(), mHeight)));
            addView(mView);
        }
        // Defaults: no right axis, x labels at the bottom, no description and a left-axis minimum
        // of 0; setXAxis and setDescription can later change position and description.
        mView.getAxisRight().setEnabled(false);
        mView.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mView.getDescription().setEnabled(false);

        mView.getAxisLeft().setAxisMinimum(0);

        mView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Every entry must carry the ValueEvent attached by BarChartPresenter.
                ValueEvent valueEvent = (ValueEvent) e.getData();
                List<Integer> index = valueEvent.list;
                // A last index other than -1 marks a plain bar whose indices are complete, sent as
                // e.g. "[0, -1, 2]". Stacked entries hold -1 there, so stack index and x come from
                // the highlight: tapping segment 1 of the bar at x = 3 in group 0 sends "[0, 1,
                // 3]". x and y are the highlight's pixel position.
                if (valueEvent.list.get(valueEvent.list.size() - 1) != -1) {
                    WritableMap result = Arguments.createMap();
                    result.putString("data", index.toString());
                    result.putDouble("x", h.getXPx());
                    result.putDouble("y", h.getYPx());
                    setJSMEssage("onValueSelect", result);

                } else {
                    index = Arrays.asList(valueEvent.list.get(0), h.getStackIndex(), (int) e.getX());
                    WritableMap result = Arguments.createMap();
                    result.putString("data", index.toString());
                    result.putDouble("x", h.getXPx());
                    result.putDouble("y", h.getYPx());
                    setJSMEssage("onValueSelect", result);
                }
            }

            @Override
            public void onNothingSelected() {
                WritableMap result = Arguments.createMap();
                setJSMEssage("onNothingSelect", result);

            }
        });

        mView.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            // Only scale and translate gestures are forwarded, with the values MPAndroidChart
            // passes for this step.
            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                WritableMap result = Arguments.createMap();
                result.putDouble("scaleX", scaleX);
                result.putDouble("scaleY", scaleY);
                setJSMEssage("onScale", result);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                WritableMap result = Arguments.createMap();
                result.putDouble("dx", dX);
                result.putDouble("dy", dY);
                setJSMEssage("onTranslate", result);
            }
        });

    }

    /**
     * color must be a string Color.parseColor accepts, such as "#rrggbb", or it throws
     * IllegalArgumentException.
     */
    public void setBackGroundColor(String color) {
        mView.setBackgroundColor(Color.parseColor(color));
        mView.invalidate();

    }

    /**
     * Looks up a predefined marker by number; a null result from MarkManger removes any marker.
     */
    public void setMark(int type) {
        MarkView type1 = MarkManger.getType(getContext(), type);
        if (type1 == null) {
            mView.setMarkerView(null);
        } else {
            mView.setMarkerView(type1);
        }
    }

    /**
     * A null marker leaves the current one in place and only redraws.
     */
    public void setMark(IMarker markView) {
        if (markView != null) {
            mView.setMarker(markView);
        }
        mView.invalidate();
    }

    /**
     * Keeps the current width and rebuilds the layout params; setting new LayoutParams requests a
     * layout pass.
     */
    public void setHeight(int height) {
        mHeight = height;

        mView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dip2px(getContext(), mWidth), DensityUtil.dip2px(getContext(), mHeight)));
    }

    public void setWidth(int width) {
        mWidth = width;

        mView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dip2px(getContext(), mWidth), DensityUtil.dip2px(getContext(), mHeight)));

    }

    /**
     * offset must hold at least two values, x then y; position is applied only when present.
     */
    public void setDescription(Description description) {
        mView.getDescription().setEnabled(description.enable);
        mView.getDescription().setText(description.text);
        mView.getDescription().setTextSize(description.fontSize);
        mView.getDescription().setTextColor(Color.parseColor(description.color));
        mView.getDescription().setXOffset(description.offset[0]);
        mView.getDescription().setYOffset(description.offset[1]);
        if (description.position != null) {
            mView.getDescription().setPosition(description.position[0], description.position[1]);
        }
        mView.invalidate();

    }

    /**
     * Applies settings shared by both axes, so it takes AxisBase and serves setXAxis and setYAxis
     * alike; every color string goes through Color.parseColor.
     */
    protected void setBaseXaix(AxisBase xaix, Xais xais) {
        xaix.setXOffset(xais.offset[0]);
        xaix.setYOffset(xais.offset[1]);
        xaix.setEnabled(xais.enable);
        xaix.setDrawLabels(xais.label.enable);
        xaix.setTextColor(Color.parseColor(xais.label.color));
        xaix.setTextSize(xais.label.fontSize);

        xaix.setCenterAxisLabels(xais.label.center);

        xaix.setDrawAxisLine(xais.line.enable);
        //轴线颜色

        xaix.setAxisLineColor(Color.parseColor(xais.line.color));

        //轴线粗细
        xaix.setAxisLineWidth(xais.line.width);
        // The granularity value is applied only when enabled; otherwise the earlier value stays
        // but is ignored.
        if (xais.granularity.enable == true) {
            xaix.setGranularityEnabled(xais.granularity.enable);
            xaix.setGranularity((float) xais.granularity.value);
        } else {
            xaix.setGranularityEnabled(xais.granularity.enable);
        }

        xaix.setDrawGridLines(xais.gridLine.enable);
        xaix.setGridColor(Color.parseColor(xais.gridLine.color));
        xaix.setGridLineWidth(xais.gridLine.width);


        xaix.setDrawLimitLinesBehindData(xais.drawLimitLinesBehindData);

        // Passing null removes any earlier dash effect, so switching dashes off shows on the next
        // draw.
        if (xais.gridLine.dashLine.enable == false) {
            xaix.setGridDashedLine(null);
        } else {
            xaix.enableGridDashedLine(xais.gridLine.dashLine.length, xais.gridLine.dashLine.spaceLength, xais.gridLine.dashLine.phase);
        }

        // Limit lines are rebuilt from scratch on each call, and only entries whose type is "add"
        // end up on the axis.
        xaix.removeAllLimitLines();
        for (LimitLine limitLine : xais.limitLines) {
            com.github.mikephil.charting.components.LimitLine line = new com.github.mikephil.charting.components.LimitLine((float) limitLine.value);
            line.setLabel(limitLine.desc);
            line.setLineColor(Color.parseColor(limitLine.color));
            line.setTextColor(Color.parseColor(limitLine.textColor));
            if (limitLine.type.equals("add")) {
                xaix.addLimitLine(line);
            } else {
                xaix.removeLimitLine(line);
            }
        }

    }

    public Xais xXais;

    /**
     * position and label.positon must be XAxisPosition names such as "BOTTOM"; when both are set,
     * label.positon is applied last and wins. The x animation replays on each call, with a
     * duration of 0 when disabled.
     */
    public void setXAxis(Xais aXais) {
        this.xXais = aXais;
        XAxis xAxis = mView.getXAxis();
        if (!TextUtils.isEmpty(aXais.position)) {
            xAxis.setPosition(XAxis.XAxisPosition.valueOf(aXais.position));
        }
        setBaseXaix(xAxis, aXais);
        xAxis.setLabelRotationAngle(aXais.orationAngle);
        if (!TextUtils.isEmpty(aXais.label.positon)) {
            xAxis.setPosition(XAxis.XAxisPosition.valueOf(aXais.label.positon));
        }

        //动画设置

        if (aXais.animate.enable) {
            // easingFunction must name an Easing.EasingOption constant, and the duration is
            // truncated to whole milliseconds.
            mView.animateX((int) aXais.animate.duration, Easing.EasingOption.valueOf(aXais.animate.easingFunction));
        } else {
            mView.animateX(0);
        }

        // With custom labels the label count equals the list size and each axis value is truncated
        // to an index: 2.7 shows xLabels.get(2). A value outside 0 to size − 1 throws, so the
        // data's x range must match the list.
        if (aXais.xLabels.size() != 0) {
            xAxis.setLabelCount(aXais.xLabels.size());
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return aXais.xLabels.get((int) value);
                }
            });
        }
        mView.invalidate();
    }

    public Xais yXais;

    /**
     * Only the left axis is configured, the right one being disabled in initView. Unlike setXAxis,
     * position is applied after label.positon and wins when both are set; both must be
     * YAxisLabelPosition names such as "OUTSIDE_CHART".
     */
    public void setYAxis(Xais yXais) {
        this.yXais = yXais;
        YAxis yAxis = mView.getAxisLeft();
        setBaseXaix(yAxis, yXais);
        if (!TextUtils.isEmpty(yXais.label.positon)) {
            yAxis.setPosition(YAxis.YAxisLabelPosition.valueOf(yXais.label.positon));
        }
        if (yXais.animate.enable) {
            mView.animateY((int) yXais.animate.duration, Easing.EasingOption.valueOf(yXais.animate.easingFunction));
        } else {
            mView.animateY(0);
        }


        if (!TextUtils.isEmpty(yXais.position)) {
            yAxis.setPosition(YAxis.YAxisLabelPosition.valueOf(yXais.position));
        }
        mView.invalidate();
    }


    /**
     * Each alignment, orientation, direction and form string must match its Legend enum constant
     * or valueOf throws. setCustom replaces the generated entries, so the legend shows exactly
     * lengend.data in order.
     */
    public void setLengen(Lengend lengend) {
        Legend legend = mView.getLegend();
        legend.setWordWrapEnabled(lengend.workWrapEnable);
        legend.setEnabled(lengend.enable);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.valueOf(lengend.verticalAlignment));
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.valueOf(lengend.horizontalAlignment));
        legend.setOrientation(Legend.LegendOrientation.valueOf(lengend.orientation));
        legend.setDirection(Legend.LegendDirection.valueOf(lengend.direction));
        List<LegendEntry> entrys = new ArrayList<>();
        for (LengendData data : lengend.data) {
            LegendEntry entry = new LegendEntry();
            entry.label = data.label;
            entry.formColor = Color.parseColor(data.formColor);
            entry.formSize = data.formSize;
            entry.formLineWidth = data.formLineWidth;
            entry.form = Legend.LegendForm.valueOf(data.form);
            entrys.add(entry);
        }
        legend.setCustom(entrys);
        mView.invalidate();
    }
}
