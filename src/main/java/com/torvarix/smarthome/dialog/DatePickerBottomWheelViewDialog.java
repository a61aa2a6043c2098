/*
 * A bottom popup that picks a date, and optionally an hour, with wheels limited to minDate through
 * maxDate, which default to 1970-01-01 and now. Each selection is kept as an index from the lowest
 * value its wheel offers, and that lowest value depends on the earlier wheels: months start at
 * minDate's month only in minDate's year, and days start at minDate's day only in minDate's month;
 * upper bounds work the same way. So a year change rebuilds months and days, a month change
 * rebuilds days, and confirm turns the indices back into values for both listener callbacks.
 */
package com.torvarix.smarthome.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.config.WheelViewHelper;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.hg.library.base.BasePopupWindow;

public class DatePickerBottomWheelViewDialog extends BasePopupWindow {
    @BindView(R.id.wheel_view_year)
    WheelView<String> wheel_view_year;
    @BindView(R.id.wheel_view_month)
    WheelView<String> wheel_view_month;
    @BindView(R.id.wheel_view_day)
    WheelView<String> wheel_view_day;
    @BindView(R.id.tv_day_title)
    View tv_day_title;
    @BindView(R.id.tv_hour_title)
    TextView tv_hour_title;
    @BindView(R.id.wheel_view_hour)
    WheelView<String> wheel_view_hour;

    /**
     * Wheel contents as strings; months and days are cleared and refilled whenever their bounds
     * change, while years is filled once.
     */
    private List<String> years = new ArrayList<>();
    private List<String> months = new ArrayList<>();
    private List<String> days = new ArrayList<>();
    private List<String> hours = new ArrayList<>();
    private Calendar minDate;
    private Calendar maxDate;
    /**
     * Offsets from each wheel's first entry, not calendar values; adding getMinMonth gives a
     * 1-based month.
     */
    private int yearIndex;
    private int monthIndex;
    private int dayIndex;
    private int hourIndex;
    private DateSelectListener listener;
    private boolean hideDay;

    public DatePickerBottomWheelViewDialog(Activity context, Calendar date, boolean hideDay, DateSelectListener listener) {
        this(context, date, hideDay, null, null, listener);
    }

    public DatePickerBottomWheelViewDialog(Activity context, Calendar date, boolean hideDay, Calendar minDate, Calendar maxDate, DateSelectListener listener) {
        this(context, date, hideDay, false, minDate, maxDate, listener);
    }

    public DatePickerBottomWheelViewDialog(Activity context, Calendar date, boolean hideDay, boolean hasTime, Calendar minDate, Calendar maxDate, DateSelectListener listener) {
        super(context, R.layout.dialog_date_picker_bottom_wheel_view);
        this.hideDay = hideDay;
        this.listener = listener;

        // Hiding the day also hides its title; the day wheel is then never filled and the
        // listeners skip rebuilding it.
        wheel_view_day.setVisibility(hideDay ? View.GONE : View.VISIBLE);
        tv_day_title.setVisibility(hideDay ? View.GONE : View.VISIBLE);

        this.minDate = minDate == null ? createDefaultMinDate() : minDate;
        this.maxDate = maxDate == null ? createDefaultMaxDate() : maxDate;
        // Order matters: getMinMonth reads yearIndex and getMinDay reads monthIndex, so each index
        // must be set before the next is computed. With minDate 2020-03-15 and date 2020-03-20:
        // yearIndex 0, minimum month 3 so monthIndex 0, minimum day 15 so dayIndex 5. With the
        // default minDate and date 2023-05-10: yearIndex 53, monthIndex 4, dayIndex 9.
        yearIndex = date.get(Calendar.YEAR) - getMinYear();
        monthIndex = date.get(Calendar.MONTH) + 1 - getMinMonth();
        dayIndex = date.get(Calendar.DAY_OF_MONTH) - getMinDay();

        populateYears();
        WheelViewHelper.setupWheelView(wheel_view_year, years, yearIndex,
                new WheelView.OnWheelItemSelectedListener<String>() {
                    @Override
                    public void onItemSelected(int selectedPosition, String data) {
                        // Stores the new year first because the month and day bounds rebuilt next
                        // depend on it.
                        yearIndex = selectedPosition;
                        populateMonths();
                        wheel_view_month.setWheelData(months);
                        if (!DatePickerBottomWheelViewDialog.this.hideDay) {
                            populateDays();
                            wheel_view_day.setWheelData(days);
                        }
                    }
                });
        populateMonths();
        WheelViewHelper.setupWheelView(wheel_view_month, months, monthIndex,
                new WheelView.OnWheelItemSelectedListener<String>() {
                    @Override
                    public void onItemSelected(int selectedPosition, String data) {
                        monthIndex = selectedPosition;
                        if (!DatePickerBottomWheelViewDialog.this.hideDay) {
                            populateDays();
                            wheel_view_day.setWheelData(days);
                        }
                    }
                });
        // The hour wheel stays hidden unless the day wheel is shown and hasTime is set; otherwise
        // hourIndex stays 0.
        tv_hour_title.setVisibility(View.GONE);
        wheel_view_hour.setVisibility(View.GONE);

        if (!DatePickerBottomWheelViewDialog.this.hideDay) {
            populateDays();
            WheelViewHelper.setupWheelView(wheel_view_day, days, dayIndex, new WheelView.OnWheelItemSelectedListener<String>() {
                @Override
                public void onItemSelected(int selectedPosition, String data) {
                    dayIndex = selectedPosition;
                }
            });
            if (hasTime) {
                tv_hour_title.setVisibility(View.VISIBLE);
                wheel_view_hour.setVisibility(View.VISIBLE);
                // The hours list runs "0" to "23", so hourIndex is the hour itself.
                hourIndex = date.get(Calendar.HOUR_OF_DAY);
                for (int i = 0; i < 24; i++) {
                    hours.add(String.valueOf(i));
                }
                WheelViewHelper.setupWheelView(wheel_view_hour, hours, hourIndex, new WheelView.OnWheelItemSelectedListener<String>() {
                    @Override
                    public void onItemSelected(int selectedPosition, String data) {
                        hourIndex = selectedPosition;
                    }
                });
            }
        }
    }

    /**
     * month is 1-based; any value outside 1 to 12 falls through to 31.
     */
    private int getDaysInMonth(int year, int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                return isLeapYear(year) ? 29 : 28;
            default:
                return 31;
        }
    }

    private boolean isLeapYear(int year) {

        // && binds tighter than ||, giving the Gregorian rule: 2024 and 2000 are leap years, 1900
        // is not.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    // 1970-01-01
    private Calendar createDefaultMinDate() {
        // Every field from year to millisecond is overwritten, so nothing of the current time
        // carries into the lower bound.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1970);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    // now
    private Calendar createDefaultMaxDate() {
        return Calendar.getInstance();
    }

    private int getMinYear() {
        return minDate.get(Calendar.YEAR);
    }

    private boolean isYearAtMin() {
        return yearIndex == 0;
    }

    private boolean isMonthAtMin() {
        return isYearAtMin() && monthIndex == 0;
    }

    private int getMinMonth() {
        // Only in minDate's year does the month wheel start above January; Calendar months are
        // 0-based, hence the +1.
        return isYearAtMin() ? 1 + minDate.get(Calendar.MONTH) : 1;
    }

    private int getMinDay() {
        return isMonthAtMin() ? minDate.get(Calendar.DAY_OF_MONTH) : 1;
    }

    private boolean isYearAtMax() {
        // Compares absolute years, so this holds when the chosen year equals maxDate's year; with
        // the default maxDate that is the current year.
        return yearIndex + getMinYear() == maxDate.get(Calendar.YEAR);
    }

    private boolean isMonthAtMax() {
        return isYearAtMax() && monthIndex + getMinMonth() == maxDate.get(Calendar.MONTH) + 1;
    }

    private int getMaxYear() {
        return maxDate.get(Calendar.YEAR);
    }

    private int getMaxMonth() {
        return isYearAtMax() ? maxDate.get(Calendar.MONTH) + 1 : 12;
    }

    private int getMaxDay() {
        // getMinMonth turns monthIndex back into a 1-based month for the length lookup, so
        // February 2024 gives 29; in maxDate's own month the cap is maxDate's day instead, which
        // is today with the default maximum.
        int dayCount = getDaysInMonth(yearIndex + getMinYear(), monthIndex + getMinMonth());
        return isMonthAtMax() ? maxDate.get(Calendar.DAY_OF_MONTH) : dayCount;
    }

    private void populateYears() {
        int minYear = getMinYear();
        int maxYear = getMaxYear();
        // Inclusive at both ends, so a range from 1970 to 1979 gives 10 entries.
        for (int i = minYear; i <= maxYear; i++) {
            years.add(String.valueOf(i));
        }
    }

    private void populateMonths() {
        // Cleared first because this same list object is handed to the month wheel and is refilled
        // in place before setWheelData.
        months.clear();
        int minMonth = getMinMonth();
        int maxMonth = getMaxMonth();
        for (int i = minMonth; i <= maxMonth; i++) {
            months.add(String.valueOf(i));
        }
    }

    private void populateDays() {
        days.clear();
        int minDay = getMinDay();
        int maxDay = getMaxDay();
        for (int i = minDay; i <= maxDay; i++) {
            days.add(String.valueOf(i));
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                dismiss();
                if (listener != null) {
                    // The listener runs after dismiss using the stored indices. Both callbacks
                    // fire every time, with hour 0 when no hour wheel was shown; when the day
                    // wheel is hidden, the reported day still comes from dayIndex as set at
                    // construction.
                    listener.onDateSelected(yearIndex + getMinYear(), monthIndex + getMinMonth(), dayIndex + getMinDay());
                    listener.onDateTimeSelected(yearIndex + getMinYear(), monthIndex + getMinMonth(), dayIndex + getMinDay(), hourIndex);
                }
                break;
        }
    }

    /**
     * The no-op defaults let a caller override only the callback it needs.
     */
    public static class DateSelectListener {
        public void onDateSelected(int selectedYear, int selectedMonth, int selectedDay) {
            // do nothing
        }

        public void onDateTimeSelected(int selectedYear, int selectedMonth, int selectedDay, int selectedHour) {
            // do nothing
        }
    }

    /**
     * A wheel adapter that inflates item_wheel rows and shows the list string at each position,
     * reusing recycled row views.
     */
    public static class DateWheelAdapter extends com.wx.wheelview.adapter.BaseWheelAdapter<String> {
        private LayoutInflater inflater;

        public DateWheelAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        protected View bindView(int position, View convertView, ViewGroup container) {
            View view;
            ViewHolder viewHolder;
            // A recycled row already carries its holder in its tag, set in the holder's
            // constructor, so only new rows are inflated.
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_wheel, container, false);
                viewHolder = new ViewHolder(view);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.bind(position);
            return view;
        }

        private class ViewHolder {
            private TextView textView;

            public ViewHolder(View view) {
                view.setTag(this);
                textView = view.findViewById(R.id.text);
            }

            public void bind(int position) {
                // mList is the item list kept by the base adapter.
                textView.setText(mList.get(position));
            }
        }
    }
}
