/*
 * A popup for choosing a daily period with four wheels for the start and end hour and minute. The
 * constructor builds zero-padded option lists, puts each wheel at its initial value and gives all
 * four one shared listener that rewrites the start, end and same-day or next-day labels. Confirm
 * only dismisses; onDismiss then formats the wheel positions as HH:mm strings and passes both to
 * the listener.
 */
package com.torvarix.smarthome.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.config.WheelViewHelper;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.base.BasePopupWindow;
import org.hg.library.util.TimeUtils;

public class CustomPeriodDialog extends BasePopupWindow {
    @BindView(R.id.tv_same_day)
    TextView tv_same_day;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.wheel_view_start_time_hour)
    WheelView<String> wheel_view_start_time_hour;
    @BindView(R.id.wheel_view_start_time_minute)
    WheelView<String> wheel_view_start_time_minute;
    @BindView(R.id.wheel_view_end_time_hour)
    WheelView<String> wheel_view_end_time_hour;
    @BindView(R.id.wheel_view_end_time_minute)
    WheelView<String> wheel_view_end_time_minute;

    private List<String> hourOptions = new ArrayList<>();
    private List<String> minuteOptions = new ArrayList<>();

    private OnPeriodSetListener listener;

    public CustomPeriodDialog(Activity context, int initialStartHour, int initialStartMinute, int initialEndHour, int initialEndMinute, OnPeriodSetListener listener) {
        // The wheels are used right after this call, so this code relies on the base constructor
        // having inflated the layout and bound the fields.
        super(context, R.layout.popup_window_custom_period);

        this.listener = listener;
        // One pass fills both lists: the first 24 values, "00" to "23", go to hours and all 60,
        // "00" to "59", go to minutes, so each wheel position equals the number it shows.
        for (int i = 0; i < 60; i++) {
            String text = TimeUtils.twoDigits(i);
            if (i < 24) {
                hourOptions.add(text);
            }
            minuteOptions.add(text);
        }

        // Shared by all four wheels because any change can alter the start, the end and whether
        // the period crosses midnight.
        WheelView.OnWheelItemSelectedListener<String> onSelectListener = new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int selectedPosition, String data) {
                updateTimeDisplay();
            }
        };
        // The initial hour and minute are used directly as wheel positions, so they must lie
        // within 0 to 23 and 0 to 59.
        WheelViewHelper.setupWheelView(wheel_view_start_time_hour, hourOptions, initialStartHour, 3,
                onSelectListener);
        WheelViewHelper.setupWheelView(wheel_view_start_time_minute, minuteOptions, initialStartMinute, 3,
                onSelectListener);
        WheelViewHelper.setupWheelView(wheel_view_end_time_hour, hourOptions, initialEndHour, 3,
                onSelectListener);
        WheelViewHelper.setupWheelView(wheel_view_end_time_minute, minuteOptions, initialEndMinute, 3,
                onSelectListener);

        // Fills the labels for the initial positions before any wheel has been moved.
        updateTimeDisplay();
    }

    private void updateTimeDisplay() {
        // Builds the text from positions rather than the selected strings, which works because
        // position and value are the same.
        String startTime = TimeUtils.twoDigits(wheel_view_start_time_hour.getCurrentPosition()) + ":"
                + TimeUtils.twoDigits(wheel_view_start_time_minute.getCurrentPosition());
        String endTime = TimeUtils.twoDigits(wheel_view_end_time_hour.getCurrentPosition()) + ":"
                + TimeUtils.twoDigits(wheel_view_end_time_minute.getCurrentPosition());
        // Both strings are zero-padded HH:mm, so string order matches time order: start "06:30"
        // with end "22:00" is the same day, start "22:00" with end "06:30" is the next day, and
        // equal times count as the same day.
        tv_same_day.setText(startTime.compareTo(endTime) <= 0 ? R.string.period_same_day : R.string.period_next_day);
        tv_start_time.setText(startTime);
        tv_end_time.setText(endTime);
    }

    @OnClick(R.id.btn_confirm)
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            dismiss();
        }
    }

    /**
     * Reports from the dismiss callback, so the listener gets the current times whenever the popup
     * closes, whether or not a wheel was moved; confirm is one such path.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        if (listener != null) {
            String startTime = TimeUtils.twoDigits(wheel_view_start_time_hour.getCurrentPosition()) + ":"
                    + TimeUtils.twoDigits(wheel_view_start_time_minute.getCurrentPosition());
            String endTime = TimeUtils.twoDigits(wheel_view_end_time_hour.getCurrentPosition()) + ":"
                    + TimeUtils.twoDigits(wheel_view_end_time_minute.getCurrentPosition());
            listener.onPeriodChanged(startTime, endTime);
        }
    }

    public interface OnPeriodSetListener {
        void onPeriodChanged(String startTime, String endTime);
    }
}
