package com.tuya.sdk.panel.alarm.presenter;

import android.content.Context;

import com.tuya.sdk.panel.alarm.view.IAlarmListView;
import com.tuya.smart.android.panel.bean.AlarmDpBean;

import java.util.List;

/** The timers of a group, which switch all its devices. */
public class GroupAlarmPresenter extends AlarmPresenter {

    public GroupAlarmPresenter(Context context, IAlarmListView view, String gwId, String devId, long groupId,
                               List<AlarmDpBean> dpBeans) {
        super(context, view, gwId, devId, null, groupId, dpBeans);
    }
}
