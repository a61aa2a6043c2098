package com.tuya.sdk.panel.alarm.presenter;

import android.app.Activity;

import com.tuya.smart.R;

import java.util.ArrayList;
import java.util.Arrays;

/** On or off ("10" or "01"): a tap chooses that one. */
public class AlarmOnOffPresenter extends AlarmOptionPresenter {

    public AlarmOnOffPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected ArrayList<Integer> getOptionNames() {
        return new ArrayList<>(Arrays.asList(R.string.timer_on, R.string.timer_off));
    }

    @Override
    protected int getTitle() {
        return R.string.timer_switch;
    }

    @Override
    protected String choose(String option, int position) {
        return position == 0 ? "10" : "01";
    }
}
