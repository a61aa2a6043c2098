/*
 * Draws a line chart in one custom View. onMeasure fixes the pixel size, lets non-zero dp values
 * from setWidth/setHeight override it, and reserves a bottom band for the X labels. onDraw
 * rebuilds the Y labels from the maximum and count, then paints dashed grid lines, axis labels,
 * the line segments, a translucent fill under them, and finally ring markers with value text. Each
 * point i is placed at the x computed for X label i, and point values are decimal strings parsed
 * on every draw. Setters only store values; none of them invalidates the view or requests layout.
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

import com.tuya.sdk.panel.common.utils.DensityUtil;

public class SimpleLineChart extends View {

    /**
     * Height in dp of the band under the plot area that holds the X labels; onMeasure subtracts it
     * from the view height to get mYAxisHeight.
     */
    private static final int mBottomHeight = 40;
    private static final String mNoDataMsg = "no data";
    private static final float mPointRadius = 5;
    private static final float mStrokeWidth = 2;
    /**
     * Pixel size of the view, taken from EXACTLY measure specs or from the dp overrides in
     * onMeasure.
     */
    private int mHeight;
    /**
     * Size overrides in dp from setHeight/setWidth; 0 means unset, so the measure spec size is
     * used.
     */
    private int mOutsideHeight;
    private int mOutsideWidth;
    private int mWidth;
    /**
     * Pixel height of the plot area: y 0 is its top, and value 0 sits at this y.
     */
    private int mYAxisHeight;
    /**
     * Value of the top grid line; together with mYAxisNum it drives both setYItem and the
     * value-to-pixel scale in onDraw.
     */
    private float mYAxisMax;
    private int mYAxisNum;
    // y,y坐标的刻度
    private String[] mYAxis = new String[]{};
    // y,y坐标的颜色
    private int mYAxisTextColor = Color.parseColor("#8E9091");
    // y,y坐标的大小
    private float mYAxisFontSize = 14;
    /**
     * Hides or shows the Y labels, including the 0 label; the grid lines are drawn either way.
     */
    private boolean mYAxisIsShow = true;
    // x坐标的刻度
    private String[] mXAxis = new String[]{};
    // x坐标的颜色
    private int mXAxisTextColor = Color.parseColor("#8E9091");
    // x坐标的大小
    private float mXAxisFontSize = 12;

    // 折线图数据点
    private String[] mPoints = new String[]{};
    // mPoint的颜色
    private int mPointColor = Color.parseColor("#8E9091");
    // point的文本颜色
    private int mPointTextColor = Color.parseColor("#8E9091");
    // point的文本大小
    private float mPointFontSize = 14;
    // 阴影颜色和透明度
    private int mShadowColor = 0;
    /**
     * Range 0 to 1, multiplied by 255 to give the fill alpha; at the default of 0 the fill under
     * the line is fully transparent.
     */
    private float mShadowColorOpacity = 0.0f;

    // 虚线效果
    DashPathEffect mEffect = new DashPathEffect(new float[]{20, 20}, 1);
    // X,Y轴的画笔
    private Paint mXAxisPaint = new Paint();
    private Paint mYAxisPaint = new Paint();
    // 虚线的画笔
    private Paint mDottedPaint = new Paint();
    private Context mContext;

    public SimpleLineChart(Context context) {
        this(context, null);
    }

    public SimpleLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private int dip2px(float dipValue) {
        return DensityUtil.dip2px(mContext, dipValue);
    }

    /**
     * Builds mYAxisNum labels from top to bottom, each the truncated value mYAxisMax / mYAxisNum *
     * (mYAxisNum - i). For example, max 100 and num 4 give 100, 75, 50, 25, and onDraw adds 0
     * separately. If either input is not positive, mYAxis keeps its previous contents.
     */
    private void setYItem() {
        if (mYAxisMax > 0 && mYAxisNum > 0) {
            String[] array = new String[mYAxisNum];
            for (int i = 0; i < mYAxisNum; i++) {
                array[i] = String.valueOf((int) (mYAxisMax / mYAxisNum * (mYAxisNum - i)));
            }
            mYAxis = array;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs on every draw, so new values from setYAxisMax/setYAxisNum show up at the next
        // redraw.
        setYItem();
        // The message uses whatever size and colour mXAxisPaint holds at this point, because the X
        // paint is only configured further down.
        if (mXAxis.length == 0 || mYAxis.length == 0) {
            int msgWidth = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, mWidth / 2 - msgWidth / 2, mHeight / 2, mXAxisPaint);
            return;
        }
        mXAxisPaint.setTextSize(dip2px(mXAxisFontSize));
        mXAxisPaint.setColor(mXAxisTextColor);
        mXAxisPaint.setAntiAlias(true);

        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);
        if (mPoints == null || mPoints.length == 0) {
            int msgWidth = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, mWidth / 2 - msgWidth / 2, mHeight / 2, mXAxisPaint);
            return;
        }
        // Splits the plot height into one more band than there are labels. Label i sits on the
        // line at yStep * (i + 1), and value 0 sits at mYAxisHeight. For example, 400 px with 4
        // labels gives lines at 80, 160, 240 and 320.
        int yStep = mYAxisHeight / (mYAxis.length + 1);
        // 虚线和画笔设置
        mDottedPaint.setColor(Color.parseColor("#7A8FAC"));
        mDottedPaint.setStrokeWidth(dip2px(1f));
        mDottedPaint.setStyle(Paint.Style.STROKE);
        mDottedPaint.setPathEffect(mEffect);
        // 15% opacity: 255 * 0.15 truncates to alpha 38.
        mDottedPaint.setAlpha((int)(255 * 0.15));

        Path linePath = new Path();
        Log.e("wing", mHeight + "");
        for (int i = 0; i < mYAxis.length; i++) {
            float y = yStep * (i + 1);
            // Resetting makes each grid line a separate one-segment path instead of adding to the
            // previous ones.
            linePath.reset();
            linePath.moveTo(0, y);
            linePath.lineTo(mWidth, y);
            if (mYAxisIsShow) {
                // Label drawn 10dp from the left edge, with its baseline 6dp above its grid line.
                canvas.drawText(mYAxis[i], dip2px(10), y - dip2px(6), mYAxisPaint);
            }
            canvas.drawPath(linePath, mDottedPaint);
        }
        // 绘制 y 轴的 0 刻度
        if (mYAxisIsShow) {
            canvas.drawText("0", dip2px(10), mYAxisHeight - dip2px(6), mYAxisPaint);
        }
        int range = mXAxis.length;
        // 存诸X轴上data points集
        int[] startX = new int[range];
        Log.e("wing", startX.length + "");
        // 画X轴文字,同时设定折线点坐标，y坐标统一
        int charWidth = (int) mXAxisPaint.measureText(mYAxis[0]);
        int charInterval = dip2px(5);
        // Splits the width, less a 5dp gap, evenly among the X labels; for example, 1000 px with a
        // 10 px gap and 6 labels gives 165 px per label.
        int intervalX = (mWidth - charInterval) / mXAxis.length;
        // Baseline for the X labels: the plot height plus half of (bottom band + Y font size),
        // which puts the text roughly in the middle of the bottom band.
        int startY = mYAxisHeight + (dip2px(mBottomHeight) + dip2px(mYAxisFontSize)) / 2;
        for (int i = 0; i < mXAxis.length; i++) {
            String item = mXAxis[i];
            int axisX = charWidth + i * intervalX;
            canvas.drawText(item, axisX + charInterval, startY, mXAxisPaint);
            // 记录画折线图时，折线坐标
            startX[i] = (int) (axisX + mXAxisPaint.measureText(mXAxis[i]) / 2 + charInterval + 10);
        }
        // 画折线图,从top到bottom依此为：折线点，折线，阴影
        Paint pointPaint = new Paint();
        pointPaint.setColor(mPointColor);
        pointPaint.setAntiAlias(true);
        // A white disc of 3dp drawn over the 5dp coloured disc turns each point into a ring.
        Paint ponitWhitePaint = new Paint();
        ponitWhitePaint.setColor(Color.WHITE);
        ponitWhitePaint.setAntiAlias(true);
        Paint linePaint = new Paint();
        linePaint.setColor(mPointColor);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(dip2px(2f));
        Paint pointTextPaint = new Paint();
        pointTextPaint.setTextSize(dip2px(mPointFontSize));
        pointTextPaint.setColor(mPointTextColor);
        pointTextPaint.setAntiAlias(true);

        int lastPointY;
        int poitX;
        int poitY = 0;
        Path path = new Path();
        // The fill outline starts on the zero baseline under the first point.
        path.moveTo(startX[0], mYAxisHeight);
        // Value mapped to the top of the view, one band above mYAxisMax. With max 100 and num 4 it
        // is 125, so y = height * (125 - v) / 125; at 400 px, v = 50 gives 240, which matches the
        // "50" grid line.
        float maxValue = mYAxisMax * (mYAxisNum + 1) / mYAxisNum;

        for (int i = 0; i < mPoints.length; i++) {
            String strPoint = mPoints[i];
            // Keeps the previous point's y so that the segment from point i-1 to point i can be
            // drawn.
            lastPointY = poitY;
            // Double.valueOf throws NumberFormatException for an entry that is not numeric.
            poitY = (int) (mYAxisHeight * ((maxValue - Double.valueOf(strPoint)) / maxValue));
            poitX = startX[i];
            path.lineTo(poitX, poitY);
            // The first point only extends the fill outline; each later point draws one segment
            // back to its predecessor.
            if (i > 0) {
                canvas.drawLine(startX[i - 1], lastPointY, poitX, poitY, linePaint);
            }
        }

        // 折线阴影
        Paint shadowPaint = new Paint();
        shadowPaint.setColor(mShadowColor);
        shadowPaint.setAlpha((int) (mShadowColorOpacity * 255));
        // Drops to the baseline at the x of the last X label, then close() returns to the start,
        // which gives the area under the line.
        path.lineTo(startX[mXAxis.length - 1], mYAxisHeight);
        path.close();
        canvas.drawPath(path, shadowPaint);

        //画折线之后画点和数值文字
        for (int i = 0; i < mPoints.length; i++) {
            String strPoint = mPoints[i];
            // Recomputes the same y as the first loop, so each marker and its text land exactly on
            // the line's vertices.
            int point_y = (int) (mYAxisHeight * ((maxValue - Double.valueOf(strPoint)) / maxValue));
            path.lineTo(startX[i], point_y);
            canvas.drawCircle(startX[i], point_y, dip2px(mPointRadius), pointPaint);
            canvas.drawCircle(startX[i], point_y, dip2px(3), ponitWhitePaint);
            // Value text drawn 10dp left of and 10dp above the point centre.
            canvas.drawText(strPoint, startX[i] - dip2px(10), point_y - dip2px(10), pointTextPaint);
        }

    }

    /**
     * Only an EXACTLY spec sets the size; an AT_MOST width throws, and other modes keep the
     * previous value. Non-zero dp overrides are applied after the spec, so they always win.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY) {
            mWidth = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("width must be EXACTLY,you should set like android:width=\"200dp\"");
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            mHeight = heightSpecSize;
        } else if (widthMeasureSpec == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("height must be EXACTLY,you should set like android:height=\"200dp\"");
        }
        if (mOutsideWidth > 0) {
            mWidth = dip2px(mOutsideWidth);
        }
        if (mOutsideHeight > 0) {
            mHeight = dip2px(mOutsideHeight);
        }
        // Calculated only here, so onDraw relies on at least one measure pass; for example, a
        // 240dp height leaves a 200dp plot area.
        mYAxisHeight = mHeight - dip2px(mBottomHeight);
        setMeasuredDimension(mWidth, mHeight);
        Log.e("onMeasure", "onMeasure");
    }

    /**
     * Value in dp, applied at the next measure pass.
     */
    public void setHeight(int height) {
        this.mOutsideHeight = height;
    }

    public void setPointColor(int pointColor) {
        this.mPointColor = pointColor;
    }

    public void setPointFontSize(float pointFontSize) {
        this.mPointFontSize = pointFontSize;
    }

    public void setPointTextColor(int pointTextColor) {
        this.mPointTextColor = pointTextColor;
    }

    /**
     * Each entry must parse as a number, and point i is drawn at the position of X label i.
     */
    public void setPoints(String[] points) {
        this.mPoints = points;
    }

    public void setShadowColor(int shadowColor) {
        this.mShadowColor = shadowColor;
    }

    public void setShadowColorOpacity(float shadowColorOpacity) {
        this.mShadowColorOpacity = shadowColorOpacity;
    }

    public void setWidth(int width) {
        this.mOutsideWidth = width;
    }

    public void setXAxisFontSize(float xAxisFontSize) {
        this.mXAxisFontSize = xAxisFontSize;
    }

    public void setXAxisTextColor(int xAxisTextColor) {
        this.mXAxisTextColor = xAxisTextColor;
    }

    public void setXItem(String[] array) {
        this.mXAxis = array;
    }

    public void setYAxisFontSize(float yAxisFontSize) {
        this.mYAxisFontSize = yAxisFontSize;
    }

    public void setYAxisIsShow(boolean show) {
        this.mYAxisIsShow = show;
    }

    public void setYAxisMax(float yAxisMax) {
        this.mYAxisMax = yAxisMax;
    }

    public void setYAxisNum(int num) {
        this.mYAxisNum = num;
    }

    public void setYAxisTextColor(int yAxisTextColor) {
        this.mYAxisTextColor = yAxisTextColor;
    }
}
