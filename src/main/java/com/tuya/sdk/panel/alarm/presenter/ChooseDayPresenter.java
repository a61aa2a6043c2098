package com.tuya.sdk.panel.alarm.presenter;

import android.app.Activity;

import com.tuya.smart.R;

import java.util.ArrayList;
import java.util.Arrays;

/** The days of the week a timer repeats on, from Sunday; a tap turns a day on or off. */
public class ChooseDayPresenter extends AlarmOptionPresenter {

    public ChooseDayPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected ArrayList<Integer> getOptionNames() {
        return new ArrayList<>(Arrays.asList(R.string.timer_sunday, R.string.timer_monday, R.string.timer_tuesday,
                R.string.timer_wednesday, R.string.timer_thursday, R.string.timer_friday, R.string.timer_saturday));
    }

    @Override
    protected int getTitle() {
        return R.string.repeat;
    }

    @Override
    protected String choose(String option, int position) {
        char[] days = option.toCharArray();
        days[position] = days[position] == '1' ? '0' : '1';
        return new String(days);
    }
}
