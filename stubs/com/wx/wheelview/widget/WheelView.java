/*
 * Stand-in for the WheelView library (com.wx.wheelview), which no registry serves: a list of
 * wheelSize rows with one current item, shown in the style's selected colour. Tapping a row or
 * scrolling so that a row comes to rest at the top makes it current and tells the listener.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {
    private BaseWheelAdapter<T> adapter;
    private WheelViewStyle style = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> listener;
    private int wheelSize = 3;
    private int currentPosition;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getCount() > 0) {
                    select(getFirstVisiblePosition());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> wheelAdapter) {
        adapter = wheelAdapter;
        setAdapter(new StyledAdapter());
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        requestLayout();
    }

    public void setWheelData(List<T> data) {
        adapter.setData(data);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    /** Makes the item at position current, scrolls it to the top and tells the listener. */
    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        select(position);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public T getSelectionItem() {
        return adapter.getItem(currentPosition);
    }

    private void select(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        currentPosition = position;
        ((StyledAdapter) getAdapter()).notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(position, adapter.getItem(position));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), getChildAt(0).getMeasuredHeight() * wheelSize);
        }
    }

    /** Shows the wheel adapter's rows, the current one in the selected colour. */
    private class StyledAdapter extends android.widget.BaseAdapter {
        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = adapter.getView(position, convertView, parent);
            TextView text = view instanceof TextView ? (TextView) view : findText(view);
            if (text != null) {
                text.setTextColor(position == currentPosition ? style.selectedTextColor : style.textColor);
            }
            view.setAlpha(position == currentPosition ? 1f : style.textAlpha);
            return view;
        }

        private TextView findText(View view) {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    TextView found = child instanceof TextView ? (TextView) child : findText(child);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }

    public static class WheelViewStyle {
        public int textColor = 0xFF666666;
        public int selectedTextColor = 0xFF000000;
        public float textAlpha = 1f;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }
}
