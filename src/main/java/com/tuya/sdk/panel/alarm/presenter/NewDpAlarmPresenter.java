package com.tuya.sdk.panel.alarm.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.sdk.panel.alarm.activity.AlarmActivity;
import com.tuya.sdk.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.sdk.panel.alarm.activity.NewDpAlarmSettingActivity;
import com.tuya.sdk.panel.alarm.view.IAlarmListView;
import com.tuya.smart.android.panel.bean.AlarmDpBean;

import java.util.List;

/**
 * The timers of one DP category of a device or group (group id 0 for a device); the panel's repeat
 * mode reaches the timer screen, which hides the repeat days unless it is 0.
 */
public class NewDpAlarmPresenter extends AlarmPresenter {

    public NewDpAlarmPresenter(Context context, IAlarmListView view, String devId, String taskName, long groupId,
                               List<AlarmDpBean> dpBeans) {
        super(context, view, devId, devId, taskName, groupId, dpBeans);
    }

    @Override
    protected Class<?> getSettingActivity() {
        return NewDpAlarmSettingActivity.class;
    }

    @Override
    protected void putExtras(Intent intent) {
        int repeatMode = ((Activity) mContext).getIntent().getIntExtra(AlarmActivity.EXTRA_REPEAT_MODE, 0);
        intent.putExtra(AlarmSettingActivity.EXTRA_REPEAT_MODE, repeatMode);
    }
}
