package com.tuya.sdk.panel.alarm.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.sdk.panel.alarm.adapter.AlarmListAdapter;
import com.tuya.sdk.panel.alarm.business.TimerBusiness;
import com.tuya.sdk.panel.alarm.view.IAlarmListView;
import com.tuya.sdk.panel.common.utils.DialogUtil;
import com.tuya.sdk.panel.common.utils.ToastUtil;
import com.tuya.sdk.panel.event.AlarmTimerEvent;
import com.tuya.sdk.panel.event.type.AlarmTimerEventModel;
import com.tuya.smart.R;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.panel.bean.AlarmDpBean;
import com.tuya.smart.android.panel.bean.AlarmTimerWrapperBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The timer list of a device (group id 0) or of a group: loads the timers, opens the add/edit
 * screen, switches timers on or off and deletes them. Each change is posted on the SDK's event bus
 * as an AlarmTimerEventModel, on which the list reloads and the panel tells its JavaScript.
 */
public class AlarmPresenter extends BasePresenter implements AlarmListAdapter.OnModifyTimerListener, AlarmTimerEvent {
    protected final Context mContext;
    protected final IAlarmListView mView;
    protected final String mGwId;
    protected final String mDevId;
    protected final String mTaskName;
    protected final long mGroupId;
    protected final List<AlarmDpBean> mDpBeans;
    private final TimerBusiness mBusiness = new TimerBusiness();

    public AlarmPresenter(Context context, IAlarmListView view, String gwId, String devId, String taskName,
                          List<AlarmDpBean> dpBeans) {
        this(context, view, gwId, devId, taskName, 0, dpBeans);
    }

    protected AlarmPresenter(Context context, IAlarmListView view, String gwId, String devId, String taskName,
                             long groupId, List<AlarmDpBean> dpBeans) {
        mContext = context;
        mView = view;
        mGwId = gwId;
        mDevId = devId;
        mTaskName = taskName;
        mGroupId = Math.max(groupId, 0);
        mDpBeans = dpBeans;
        TuyaSdk.getEventBus().register(this);
        getTimerList();
    }

    /** Timers of a group are kept under bizType 1 and its id, a device's under 0 and its id. */
    static int bizType(long groupId) {
        return groupId > 0 ? 1 : 0;
    }

    static String bizId(long groupId, String devId) {
        return groupId > 0 ? String.valueOf(groupId) : devId;
    }

    public void getTimerList() {
        mBusiness.getTimerList(bizType(mGroupId), bizId(mGroupId, mDevId), mTaskName,
                new Business.ResultListener<ArrayList<AlarmTimerBean>>() {
                    @Override
                    public void onFailure(BusinessResponse response, ArrayList<AlarmTimerBean> result, String apiName) {
                        ToastUtil.shortToast(mContext, response.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, ArrayList<AlarmTimerBean> result, String apiName) {
                        mView.update(result);
                    }
                });
    }

    public void gotoAddAlarmActivity() {
        gotoAddAlarmActivity(0, new AlarmTimerBean());
    }

    public void gotoAddAlarmActivity(AlarmTimerBean alarmTimerBean) {
        gotoAddAlarmActivity(1, alarmTimerBean);
    }

    private void gotoAddAlarmActivity(int mode, AlarmTimerBean alarmTimerBean) {
        AlarmTimerWrapperBean wrapperBean = new AlarmTimerWrapperBean();
        wrapperBean.setMode(mode);
        wrapperBean.setDevId(mDevId);
        wrapperBean.setGroupId(mGroupId);
        wrapperBean.setDpJson(JSON.toJSONString(mDpBeans));
        wrapperBean.setAlarmTimerBean(alarmTimerBean);
        Intent intent = new Intent(mContext, getSettingActivity());
        intent.putExtra(AlarmSettingActivity.GWTIMER, wrapperBean);
        intent.putExtra(AlarmSettingActivity.EXTRA_TASK_NAME, mTaskName);
        intent.putExtra(AlarmSettingActivity.EXTRA_TITLE_BACKGROUND_COLOR, mView.getTitleColorSegment());
        putExtras(intent);
        mContext.startActivity(intent);
    }

    protected Class<?> getSettingActivity() {
        return AlarmSettingActivity.class;
    }

    protected void putExtras(Intent intent) {
    }

    /** Asks whether to delete the timer. */
    public void onAlarmLongClick(final AlarmTimerBean alarmTimerBean) {
        DialogUtil.simpleConfirmDialog(mContext, null, mContext.getString(R.string.timer_delete_tip),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            removeTimer(alarmTimerBean);
                        }
                    }
                });
    }

    private void removeTimer(final AlarmTimerBean alarmTimerBean) {
        mBusiness.removeTimer(alarmTimerBean.getTimerId(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                ToastUtil.shortToast(mContext, response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                mView.delete(alarmTimerBean);
                TuyaSdk.getEventBus().post(new AlarmTimerEventModel());
            }
        });
    }

    /** Switches the timer on or off; if the cloud refuses, its switch goes back. */
    @Override
    public void onModifyTimer(final AlarmTimerBean alarmTimerBean, final boolean open) {
        mBusiness.updateTimerStatus(alarmTimerBean.getTimerId(), open, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                ToastUtil.shortToast(mContext, response.getErrorMsg());
                mView.updateListSwitchButton(alarmTimerBean);
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                alarmTimerBean.setStatus(open ? 1 : 0);
                mView.updateListSwitchButton(alarmTimerBean);
                TuyaSdk.getEventBus().post(new AlarmTimerEventModel());
            }
        });
    }

    @Override
    public void onEvent(AlarmTimerEventModel eventModel) {
        getTimerList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        mBusiness.onDestroy();
    }
}
