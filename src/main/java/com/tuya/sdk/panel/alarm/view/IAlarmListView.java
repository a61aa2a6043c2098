package com.tuya.sdk.panel.alarm.view;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;

/** The timer list screen as its presenter drives it. */
public interface IAlarmListView {
    void update(ArrayList<AlarmTimerBean> list);

    void delete(AlarmTimerBean alarmTimerBean);

    void updateListSwitchButton(AlarmTimerBean alarmTimerBean);

    /** The toolbar colour the panel asked for, 0 for the default. */
    int getTitleColorSegment();
}
