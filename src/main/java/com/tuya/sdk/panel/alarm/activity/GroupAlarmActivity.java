/*
 * Alarm list screen for a device group. It reads the group id along with the base extras and
 * passes it to a GroupAlarmPresenter, which replaces the base presenter.
 */
package com.tuya.sdk.panel.alarm.activity;

import android.os.Bundle;

import com.tuya.sdk.panel.alarm.presenter.GroupAlarmPresenter;

public class GroupAlarmActivity extends AlarmActivity {

    public static final String EXTRA_GROUP_ID = "extra_group_id";

    private long mGroupId;


    @Override
    protected void getExtraData() {
        super.getExtraData();
        // Defaults to -1 when the extra is missing.
        mGroupId = getIntent().getLongExtra(EXTRA_GROUP_ID, -1L);
    }

    @Override
    protected void initPresenter() {
        mAlarmPresenter = new GroupAlarmPresenter(this, this, mGwId, mDevId, mGroupId, mAlarmDpBeanList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
