/*
 * Draws several data series, given as strings, as polylines over a shared row of X labels and a
 * numeric Y range, with optional grid lines and a tooltip on tap. onMeasure accepts only exact
 * sizes, then initPaint and initData turn the setter values into pixel geometry: paddings, plot
 * baseline, step width, point count and drawing width. onDraw runs its steps in a fixed order:
 * drawXTextAndYAxis fills mXPoints and finds the tapped column, drawYTextAndXAxis and drawLine
 * read mXPoints, and drawTips uses the column. A touch only records an X coordinate and asks for a
 * redraw, and the hit test runs while drawing. The setters only store values, so any change to
 * geometry takes effect at the next measure.
 */
package com.tuya.sdk.panel.component.lineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.sdk.panel.common.utils.DensityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 多Y轴线图
 */

public class MultiLineChart extends View {

    private Context mContext;
    private String[] mYAxis = {};//Y轴数值
    private int mYAxisTextColor = Color.parseColor("#8E9091");//Y轴文字颜色
    private float mYAxisFontSize = 14;//Y轴字体大小，单位dp
    private int mYItemMaxWidth;//Y轴文字最大宽度
    private String mYAxisUnit = "";//Y轴单位

    private String[] mXAxis = {};//X轴数值
    private int mXAxisTextColor = Color.parseColor("#8E9091");//X轴文字颜色
    private float mXAxisFontSize = 12;//X轴字体大小，单位dp
    /**
     * Number of X positions laid out; it can exceed mXAxis.length when an outside width asks for
     * more steps than there are labels.
     */
    private int mXAxisNum;//X轴显示Item个数
    private int mXAxisPerWidth;//X轴每个Item刻度的宽度
    private int mXAxisPerWidthDp;//X轴每个Item刻度的宽度，单位dp
    /**
     * Must be at least 1, because drawXTextAndYAxis takes each index modulo this value.
     */
    private int mXAxisInterval = 1;//X轴显示标准刻度的间隔

    private int mTouchRealIndex;//当前点击位置
    private boolean mIsShowTips = false;//是否显示点击数值提示
    private boolean mIsTipsShow = false;//提示当前是否已显示
    /**
     * Half of one labelled interval in px, used both as the half-width of the touch hit window and
     * of the highlight band.
     */
    private float mXShowInterval;//X轴显示数值基本间隔
    private float mTouchX;//点击的位置X
    /**
     * Snapped X of the matched column, or -1 when the current draw matched none.
     */
    private float mTouchRealX;//点击的实际位置X

    private Map<String,String> mPointsColorMap= new HashMap<>();//数值点的颜色 key:数值点字段 Value:颜色值 例：“#FFFFFF”
    /**
     * Each series is drawn with points[i] at mXPoints[i], so a series may hold no more values than
     * there are X positions.
     */
    private Map<String,String[]> mPointsMap = new HashMap<>();//数值点的集合

    /**
     * Starts as the exact width from the measure spec; initData may replace it when an outside
     * width is set.
     */
    private int mWidth;
    private int mHeight;

    private int mOutsideWidth;//外部设置的宽度，为0使用原始宽度
    private int mOutsideHeight;//外部设置的高度，为0使用原始高度

    private int mPaddingBottom;//底部刻度文字底部预留空间
    private int mPaddingTop;//顶部刻度文字顶部预留空间
    private int mYAxisPaddingLeft;//Y轴文字左侧预留空间

    private int mYAxisHeight;
    private int[] mXPoints;

    private int mAxisLineColor = Color.parseColor("#58C7ED");//X、Y轴线颜色
    private boolean mIsShowGrid;
    private int mGridColor = Color.parseColor("#58C7ED");//网格线颜色


    private Paint mXAxisPaint = new Paint();
    private Paint mYAxisPaint = new Paint();
    private Paint mGridPaint = new Paint();
    private Paint mAxisPaint = new Paint();
    private Paint mLinePaint = new Paint();
    private Path mPath = new Path();
    private Paint mTipsPaint = new Paint();
    private Paint mTipsShadowPaint = new Paint();
    private Paint mYTipsShadowPaint = new Paint();
    private Paint mTipsPointPaint = new Paint();


    private static final float mAxisStrokeWidth = 1.0f;//X、Y轴线宽
    private static final float mGridStrokeWidth = 1.0f;//刻度线宽
    private static final float mLineStrokeWidth = 2.0f;//绘制线宽
    private static String mDefaultLineColor = "#58C7ED";//默认折线的颜色
    private static final String mNoDataMsg = "no data";//无数据时显示的文字

    public MultiLineChart(Context context){
        this (context, null);
    }
    public MultiLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MultiLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private int dip2px(float dpValue) {
        return DensityUtil.dip2px(mContext,dpValue);
    }

    /**
     * 画线
     */
    private void drawLine(Canvas canvas){
        // The first and last Y labels are parsed as floats and taken as the bottom and top of the
        // value range.
        float yRang = Float.valueOf(mYAxis[mYAxis.length - 1]) - Float.valueOf(mYAxis[0]);
        //绘制连接线
        for (Map.Entry<String, String[]> entry : mPointsMap.entrySet()) {
            String key = entry.getKey();
            String [] points= entry.getValue();
            // A missing or empty color entry falls back to the default; a color string that
            // Color.parseColor cannot read makes it throw.
            String color = mDefaultLineColor;
            if (!TextUtils.isEmpty(mPointsColorMap.get(key))) {
                color = mPointsColorMap.get(key);
            }
            mLinePaint.setColor(Color.parseColor(color));
            mPath.reset();
            for (int i = 0; i < points.length; i++) {
                // Fraction of the range that lies above the value. For Y labels {"0","50","100"}
                // and a point of 25: yRang is 100 and percent is (100-25)/100 = 0.75. With
                // mYAxisHeight 200 and mPaddingTop 10, y = 190*0.75+10 = 152.5. The minimum lands
                // on the baseline and the maximum lands on mPaddingTop.
                float percent = (yRang - (Float.valueOf(points[i]) - Float.valueOf(mYAxis[0]))) / yRang;
                float y = (mYAxisHeight  - mPaddingTop) * percent + mPaddingTop;
                if (i == 0) {
                    mPath.moveTo(mXPoints[i], y);
                } else {
                    mPath.lineTo(mXPoints[i], y);
                }
            }

            canvas.drawPath(mPath, mLinePaint);
        }
    }

    /**
     * 提示逻辑
     */
    private void drawTips(Canvas canvas){
        // If a tip was drawn on the previous pass, this pass clears the flag and draws nothing, so
        // any redraw after a tip is shown hides it again.
        if(mIsTipsShow){
            mIsTipsShow = false;
        }else if(mTouchRealX >= 0 && mXAxis.length > mTouchRealIndex){
            mIsTipsShow = true;
            //绘制选中阴影
            canvas.drawRect(mTouchRealX - mXShowInterval,0,mTouchRealX + mXShowInterval,mYAxisHeight,mYTipsShadowPaint);
            //提示窗高度、宽度
            float tipsHeight = dip2px(24 + (mPointsMap.size() - 1) * 4) + mTipsPaint.getTextSize() * (mPointsMap.size() + 1);
            // The box is centered vertically on the plot area.
            float tipsStartY = (mYAxisHeight - tipsHeight)/2;
            float tipsEndY = (mYAxisHeight + tipsHeight)/2;
            //阴影
            RectF rect;
            // The box is 80dp wide, from 4dp to 84dp right of the column, and flips to the left
            // when it would pass mWidth.
            if((mTouchRealX + dip2px(84)) < mWidth){//如果点击位置+提示窗的宽度小于控件宽度，则以点击位置偏右绘制
                rect = new RectF(mTouchRealX + dip2px(4), tipsStartY,mTouchRealX + dip2px(84),tipsEndY);
            }else{//点击位置靠右，则移至左侧
                rect = new RectF(mTouchRealX - dip2px(84), tipsStartY,mTouchRealX - dip2px(4),tipsEndY);
            }
            canvas.drawRoundRect(rect, 4,4, mTipsShadowPaint);
            // The header line is the X label of the tapped column, with its baseline 20dp below
            // the top of the box.
            canvas.drawText(mXAxis[mTouchRealIndex],rect.left + dip2px(8),
                    rect.top + dip2px(8 + 12), mTipsPaint);

            int k = 0;
            for (Map.Entry<String, String[]> entry : mPointsMap.entrySet()) {
                String key = entry.getKey();
                String[] points = entry.getValue();
                String color = mDefaultLineColor;
                if (!TextUtils.isEmpty(mPointsColorMap.get(key))) {
                    color = mPointsColorMap.get(key);
                }
                mTipsPointPaint.setColor(Color.parseColor(color));
                //绘制点
                canvas.drawCircle(rect.left + dip2px(8), rect.top + dip2px(8 + 24 + 4) + k * dip2px(16),
                        dip2px(2), mTipsPointPaint);
                //绘制文字
                canvas.drawText(points[mTouchRealIndex] + mYAxisUnit,
                        rect.left + dip2px(16), rect.top + dip2px(8 + 24 + 8) + k * dip2px(16),
                        mTipsPaint);

                k++;
            }
        }
    }

    /**
     * 绘制X轴刻度，Y轴线
     */
    private void drawXTextAndYAxis(Canvas canvas){
        // The array is rebuilt on every draw, and the later drawing steps depend on it.
        mXPoints = new int[mXAxisNum];
        //X轴刻度文字的Y坐标
        int yText = mYAxisHeight + (mPaddingBottom + dip2px(mXAxisFontSize)) / 2;
        // Resetting to -1 means a tip shows only when this pass matches a column.
        mTouchRealX = -1;
        for (int i = 0; i < mXAxisNum; i++) {
            // Every position except the last sits at i*mXAxisPerWidth; the last is pinned to
            // mWidth.
            if (i == mXAxisNum - 1) {
                //最后一个点是边界
                mXPoints[i] = mWidth;
            } else {
                //除最后一个点，剩余所有点可平均分配
                mXPoints[i] = mXAxisPerWidth * i;
            }

            boolean isShowFlag = i % mXAxisInterval == 0;
            // The first and last labels are never drawn, and neither are positions beyond the
            // label array.
            if(i != 0 && i < mXAxis.length - 1){
                //绘制x轴刻度
                if(isShowFlag){
                    canvas.drawText(mXAxis[i], mXPoints[i] - mXAxisPaint.measureText(mXAxis[i]) / 2,yText, mXAxisPaint);
                }
            }


            if(i != 0){
                //点击位置实际值
                if (mXPoints[i] == mXAxisPerWidth * i && isShowFlag) {
                    if (mIsShowGrid) {
                        //绘制Y轴线
                        mPath.reset();
                        mPath.moveTo(mXPoints[i], mPaddingTop);
                        mPath.lineTo(mXPoints[i],  mYAxisHeight);
                        canvas.drawPath(mPath, mGridPaint);
                    }
                    if(mIsShowTips && i != mXAxis.length - 1){
                        // Open window of ±mXShowInterval. With a step of 40px and an interval of
                        // 2, the window is 40, so the column at 80 catches touches where 40 < x <
                        // 120.
                        if(mXPoints[i] + mXShowInterval > mTouchX &&  mXPoints[i] - mXShowInterval < mTouchX){
                            mTouchRealX = mXPoints[i];
                            mTouchRealIndex = i;
                        }
                    }
                }
            }

        }
    }

    /**
     * 绘制Y轴刻度，X轴线
     */
    private void drawYTextAndXAxis(Canvas canvas){
        //绘制X轴线及横向网格线
        int yAxisPerHeight = ( mYAxisHeight  - mPaddingTop) / (mYAxis.length > 1 ? mYAxis.length - 1 : 1);
        for (int i = 0; i < mYAxis.length; i++) {
            float y = mYAxisHeight - i * yAxisPerHeight;

            //绘制X轴刻度
            if (i == 0) {
                mPath.reset();
                // The line starts half a stroke left of the first X point to close the corner with
                // the vertical axis.
                mPath.moveTo(mXPoints[0] - dip2px(mGridStrokeWidth) / 2, y);
                mPath.lineTo(mXPoints[mXAxisNum - 1], y);
                canvas.drawPath(mPath, mAxisPaint);
            } else if(mIsShowGrid && i < mYAxis.length - 1) {
                mPath.reset();
                mPath.moveTo(mXPoints[0] - dip2px(mGridStrokeWidth) / 2, y);
                mPath.lineTo(mXPoints[mXAxisNum - 1], y);
                canvas.drawPath(mPath, mGridPaint);
            }
        }
    }

    /**
     * 初始化数值
     */
    private void initData(){
        if(mOutsideHeight > 0){
            mHeight = mOutsideHeight;
        }
        // Top room is half the dp-scaled Y font plus 2dp, so the top label is not clipped.
        mPaddingTop = dip2px(2 + mYAxisFontSize)/2;//-2刻度线宽
        mPaddingBottom = dip2px(9 + mXAxisFontSize);
        mYAxisPaddingLeft = dip2px(10);
        mYAxisHeight = mHeight - mPaddingBottom;
        // mXAxisPerWidth is converted to px from the dp value on every measure.
        mXAxisPerWidth = dip2px(mXAxisPerWidthDp);
        // Integer product halved before the float widening: 40px with an interval of 3 gives 60.
        mXShowInterval = mXAxisPerWidth * mXAxisInterval / 2;

        // The last Y label is taken as the widest. It is measured with mYAxisPaint, so initPaint
        // must already have set the text size.
        mYItemMaxWidth = mYAxis.length == 0 ? 0 : (int)mYAxisPaint.measureText(mYAxis[mYAxis.length - 1]);//获取最大Y轴刻度文字宽度

        if(mOutsideWidth > 0){
            // Rounds width/step up and adds one for the end point. With 300px and a 40px step: 7 +
            // 1 + 1 = 9.
            int realNum = mOutsideWidth / mXAxisPerWidth + (mOutsideWidth % mXAxisPerWidth == 0 ? 0 : 1) + 1;
            if(realNum > mXAxis.length){
                // With more positions than labels, the drawing spans the outside width less the
                // left padding and the widest Y label.
                mXAxisNum = realNum;
                //如果实际数字大于总数字，有空白地方，铺满整个屏幕，留一半Y轴刻度宽度空间给最后一个文字
                mWidth = mOutsideWidth - mYAxisPaddingLeft  - mYItemMaxWidth;
            }else{
                mXAxisNum = mXAxis.length;
                //如果实际数字等于或小于总数字，使用实际总数字
                mWidth = (mXAxisNum - 1) * mXAxisPerWidth;
            }
        } else {
            mXAxisNum = mXAxis.length;
        }
        // Runs on every measure, each time replacing the listener set before.
        setOnTouchClick();

    }
    /**
     * 初始化画笔
     */
    private void initPaint(){
        //X轴刻度文字画笔
        mXAxisPaint.setTextSize(dip2px(mXAxisFontSize));
        mXAxisPaint.setColor(mXAxisTextColor);
        mXAxisPaint.setAntiAlias(true);

        //Y轴刻度文字画笔
        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);

        //网格线画笔
        if(mIsShowGrid){
            mGridPaint.setColor(mGridColor);
            mGridPaint.setStrokeWidth(dip2px(mGridStrokeWidth));
            mGridPaint.setAntiAlias(true);
            mGridPaint.setStyle(Paint.Style.STROKE);
        }

        //轴线画笔
        mAxisPaint.setColor(mAxisLineColor);
        mAxisPaint.setStrokeWidth(dip2px(mAxisStrokeWidth));
        mAxisPaint.setAntiAlias(true);
        mAxisPaint.setStyle(Paint.Style.STROKE);

        //绘制折线画笔
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dip2px(mLineStrokeWidth));

        //点击提示
        if(mIsShowTips){
            mTipsShadowPaint.setColor(Color.parseColor("#FFFFFF"));
            mTipsShadowPaint.setStyle(Paint.Style.FILL);
            mTipsShadowPaint.setAntiAlias(true);
            mTipsShadowPaint.setAlpha(230);

            mYTipsShadowPaint.setColor(Color.parseColor("#FFFFFF"));
            mYTipsShadowPaint.setStyle(Paint.Style.FILL);
            mYTipsShadowPaint.setAntiAlias(true);
            mYTipsShadowPaint.setAlpha(51);

            mTipsPaint.setTextSize(dip2px(12));
            mTipsPaint.setColor(Color.parseColor("#4A4A4A"));
            mTipsPaint.setAntiAlias(true);

            mTipsPointPaint.setAntiAlias(true);
        }
    }

    /**
     * 点击逻辑
     */
    private void setOnTouchClick(){
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!mIsShowTips)
                    return false;
                // 记录触摸位置X并重绘
                mTouchX = event.getX();
                // Returning false does not consume the event; the hit test is left to the next
                // onDraw.
                invalidate();
                return false;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no labels or no series only a placeholder is drawn, centered on the view with its
        // baseline at mid-height.
        if(mXAxis.length == 0 || mYAxis.length == 0 || mPointsMap.isEmpty()){
            //当没有数据时候，绘制文字
            int hintWidth = (int)mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, mWidth/2 - hintWidth/2,  mHeight/2, mXAxisPaint);
        }else{
            // The order matters: this step builds mXPoints and picks the tapped column, which the
            // three later calls rely on.
            drawXTextAndYAxis(canvas);
            drawYTextAndXAxis(canvas);
            drawLine(canvas);
            drawTips(canvas);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only an exact width is accepted; an unspecified mode keeps the earlier mWidth.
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
        // Paints must be set up before initData measures label text.
        initPaint();
        initData();
        // Reports mWidth as initData left it, which can differ from the spec size.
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
     * 设置X轴刻度颜色，示例Color.parseColor("#FFFFFF")
     */
    public void setXAxisTextColor(int xAxisTextColor) {
        mXAxisTextColor = xAxisTextColor;
    }

    /**
     * 设置X轴每一格的宽度，单位dp
     */
    public void setXAxisPerWidth(float xAxisPerWidth) {
        // Fractional dp values are truncated.
        mXAxisPerWidthDp = (int)xAxisPerWidth;
    }

    /**
     * 设置X轴所需要显示刻度的间隔
     */
    public void setXAxisInterval(int xAxisInterval) {
        mXAxisInterval = xAxisInterval;
    }


    /**
     * 设置限定控件高度，0表示使用默认高度
     */
    public void setHeight(float height) {
        // Replaces the measured height in initData and is used directly as pixels.
        mOutsideHeight = (int)height;
    }

    /**
     * 设置限定控件宽度，0表示使用原始宽度
     */
    public void setWidth(float width) {
        // Used directly as pixels; when positive, initData derives the point count and drawing
        // width from it.
        mOutsideWidth = (int)width;
    }

    /**
     * 设置X\Y轴线条颜色，示例Color.parseColor("#FFFFFF")
     */
    public void setAxisLineColor(int axisLineColor) {
        mAxisLineColor = axisLineColor;
    }

    /**
     * 设置网格线颜色，示例Color.parseColor("#FFFFFF")
     */
    public void setGridColor(int gridColor) {
        mGridColor = gridColor;
    }

    /**
     * 设置是否显示网格
     */
    public void setIsShowGrid(boolean isShowGrid) {
        mIsShowGrid = isShowGrid;
    }


    /**
     * 设置数值集合 Key：数值点字段 Value:数据集合
     */
    public void setPointsMap(Map<String,String[]> pointsMap) {
        // The map is kept by reference, so changes made to it later show at the next draw.
        mPointsMap = pointsMap;
    }

    /**
     * 设置数值点颜色 key:数值点字段 Value:颜色值 例：“#FFFFFF”
     */
    public void setPointsColorMap(Map<String,String> pointsColorMap) {
        mPointsColorMap = pointsColorMap;
    }

    /**
     * 设置点击是否显示提示
     */
    public void setIsShowTips(boolean isShowTips) {
        mIsShowTips = isShowTips;
    }


    /**
     * 设置Y轴单位
     */
    public void setYAxisUnit(String yAxisUnit) {
        mYAxisUnit = yAxisUnit;
    }

}
