/*
 * Draws only a column of Y labels, using the same band layout as the line chart's grid. onMeasure
 * sets the pixel size and the plot height, minus a 40dp bottom band. onDraw regenerates the labels
 * from the maximum and count, then draws each one on its evenly spaced row, plus a fixed 0 at the
 * bottom of the plot area. Setters only store values and trigger no redraw.
 */
package com.tuya.sdk.panel.component.lineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tuya.sdk.panel.common.utils.DensityUtil;

public class SimpleYAxisView extends View {
    // 整体大小
    private int mHeight;
    /**
     * Size overrides in dp; a value of 0 leaves the measured spec size in place.
     */
    private int mOutsideHeight;
    private int mOutsideWidth;
    private int mWidth;
    /**
     * Top label value; used only while mYAxisNum is positive too.
     */
    private float mYAxisMax;
    private int mYAxisNum;
    // 底部坐标的高度
    private static final int mBottomHeight = 40;
    // y坐标的高度
    private int mYAxisHeight;
    // y,y坐标的刻度
    private String[] mYAxis = new String[]{};
    // y,y坐标的颜色
    private int mYAxisTextColor = Color.parseColor("#8E9091");
    // y,y坐标的大小
    private float mYAxisFontSize = 14;
    // Y轴的画笔
    private Paint mYAxisPaint = new Paint();
    private Context mContext;

    public SimpleYAxisView(Context context) {
        this(context, null);
    }

    public SimpleYAxisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleYAxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private int dip2px(float dipValue) {
        return DensityUtil.dip2px(mContext, dipValue);
    }

    /**
     * Same label generation as the line chart: max 100 and num 4 give 100, 75, 50, 25. If either
     * input is not positive, mYAxis keeps its earlier contents.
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
        setYItem();
        // A positive maximum and count must be set before the first draw, otherwise drawing
        // throws.
        if (mYAxis.length == 0) {
            throw new IllegalArgumentException("X or Y items is null");
        }
        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);
        // One band more than the label count, so the last band ends at value 0; for example, 300
        // px with 2 labels gives rows at 100 and 200.
        int yStep = mYAxisHeight / (mYAxis.length + 1);
        Log.e("wing", mHeight + "");
        for (int i = 0; i < mYAxis.length; i++) {
            float y = yStep * (i + 1);
            // Each label sits 10dp from the left edge, with its baseline 6dp above its row line.
            canvas.drawText(mYAxis[i], dip2px(10), y - dip2px(6), mYAxisPaint);
        }
        // 绘制 y 轴的 0 刻度
        canvas.drawText("0", dip2px(10), mYAxisHeight - dip2px(6), mYAxisPaint);
    }

    /**
     * Only an EXACTLY spec sets the size and an AT_MOST width throws. Non-zero dp overrides from
     * setWidth/setHeight replace the spec values.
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
        // Plot height is the view height minus the 40dp label band; onDraw depends on this being
        // measured first.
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

    public void setWidth(int width) {
        this.mOutsideWidth = width;
    }

    public void setYAxisFontSize(float yAxisFontSize) {
        this.mYAxisFontSize = yAxisFontSize;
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
