/*
 * Draws the y-axis side of the chart: one label and dashed grid line per y item, the unit symbol,
 * and translucent bands for the normal, low-fever and high-fever ranges. It maps values to pixels
 * with the same step, span and 40 dp bottom strip as CurveLineChart and reads that class's static
 * limits. So, given the same y items, unit and height, its lines and bands line up with the
 * plotted curve. setYItem and onMeasure must run before onDraw, which throws when no y items are
 * set.
 */
package com.tuya.sdk.panel.component.lineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class CurveYAxisView extends View {
    private Context mContext;
    private int mWidth;
    private int mHeight;
    private int mOutsideWidth;
    private int mOutsideHeight;

    private String[] mYAxis = new String[]{};
    private int mYAxisTextColor = Color.parseColor("#8E9091");
    private float mYAxisFontSize = 14;
    private int mYAxisHeight;
    private float mYAxisMax;
    private boolean isCentigrade;

    /**
     * Opacity fractions are multiplied by 255 to give a paint alpha; for example, 0.1 gives 25 and
     * 0.15 gives 38.
     */
    private float normalTempColorOpacity = 0.1f;
    private int normalTempAreaColor = Color.parseColor("#7ED321");
    private float lowFeverColorOpacity = 0.15f;
    private int lowFeverTempAreaColor = Color.parseColor("#f5a623");
    private float highFeverColorOpacity = 0.15f;
    private int highFeverTempAreaColor = Color.parseColor("#FF0002");

    private static final int mBottomHeight = 40;

    private Paint mYAxisPaint = new Paint();

    private float myAxisInterval;
    private float myAxisDistance;
    private Paint mDottedPaint = new Paint();
    /**
     * Dashes are 20 px long with 20 px gaps, starting at phase 1.
     */
    private DashPathEffect mEffect = new DashPathEffect(new float[]{20, 20}, 1);

    public CurveYAxisView(Context context) {
        this(context, null);
    }

    public CurveYAxisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurveYAxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Unlike CurveLineChart, missing y items throw here instead of drawing a placeholder.
        if (mYAxis.length == 0) {
            throw new IllegalArgumentException("X or Y items is null");
        }
        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);
        // setAlpha must follow setColor, because setColor replaces the alpha along with the
        // colour.
        mDottedPaint.setColor(Color.parseColor("#7A8FAC"));
        mDottedPaint.setStrokeWidth(dip2px(1));
        mDottedPaint.setStyle(Paint.Style.STROKE);
        mDottedPaint.setPathEffect(mEffect);
        mDottedPaint.setAlpha((int) (0.15 * 255));
        Path path = new Path();
        // Integer slot height, with line i at the bottom of slot i. With mYAxisHeight 260 and 4
        // items the lines fall at 65, 130, 195 and 260, where CurveLineChart plots those values.
        int dashAreaHeight = mYAxisHeight / mYAxis.length;
        Log.e("wing", "" + mHeight);
        for (int i = 0; i < mYAxis.length; i++) {
            float baseY = dashAreaHeight * (i + 1);
            path.reset();
            path.moveTo(0, baseY);
            path.lineTo(mWidth, baseY);
            // Each label is drawn 6 dp above its line and 10 dp from the left edge.
            canvas.drawText(mYAxis[i], dip2px(10), baseY - dip2px(6), mYAxisPaint);
            canvas.drawPath(path, mDottedPaint);
        }
        // The unit symbol goes in the empty top slot above the first line.
        if (isCentigrade) {
            canvas.drawText("℃", dip2px(10), (dashAreaHeight - dip2px(6)) / 2, mYAxisPaint);
        } else {
            canvas.drawText("℉", dip2px(10), (dashAreaHeight - dip2px(6)) / 2, mYAxisPaint);
        }
        // Uses the same top-edge value and mapping as CurveLineChart: pixel = (top - value) /
        // myAxisDistance * mYAxisHeight.
        float yAxAxisMinValue = mYAxisMax + myAxisInterval;
        float normatTempMin;
        float normatTempMax;
        float lowFerverNer;
        float highFeverNer;
        if (isCentigrade) {
            normatTempMin = CurveLineChart.C_TEMP_2;
            normatTempMax = CurveLineChart.C_TEMP_3;
            lowFerverNer = CurveLineChart.C_TEMP_4;
            highFeverNer = CurveLineChart.C_TEMP_5;
        } else {
            normatTempMin = CurveLineChart.F_TEMP_2;
            normatTempMax = CurveLineChart.F_TEMP_3;
            lowFerverNer = CurveLineChart.F_TEMP_4;
            highFeverNer = CurveLineChart.F_TEMP_5;
        }

        Paint tempAreaColorPaint = new Paint();
        tempAreaColorPaint.setStyle(Paint.Style.FILL);
        // Smaller values map lower, so the normal band runs from the normatTempMax line down to
        // the normatTempMin line.
        float tempRectTop = ((yAxAxisMinValue - Float.valueOf(normatTempMin)) / myAxisDistance) * mYAxisHeight;
        float baseY = ((yAxAxisMinValue - Float.valueOf(normatTempMax)) / myAxisDistance) * mYAxisHeight;
        tempAreaColorPaint.setColor(normalTempAreaColor);
        tempAreaColorPaint.setAlpha((int) (normalTempColorOpacity * 255));
        canvas.drawRect(0, baseY, mWidth, tempRectTop, tempAreaColorPaint);

        // Each band starts where the previous one ended: low fever spans normatTempMax to
        // lowFerverNer, then baseY moves up to that line for the high-fever band, which reaches
        // highFeverNer.
        tempRectTop = ((yAxAxisMinValue - Float.valueOf(lowFerverNer)) / myAxisDistance) * mYAxisHeight;
        tempAreaColorPaint.setColor(lowFeverTempAreaColor);
        tempAreaColorPaint.setAlpha((int) (lowFeverColorOpacity * 255));
        canvas.drawRect(0, tempRectTop, mWidth, baseY, tempAreaColorPaint);
        baseY = tempRectTop;

        tempRectTop = ((yAxAxisMinValue - Float.valueOf(highFeverNer)) / myAxisDistance) * mYAxisHeight;
        tempAreaColorPaint.setColor(highFeverTempAreaColor);
        tempAreaColorPaint.setAlpha((int) (highFeverColorOpacity * 255));
        canvas.drawRect(0, tempRectTop, mWidth, baseY, tempAreaColorPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY takes the spec size and an AT_MOST width throws; unlike CurveLineChart, the
        // width is never divided by an interval count.
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("width must be EXACTLY,you should set like android:width=\"200dp\"");
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else if (widthMeasureSpec == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("height must be EXACTLY,you should set like android:height=\"200dp\"");
        }
        if (mOutsideWidth > 0) {
            mWidth = dip2px(mOutsideWidth);
        }
        if (mOutsideHeight > 0) {
            mHeight = dip2px(mOutsideHeight);
        }
        // Uses the same 40 dp bottom strip as CurveLineChart, so both plots get the same
        // mYAxisHeight from the same height.
        mYAxisHeight = mHeight - dip2px(mBottomHeight);
        setMeasuredDimension(mWidth, mHeight);
        Log.e("onMeasure", "onMeasure");
    }

    /**
     * dp to px
     *
     * @param dipValue
     * @return
     */
    private int dip2px(float dipValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel.
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * set width
     *
     * @param mWidth
     */
    public void setWidth(int mWidth) {
        // Width in dp, used from the next onMeasure on; nothing here requests a new layout.
        this.mOutsideWidth = mWidth;
    }

    /**
     * set height
     *
     * @param mHeight
     */
    public void setHeight(int mHeight) {
        this.mOutsideHeight = mHeight;
    }

    /**
     * set YAxis value
     *
     * @param mYAxis
     */
    public void setYItem(String[] mYAxis) {
        // Same derivation as CurveLineChart.setYItem; passing the same array to both keeps their
        // mappings equal.
        int yItemSize = mYAxis.length;
        float yAxisMaxValue = Float.valueOf(mYAxis[0]);
        float yAxisMinValue = Float.valueOf(mYAxis[yItemSize - 1]);
        myAxisInterval = (yAxisMaxValue - yAxisMinValue) / (yItemSize - 1);
        myAxisDistance = myAxisInterval * yItemSize;
        this.mYAxis = mYAxis;
        this.mYAxisMax = Float.valueOf(mYAxis[0]);

    }

    /**
     * is centigrade
     *
     * @param isCentigrade
     */
    public void setIsentigrade(boolean isCentigrade) {
        this.isCentigrade = isCentigrade;
    }

    /**
     * yAxis font size
     *
     * @param mYAxisFontSize
     */
    public void setYAxisFontSize(float mYAxisFontSize) {
        this.mYAxisFontSize = mYAxisFontSize;
    }

    /**
     * Colour and opacity are set separately: onDraw applies the colour, then overrides its alpha
     * with the opacity.
     */
    public void setNormalTempColorOpacity(float normalTempColorOpacity) {
        this.normalTempColorOpacity = normalTempColorOpacity;
    }

    public void setNormalTempAreaColor(int normalTempAreaColor) {
        this.normalTempAreaColor = normalTempAreaColor;
    }

    public void setLowFeverColorOpacity(float lowFeverColorOpacity) {
        this.lowFeverColorOpacity = lowFeverColorOpacity;
    }

    public void setLowFeverTempAreaColor(int lowFeverTempAreaColor) {
        this.lowFeverTempAreaColor = lowFeverTempAreaColor;
    }

    public void setHighFeverColorOpacity(float highFeverColorOpacity) {
        this.highFeverColorOpacity = highFeverColorOpacity;
    }

    public void setHighFeverTempAreaColor(int highFeverTempAreaColor) {
        this.highFeverTempAreaColor = highFeverTempAreaColor;
    }
    public void setYAxisTextColor(int mYAxisTextColor) {
        this.mYAxisTextColor = mYAxisTextColor;
    }

}
