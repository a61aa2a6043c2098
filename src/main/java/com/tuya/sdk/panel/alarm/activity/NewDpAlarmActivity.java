/*
 * Alarm list screen backed by a NewDpAlarmPresenter. The presenter gets the device id, task name
 * and an optional group id in addition to the base list data.
 */
package com.tuya.sdk.panel.alarm.activity;

import android.os.Bundle;

import com.tuya.sdk.panel.alarm.presenter.NewDpAlarmPresenter;

public class NewDpAlarmActivity extends AlarmActivity {

    private static final String TAG = "NewDpAlarmActivity";
    public static String EXTRA_GROUP_ID = "extra_group_id";

    @Override
    protected void getExtraData() {
        super.getExtraData();
    }

    @Override
    protected void initPresenter() {
        // The group id is read here rather than in getExtraData, and it defaults to 0 when the
        // extra is missing.
        long groupId = getIntent().getLongExtra(EXTRA_GROUP_ID, 0l);
        mAlarmPresenter = new NewDpAlarmPresenter(this, this, mDevId, mTaskName, groupId, mAlarmDpBeanList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
