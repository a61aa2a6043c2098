/*
 * Draws a separate Y-axis strip: a vertical axis line plus the Y labels, each centered in the
 * label column. Its padding formulas match MultiLineChart's, so with equal height and font sizes
 * its label rows fall on that chart's baseline and grid rows. onMeasure sets up the paints and
 * then the geometry, and initData narrows the width to fit the widest label. onDraw applies the
 * paints again, then drawYAxis sets mXPoints[0], the axis X, which drawYText reads. Nothing is
 * drawn until both X and Y labels are set.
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

import com.tuya.sdk.panel.common.utils.DensityUtil;

/**
 * 多Y轴线图的Y轴视图
 */

public class MultiYAxisView extends View {

    private Context mContext;
    private String[] mYAxis = {};//Y轴数值
    private int mYAxisTextColor = Color.parseColor("#8E9091");//Y轴文字颜色
    private float mYAxisFontSize = 14;//Y轴字体大小，单位dp
    /**
     * Width of the last Y label, which is taken as the widest.
     */
    private int mYItemMaxWidth;//Y轴文字最大宽度

    private String[] mXAxis = {};//X轴数值
    private float mXAxisFontSize = 12;//X轴字体大小，单位dp

    private int mWidth;
    private int mHeight;

    private int mOutsideHeight;//外部设置的高度，为0使用原始高度


    private int mPaddingBottom;//底部刻度文字底部预留空间
    private int mPaddingTop;//顶部刻度文字顶部预留空间
    private int mYAxisPaddingLeft;//Y轴文字左侧预留空间

    private int mYAxisHeight;
    /**
     * Only the first element is used: the X of the vertical axis line.
     */
    private int[] mXPoints;

    private int mAxisLineColor = Color.parseColor("#58C7ED");//X、Y轴线颜色


    private Paint mYAxisPaint = new Paint();
    private Paint mAxisPaint = new Paint();
    private Path mPath = new Path();


    private static final float mAxisStrokeWidth = 1.0f;//X、Y轴线宽

    public MultiYAxisView(Context context){
        this (context, null);
    }
    public MultiYAxisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MultiYAxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private int dip2px(float dpValue) {
        return DensityUtil.dip2px(mContext,dpValue);
    }

    /**
     * 绘制Y轴
     */
    private void drawYAxis(Canvas canvas){
        mXPoints = new int[mXAxis.length];
        // The axis sits just right of the label column: widest label plus the left padding.
        mXPoints[0] = mYItemMaxWidth + mYAxisPaddingLeft;
        mPath.reset();
        mPath.moveTo(mXPoints[0], mPaddingTop);
        // The line extends half a stroke below the baseline, so it meets the chart's horizontal
        // axis without a gap.
        mPath.lineTo(mXPoints[0],  mYAxisHeight  + dip2px(mAxisStrokeWidth) / 2);
        canvas.drawPath(mPath, mAxisPaint);

    }

    /**
     * 绘制Y轴刻度
     */
    private void drawYText(Canvas canvas){
        //绘制Y轴文字
        int yAxisPerHeight = ( mYAxisHeight  - mPaddingTop) / (mYAxis.length > 1 ? mYAxis.length - 1 : 1);
        for (int i = 0; i < mYAxis.length; i++) {

            float y = mYAxisHeight - i * yAxisPerHeight;

            mPath.reset();
            mPath.moveTo(mXPoints[0] - dip2px(mAxisStrokeWidth) / 2, y);
            mPath.lineTo(mWidth, y);

            //绘制Y轴文字
            canvas.drawText(mYAxis[i],
                            (mYItemMaxWidth + mYAxisPaddingLeft - mYAxisPaint.measureText(mYAxis[i])) / 2,
                            y + dip2px(4), mYAxisPaint);
        }
    }

    /**
     * 初始化数值
     */
    private void initData(){
        if(mOutsideHeight > 0){
            mHeight = mOutsideHeight;
        }
        // These must stay equal to MultiLineChart's paddings, or the labels drift off that chart's
        // rows.
        mPaddingTop = dip2px(2 + mYAxisFontSize)/2;//-2刻度线宽
        mPaddingBottom = dip2px(9 + mXAxisFontSize);
        mYAxisPaddingLeft = dip2px(10);
        mYAxisHeight = mHeight - mPaddingBottom;
        //获取最大Y轴刻度文字宽度
        mYItemMaxWidth =  mYAxis.length > 0 ? (int)mYAxisPaint.measureText(mYAxis[mYAxis.length - 1]) : 0;
        // With no Y labels the width from the measure spec is kept. Otherwise, e.g. 30 + 10 +
        // dip2px(1)/2, which is 0 at density 1 through integer division, gives 40px.
        if(mYItemMaxWidth > 0){
            mWidth = mYItemMaxWidth + mYAxisPaddingLeft + dip2px(mAxisStrokeWidth)/2;
        }

    }

    /**
     * 初始化画笔
     */
    private void initPaint(){
        //Y轴刻度文字画笔
        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);
        //轴线画笔
        mAxisPaint.setColor(mAxisLineColor);
        mAxisPaint.setStrokeWidth(dip2px(mAxisStrokeWidth));
        mAxisPaint.setAntiAlias(true);
        mAxisPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paints are applied again on every draw, so color changes made through the setters show
        // without a new measure.
        initPaint();
        // X labels are required as well, because drawYAxis sizes mXPoints from their count and
        // writes index 0.
        if(mXAxis.length == 0 || mYAxis.length == 0){
            return;
        }

        drawYAxis(canvas);
        drawYText(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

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
        // initPaint must come first because initData measures label text with mYAxisPaint.
        initPaint();
        initData();
        setMeasuredDimension(mWidth, mHeight);
        Log.e("onMeasure", "onMeasure");
    }

    /**
     * ---------------以下是对应的set方法-------------------
     */

    /**
     * 设置X轴刻度字段
     */
    public void setXItem(String[] xAxis) {
        mXAxis = xAxis;
    }

    /**
     * 设置Y轴刻度字段
     */
    public void setYItem(String[] yAxis) {
        mYAxis = yAxis;
    }

    /**
     * 设置Y轴刻度字体大小,单位dp
     */
    public void setYAxisFontSize(float yAxisFontSize) {
        mYAxisFontSize = yAxisFontSize;
    }


    /**
     * 设置Y轴刻度字体颜色
     */
    public void setYAxisTextColor(int yAxisTextColor) {
        mYAxisTextColor = yAxisTextColor;
    }

    /**
     * 设置X轴刻度字体大小，单位dp
     */
    public void setXAxisFontSize(float xAxisFontSize) {
        mXAxisFontSize = xAxisFontSize;
    }


    /**
     * 设置限定控件高度，0表示使用默认高度
     */
    public void setHeight(float height) {
        // Replaces the measured height in initData and is used directly as pixels.
        mOutsideHeight = (int)height;
    }


    /**
     * 设置X\Y轴线条颜色，示例Color.parseColor("#FFFFFF")
     */
    public void setAxisLineColor(int axisLineColor) {
        mAxisLineColor = axisLineColor;
    }

}
