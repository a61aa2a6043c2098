package com.tuya.sdk.panel.alarm.presenter;

import android.app.Activity;

import com.tuya.sdk.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.android.panel.bean.AlarmTimerWrapperBean;

/** A timer of one DP category; it is saved under that category like any other. */
public class NewDpAddAlarmPresenter extends AddAlarmPresenter {

    public NewDpAddAlarmPresenter(Activity activity, IAddAlarmView view, AlarmTimerWrapperBean wrapperBean,
                                  String taskName) {
        super(activity, view, wrapperBean, taskName);
    }
}
