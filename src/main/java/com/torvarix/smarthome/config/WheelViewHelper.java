/*
 * Sets up WheelView pickers with the app's text colors, the date-picker adapter, a row count,
 * data, an initial selection and a selection listener. The four-argument overload fills in a row
 * count of 5. SkipFirstSelectionListener lets callers ignore a single selection callback for index
 * 0 that comes before any other callback.
 */
package com.torvarix.smarthome.config;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.dialog.DatePickerBottomWheelViewDialog;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

public class WheelViewHelper {

    /**
     * The adapter and style are set before the data, and the selection and listener after it; a
     * background color of 0 makes the wheel transparent.
     */
    public static void setupWheelView(final WheelView<String> wheelView,
                                      final List<String> list,
                                      int selectedDefault, int wheelSize, final WheelView.OnWheelItemSelectedListener<String> listener) {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = androidx.core.content.ContextCompat.getColor(wheelView.getContext(), R.color.color_8fc132);
        style.textColor = androidx.core.content.ContextCompat.getColor(wheelView.getContext(), R.color.gray_666);
        style.textAlpha = 0.5f;
        wheelView.setWheelAdapter(new DatePickerBottomWheelViewDialog.DateWheelAdapter(wheelView.getContext())); // 文本数据源
        wheelView.setStyle(style); // 设置主题样式, 自定义样式
        wheelView.setWheelSize(5);
        wheelView.setWheelSize(wheelSize);
        wheelView.setBackgroundColor(0);
        wheelView.setWheelData(list);
        wheelView.setSelection(selectedDefault);
        wheelView.setOnWheelItemSelectedListener(listener);
    }

    public static void setupWheelView(final WheelView<String> wheelView,
                                      final List<String> list,
                                      int selectedDefault, final WheelView.OnWheelItemSelectedListener<String> listener) {
        setupWheelView(wheelView, list, selectedDefault, 5, listener);
    }

    /**
     * 首次回调若为位置 0 则忽略
     */
    public static abstract class SkipFirstSelectionListener implements WheelView.OnWheelItemSelectedListener {
        /**
         * Cleared by the first callback, whatever its index, so at most the very first callback is
         * ever dropped.
         */
        boolean ignoreFirst = true;

        @Override
        public void onItemSelected(final int index, Object item) {
            dispatchSelection(index, (String) item);
        }

        /**
         * If the first callback is for index 2, it is delivered and the flag drops; a later index
         * 0 is delivered as well.
         */
        public final void dispatchSelection(final int index, final String item) {
            if (ignoreFirst && index == 0) {
                ignoreFirst = false;
                return;
            }
            ignoreFirst = false;
            // The String argument makes this call go to the abstract onItemSelected(int, String),
            // not back to onItemSelected(int, Object).
            onItemSelected(index, item);
        }

        public abstract void onItemSelected(int index, String item);
    }
}
