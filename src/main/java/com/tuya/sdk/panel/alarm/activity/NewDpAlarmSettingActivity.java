/*
 * Variant of the alarm setting screen that builds a NewDpAddAlarmPresenter in place of the default
 * presenter. All of the view handling is inherited unchanged.
 */
package com.tuya.sdk.panel.alarm.activity;

import android.os.Bundle;

import com.tuya.sdk.panel.alarm.presenter.NewDpAddAlarmPresenter;

public class NewDpAlarmSettingActivity extends AlarmSettingActivity {
    private static final String TAG ="NewDpAlarmSettingActivity";
    private String mTaskName;
    @Override
    protected void initPresenter() {
        // The base class keeps the task name in a private field, so the name is read again from
        // the intent here.
        mTaskName = getIntent().getStringExtra(EXTRA_TASK_NAME);
        mAddAlarmPresenter = new NewDpAddAlarmPresenter(this, this, mAlarmTimerWrapperBean, mTaskName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
