package com.tuya.sdk.panel.alarm.view;

import com.tuya.smart.android.panel.bean.AlarmDpBean;

import java.util.List;

/** The add/edit timer screen as its presenter drives it. */
public interface IAddAlarmView {
    enum TIME_MODE {
        MODE_12, MODE_24
    }

    /** The chosen hour, 0-23. */
    int getHour();

    int getMinute();

    int getTitleSegmentColor();

    void setRepeatShowTime(String loops);

    void update(List<AlarmDpBean> dpListBeen);

    void updateTimeMode(TIME_MODE timeMode);
}
