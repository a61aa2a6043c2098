/*
 * Draws a smoothed line chart of numeric readings: x-axis labels along a bottom strip, a cubic
 * Bezier path through the points, and at every xIntervalNum-th point a marker and value label
 * coloured by the threshold band its value falls in. The setters only store configuration.
 * setYItem derives the step and span that onDraw uses to turn values into y pixels, and onMeasure
 * fixes mWidth, mHeight and mYAxisHeight, so both must run before a meaningful draw. onDraw pads
 * the point list so calControlPoints always has four neighbours, and it reads the control points
 * left in the ctrl fields right after each call.
 */
package com.tuya.sdk.panel.component.lineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CurveLineChart extends View {
    private Context mContext;
    private int mWidth;
    private int mHeight;
    private int mOutsideWidth;
    private int mOutsideHeight;
    private float mYAxisMax;
    private String[] mYAxis = new String[]{};
    private float mYAxisFontSize = 14;
    private int mYAxisHeight;
    private String[] mXAxis = new String[]{};
    private int mXAxisTextColor = Color.parseColor("#8E9091");
    private float mXAxisFontSize = 14;
    private int mPointColor = Color.parseColor("#8E9091");
    private String[] mPoints = new String[]{};
    private int mPointNormalTextColor = Color.parseColor("#09D672");
    private int mPointLowFeverTextColor = Color.parseColor("#FFBD4F");
    private int mPointHighFeverTextColor = Color.parseColor("#ED5657");
    private int mPointOtherTextColor = Color.BLACK;
    private float mPointFontSize = 14;
    private boolean isCentigrade;
    private Paint mXAxisPaint = new Paint();
    /**
     * Value step between adjacent y-axis labels, derived by setYItem; the top edge of the plot
     * maps to mYAxisMax plus one step.
     */
    private float myAxisInterval;
    /**
     * Value span mapped onto mYAxisHeight: one step per y label, so it is one step wider than the
     * label range.
     */
    private float myAxisDistance;

    private static final int mBottomHeight = 40;
    private static final float mStrokeWidth = 2;
    private static final float mPointRadius = 4;
    private static final String mNoDataMsg = "no data";
    /**
     * Celsius band limits used by onDraw and by CurveYAxisView: C_TEMP_2 to C_TEMP_3 is normal, up
     * to C_TEMP_4 low fever, up to C_TEMP_5 high fever.
     */
    public static float C_TEMP_1 = 35f;
    public static float C_TEMP_2 = 35.8f;
    public static float C_TEMP_3 = 37.4f;
    public static float C_TEMP_4 = 38.5f;
    public static float C_TEMP_5 = 42.2f;

    /**
     * Fahrenheit counterparts of the Celsius limits, chosen when isCentigrade is false.
     */
    public static float F_TEMP_1 = 95f;
    public static float F_TEMP_2 = 96.4f;
    public static float F_TEMP_3 = 99.4f;
    public static float F_TEMP_4 = 101.3f;
    public static float F_TEMP_5 = 108.2f;
    /**
     * Every xIntervalNum-th x label and point marker is shown; 0 hides all labels and markers, and
     * a nonzero value also divides the measured width in onMeasure.
     */
    private int xIntervalNum;


    public CurveLineChart(Context context) {
        this(context, null);
    }

    public CurveLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurveLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Outputs of calControlPoints, read by onDraw immediately after each call; they hold only the
     * last computed segment.
     */
    private float ctrlX1;
    private float ctrlY1;
    private float ctrlX2;
    private float ctrlY2;

    /**
     * Computes the bezier control points for the segment from cur to next.
     */
    private void calControlPoints(PointF prev, PointF cur, PointF next, PointF nnext) {
        float prevX = prev.getPointX();
        float prevY = prev.getPointY();
        float curX = cur.getPointX();
        float curY = cur.getPointY();
        float nextX = next.getPointX();
        float nextY = next.getPointY();
        float nnextX = nnext.getPointX();
        float nnextY = nnext.getPointY();
        // m1 is the midpoint of prev and cur, m2 the midpoint of cur and next; m2 is kept in
        // secondLeftX/Y and firstRightX/Y.
        float firstLeftX = (prevX + curX) / 2;
        float secondLeftX = (curX + nextX) / 2;
        float secondLeftY = (curY + nextY) / 2;

        float firstDistance = (float) Math.sqrt((float) (Math.pow(curX - prevX, 2) + Math.pow(curY - prevY, 2)));
        float secondDistance = (float) Math.sqrt((float) (Math.pow(nextX - curX, 2) + Math.pow(nextY - curY, 2)));
        float thirdDistance = (float) Math.sqrt((float) (Math.pow(nnextX - nextX, 2) + Math.pow(nnextY - nextY, 2)));

        // Each midpoint chord is split in proportion to the neighbouring segment lengths; at the
        // padded first point prev equals cur, so firstPercent is 0, and at the padded last point
        // nnext equals next, so secondPercent is 1.
        float firstPercent = firstDistance / (firstDistance + secondDistance);
        float secondPercent = secondDistance / (thirdDistance + secondDistance);
        float firstLeftY = (curY + prevY) / 2;
        float firstRightX = secondLeftX;
        float firstRightY = (nextY + curY) / 2;
        float secondRightX = firstRightX + ((nnextX + nextX) / 2 - secondLeftX) * secondPercent;
        float secondRightY = firstRightY + ((nnextY + nextY) / 2 - firstRightY) * secondPercent;
        // firstLeft becomes the split point on the m1-m2 chord, and secondRight is the split point
        // on the m2-m3 chord, m3 being the midpoint of next and nnext.
        firstLeftX = firstLeftX + (secondLeftX - firstLeftX) * firstPercent;
        firstLeftY = firstLeftY + (firstRightY - firstLeftY) * firstPercent;

        // ctrl1 is cur shifted by half the vector from the first split point to m2, rounded up to
        // a whole pixel. Example for the first segment with cur (0,0) and next (40,20): m2 is
        // (20,10) and the split point is cur itself, so ctrl1 is (10,5), a quarter of the way
        // along the chord.
        ctrlX1 = (float) Math.ceil(firstLeftX + (secondLeftX - firstLeftX) * 0.5 + curX - firstLeftX);
        ctrlY1 = (float) Math.ceil(firstLeftY + (secondLeftY - firstLeftY) * 0.5 + curY - firstLeftY);
        // ctrl2 is next shifted by half of m2 minus the second split point; on the last segment
        // that split point is next, so ctrl2 lands a quarter of the chord back from next.
        ctrlX2 = (float) Math.ceil(secondRightX + (secondLeftX - secondRightX) * 0.5 + nextX - secondRightX);
        ctrlY2 = (float) Math.ceil(secondRightY + (secondLeftY - secondRightY) * 0.5 + nextY - secondRightY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without y items the value mapping is undefined, so only the centred placeholder text is
        // drawn.
        if (mYAxis.length == 0) {
            canvas.drawText(mNoDataMsg, mWidth / 2 - (int) (mXAxisPaint.measureText(mNoDataMsg)) / 2, mHeight / 2, mXAxisPaint);
            return;
        }
        mXAxisPaint.setTextSize(dip2px(mXAxisFontSize));
        mXAxisPaint.setColor(mXAxisTextColor);
        mXAxisPaint.setAntiAlias(true);
        // Value at the top edge of the plot, one step above the first y label; y pixel = (this -
        // value) / myAxisDistance * mYAxisHeight. With y items 42, 40, 38, 36 the step is 2, the
        // span 8 and the top 44, so 42 lands a quarter of the way down and 36 lands at
        // mYAxisHeight.
        float yAxAxisMinValue = mYAxisMax + myAxisInterval;
        float normatTempMin;
        float normatTempMax;
        float lowFerverNer;
        float highFeverNer;
        // CurveYAxisView makes the same unit-based pick, so the point colours match its shaded
        // bands.
        if (isCentigrade) {
            normatTempMin = C_TEMP_2;
            normatTempMax = C_TEMP_3;
            lowFerverNer = C_TEMP_4;
            highFeverNer = C_TEMP_5;
        } else {
            normatTempMin = F_TEMP_2;
            normatTempMax = F_TEMP_3;
            lowFerverNer = F_TEMP_4;
            highFeverNer = F_TEMP_5;
        }
        if (mXAxis.length == 0) {
            canvas.drawText(mNoDataMsg, mWidth / 2 - (int) (mXAxisPaint.measureText(mNoDataMsg)) / 2, mHeight / 2, mXAxisPaint);
            return;
        }

        // Holds the x pixel of each slot, and the point of the same index reuses it, so mPoints
        // must have no more entries than mXAxis.
        int[] xIntervalArray = new int[mXAxis.length];
        // Slots start after the first y label's width plus a 5 dp border, and integer division
        // splits the remaining width evenly. Example at density 1 with mWidth 600, dxWidth 20 and
        // 5 x items: (600 - 5 - 30) / 5 = 113 px per slot.
        int dxWidth = (int) mXAxisPaint.measureText(mYAxis[0]);
        int border = dip2px(5);
        int xInterval = (mWidth - border - (dxWidth * 3 / 2)) / mXAxis.length;
        // Puts the text baseline about midway down the bottom strip: at density 1 with a 14 dp
        // font it is (40 + 14) / 2 = 27 px below mYAxisHeight.
        int baseY = (dip2px(mBottomHeight) + dip2px(mYAxisFontSize)) / 2 + mYAxisHeight;
        for (int i = 0; i < mXAxis.length; i++) {
            if (xIntervalNum != 0 && i % xIntervalNum == 0) {
                canvas.drawText(mXAxis[i], xInterval * i + dxWidth + border, baseY, mXAxisPaint);
            }
            // Point x is the label start plus half the label width plus 10 px, computed for every
            // slot even when its label is skipped.
            int baseX = (int) (xInterval * i + dxWidth + mXAxisPaint.measureText(mXAxis[i]) / 2 + border + 10);
            xIntervalArray[i] = baseX;
        }
        if (mPoints == null || mPoints.length == 0) {
            canvas.drawText(mNoDataMsg, mWidth / 2 - (int) (mXAxisPaint.measureText(mNoDataMsg)) / 2, mHeight / 2, mXAxisPaint);
            return;
        }
        Paint mPaint = new Paint();
        mPaint.setColor(mPointColor);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(dip2px(mStrokeWidth));
        Path path = new Path();
        // The first point is stored twice and the last three times, giving n + 3 entries for n
        // points, so every segment has a prev and an nnext for calControlPoints.
        List<PointF> pointFs = new ArrayList<>();
        for (int i = 0; i < mPoints.length; i++) {
            // Each entry must parse as a float, or Float.valueOf throws.
            float baseY1 = (yAxAxisMinValue - (float) (Float.valueOf(mPoints[i]))) / myAxisDistance * mYAxisHeight;
            float baseX = xIntervalArray[i];
            pointFs.add(new PointF(baseX, baseY1));
            if (i == 0) {
                pointFs.add(new PointF(baseX, baseY1));
            }
            if (i == mPoints.length - 1) {
                pointFs.add(new PointF(baseX, baseY1));
                pointFs.add(new PointF(baseX, baseY1));
            }
        }
        path.moveTo(pointFs.get(0).getPointX(), pointFs.get(0).getPointY());
        int size = pointFs.size();
        // Runs n - 1 times; iteration i draws from point i to point i + 1, which sits at list
        // index i + 2. A single point gives four entries and no curve, only the moveTo.
        for (int i = 0; i < size - 4; i++) {
            calControlPoints(pointFs.get(i), pointFs.get(i + 1), pointFs.get(i + 2), pointFs.get(i + 3));
            path.cubicTo(ctrlX1, ctrlY1, ctrlX2, ctrlY2, pointFs.get(i + 2).getPointX(), pointFs.get(i + 2).getPointY());
        }
        // Stroke style keeps the open path from being filled as a shape.
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, mPaint);

        // Markers are drawn after the curve so they sit on top of it; a white disc of mPointRadius
        // dp under a smaller coloured disc of mStrokeWidth dp leaves a white ring.
        Paint outerCirclePaint = new Paint();
        outerCirclePaint.setColor(Color.WHITE);
        outerCirclePaint.setAntiAlias(true);
        Paint circlePaint = new Paint();
        circlePaint.setColor(mPointColor);
        circlePaint.setAntiAlias(true);
        Paint textPitPaint = new Paint();
        textPitPaint.setTextSize(dip2px(mPointFontSize));
        textPitPaint.setAntiAlias(true);
        for (int i = 0; i < mPoints.length; i++) {
            float y = (yAxAxisMinValue - (float) (Float.valueOf(mPoints[i]))) / myAxisDistance * mYAxisHeight;
            float x = xIntervalArray[i];
            path.lineTo(x, y);
            // A value above highFeverNer matches no branch and keeps the colours the previous
            // point set, because the paints are reused across iterations.
            if (Float.valueOf(mPoints[i]) < normatTempMin) {
                textPitPaint.setColor(mPointOtherTextColor);
                circlePaint.setColor(mPointOtherTextColor);
            } else if (Float.valueOf(mPoints[i]) >= normatTempMin && Float.valueOf(mPoints[i]) <= normatTempMax) {
                textPitPaint.setColor(mPointNormalTextColor);
                circlePaint.setColor(mPointNormalTextColor);
            } else if (Float.valueOf(mPoints[i]) > normatTempMax && Float.valueOf(mPoints[i]) <= lowFerverNer) {
                textPitPaint.setColor(mPointLowFeverTextColor);
                circlePaint.setColor(mPointLowFeverTextColor);
            } else if (Float.valueOf(mPoints[i]) > lowFerverNer && Float.valueOf(mPoints[i]) <= highFeverNer) {
                textPitPaint.setColor(mPointHighFeverTextColor);
                circlePaint.setColor(mPointHighFeverTextColor);
            }
            // The value text starts 10 dp left of and 10 dp above the point.
            if (xIntervalNum != 0 && i % xIntervalNum == 0) {
                canvas.drawCircle(x, y, dip2px(mPointRadius), outerCirclePaint);
                canvas.drawCircle(x, y, dip2px(mStrokeWidth), circlePaint);
                canvas.drawText(mPoints[i], x - dip2px(10), y - dip2px(10), textPitPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY takes the spec size and an AT_MOST width throws; an UNSPECIFIED width leaves
        // mWidth at its previous value.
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
        // Sizes from setWidth and setHeight are in dp and override the measured spec.
        if (mOutsideWidth > 0) {
            mWidth = dip2px(mOutsideWidth);
        }
        if (mOutsideHeight > 0) {
            mHeight = dip2px(mOutsideHeight);
        }
        // A nonzero xIntervalNum divides the width; for example, 900 px with 3 gives 300 px.
        if (xIntervalNum != 0) {
            mWidth = mWidth / xIntervalNum;
        }
        // The plot height excludes the 40 dp bottom strip for x labels; onDraw maps values into
        // 0..mYAxisHeight.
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
        // Adding 0.5 before truncating rounds positive input to the nearest pixel: 5 dp at density
        // 2.75 gives 13.75 + 0.5 = 14.25, so 14.
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * set width
     *
     * @param mWidth
     */
    public void setWidth(int mWidth) {
        // Stored in dp and applied only at the next onMeasure; nothing here requests a new layout.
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
        // Expects at least two evenly spaced items from top to bottom, because the step comes from
        // the first and last values only. For 42, 40, 38, 36 the step is (42 - 36) / 3 = 2 and the
        // span is 2 * 4 = 8.
        int yItemSize = mYAxis.length;
        float yAxisMaxValue = Float.valueOf(mYAxis[0]);
        float yAxisMinValue = Float.valueOf(mYAxis[yItemSize - 1]);
        myAxisInterval = (yAxisMaxValue - yAxisMinValue) / (yItemSize - 1);
        myAxisDistance = myAxisInterval * yItemSize;
        this.mYAxis = mYAxis;
        this.mYAxisMax = Float.valueOf(mYAxis[0]);
    }

    /**
     * set XAxis value
     *
     * @param mXAxis
     */
    public void setXItem(String[] mXAxis) {
        this.mXAxis = mXAxis;
    }


    /**
     * set PointColor
     *
     * @param mPointColor
     */
    public void setPointColor(int mPointColor) {
        this.mPointColor = mPointColor;
    }

    /**
     * set PointFontSize
     *
     * @param mPointFontSize
     */
    public void setPointFontSize(float mPointFontSize) {
        this.mPointFontSize = mPointFontSize;
    }

    /**
     * is centigrade
     *
     * @param isCentigrade
     */
    public void setIsentigrade(boolean isCentigrade) {
        this.isCentigrade = isCentigrade;
    }

    public void setxIntervalNum(int xIntervalNum) {
        this.xIntervalNum = xIntervalNum;
    }

    /**
     * xAxis textcolor
     *
     * @param mXAxisTextColor
     */
    public void setXAxisTextColor(int mXAxisTextColor) {
        this.mXAxisTextColor = mXAxisTextColor;
    }

    /**
     * xAxis fontsize
     *
     * @param mXAxisFontSize
     */
    public void setXAxisFontSize(float mXAxisFontSize) {
        this.mXAxisFontSize = mXAxisFontSize;
    }

    /**
     * points
     *
     * @param mPoints
     */
    public void setPoints(String[] mPoints) {
        // Points stay strings and are parsed on every draw; null is accepted and drawn as the
        // placeholder.
        this.mPoints = mPoints;
    }

    /**
     * yAxis font size
     *
     * @param mYAxisFontSize
     */
    public void setYAxisFontSize(float mYAxisFontSize) {
        this.mYAxisFontSize = mYAxisFontSize;
    }

    public void setmPointNormalTextColor(int mPointNormalTextColor) {
        this.mPointNormalTextColor = mPointNormalTextColor;
    }

    public void setmPointLowFeverTextColor(int mPointLowFeverTextColor) {
        this.mPointLowFeverTextColor = mPointLowFeverTextColor;
    }

    public void setmPointHighFeverTextColor(int mPointHighFeverTextColor) {
        this.mPointHighFeverTextColor = mPointHighFeverTextColor;
    }

    public void setmPointOtherTextColor(int mPointOtherTextColor) {
        this.mPointOtherTextColor = mPointOtherTextColor;
    }
}
