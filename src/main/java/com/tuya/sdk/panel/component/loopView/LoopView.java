package com.tuya.sdk.panel.component.loopView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: the selected one in the middle between two divider lines, its neighbours
 * above and below. Dragging turns the wheel by whole items; on release the item in the middle is
 * selected and reported. A looping wheel goes round past its ends, otherwise it stops at them.
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private List<String> mItems = new ArrayList<>();
    private boolean mLoop = true;
    private int mSelected;
    private float mDownY;
    private int mDownSelected;
    private OnItemSelectedListener mListener;

    public LoopView(Context context) {
        super(context);
        setTextSize(16);
        mOuterPaint.setColor(Color.GRAY);
        mCenterPaint.setColor(Color.BLACK);
        mDividerPaint.setColor(Color.LTGRAY);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> items) {
        mItems = items;
        mSelected = Math.min(mSelected, Math.max(0, items.size() - 1));
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setNotLoop() {
        mLoop = false;
    }

    public void setInitPosition(int position) {
        setCurrentPosition(position);
    }

    public void setCurrentPosition(int position) {
        if (position >= 0 && position < mItems.size()) {
            mSelected = position;
            invalidate();
        }
    }

    public int getSelectedItem() {
        return mSelected;
    }

    public void setCenterTextColor(int color) {
        mCenterPaint.setColor(color);
        invalidate();
    }

    public void setOuterTextColor(int color) {
        mOuterPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    /** The text size in sp. */
    public void setTextSize(float size) {
        float px = size * getResources().getDisplayMetrics().scaledDensity;
        mOuterPaint.setTextSize(px);
        mCenterPaint.setTextSize(px);
        invalidate();
    }

    private float itemHeight() {
        return mCenterPaint.getTextSize() * 2;
    }

    /** The item index shown offset items away from the selected one, or -1 for none. */
    private int indexAt(int offset) {
        int size = mItems.size();
        int index = mSelected + offset;
        if (size == 0) {
            return -1;
        }
        if (mLoop) {
            return ((index % size) + size) % size;
        }
        return index >= 0 && index < size ? index : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float itemHeight = itemHeight();
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mDividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mDividerPaint);
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = indexAt(offset);
            if (index >= 0) {
                Paint paint = offset == 0 ? mCenterPaint : mOuterPaint;
                float baseline = centerY + offset * itemHeight - (paint.descent() + paint.ascent()) / 2;
                canvas.drawText(mItems.get(index), getWidth() / 2f, baseline, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownSelected = mSelected;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int steps = Math.round((mDownY - event.getY()) / itemHeight());
                int size = mItems.size();
                int target = mDownSelected + steps;
                if (size > 0) {
                    mSelected = mLoop ? ((target % size) + size) % size : Math.max(0, Math.min(size - 1, target));
                }
                invalidate();
                if (event.getAction() == MotionEvent.ACTION_UP && mListener != null && size > 0) {
                    mListener.onItemSelected(mSelected);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
