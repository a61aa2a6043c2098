package com.tuya.sdk.panel.alarm.business;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

/**
 * The timers' cloud requests. Timers belong to a device (bizType 0, bizId its device id) or a group
 * (1, its group id) and a category, the task name the panel gives them.
 */
public class TimerBusiness extends Business {
    private static final String API_TIMER_LIST = "tuya.m.timer.list";
    private static final String API_TIMER_ADD = "tuya.m.timer.add";
    private static final String API_TIMER_UPDATE = "tuya.m.timer.update";
    private static final String API_TIMER_STATUS = "tuya.m.timer.status";
    private static final String API_TIMER_REMOVE = "tuya.m.timer.remove";
    private static final String API_DEVICE_TIMEZONE = "tuya.m.device.timezone.update";

    private static ApiParams params(String api) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        return params;
    }

    private static ApiParams params(String api, int bizType, String bizId, String category) {
        ApiParams params = params(api);
        params.putPostData("bizType", bizType);
        params.putPostData("bizId", bizId);
        params.putPostData("category", category);
        return params;
    }

    public void getTimerList(int bizType, String bizId, String category,
                             final ResultListener<ArrayList<AlarmTimerBean>> listener) {
        asyncRequest(params(API_TIMER_LIST, bizType, bizId, category), String.class, new ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                listener.onFailure(response, null, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                listener.onSuccess(response, new ArrayList<>(JSON.parseArray(result, AlarmTimerBean.class)), apiName);
            }
        });
    }

    public void addTimer(int bizType, String bizId, String category, AlarmTimerBean timer,
                         ResultListener<Boolean> listener) {
        ApiParams params = params(API_TIMER_ADD, bizType, bizId, category);
        params.putPostData("loops", timer.getLoops());
        params.putPostData("time", timer.getTime());
        params.putPostData("value", timer.getValue());
        asyncRequest(params, Boolean.class, listener);
    }

    public void updateTimer(AlarmTimerBean timer, ResultListener<Boolean> listener) {
        ApiParams params = params(API_TIMER_UPDATE);
        params.putPostData("timerId", timer.getTimerId());
        params.putPostData("loops", timer.getLoops());
        params.putPostData("time", timer.getTime());
        params.putPostData("value", timer.getValue());
        asyncRequest(params, Boolean.class, listener);
    }

    public void updateTimerStatus(String timerId, boolean open, ResultListener<Boolean> listener) {
        ApiParams params = params(API_TIMER_STATUS);
        params.putPostData("timerId", timerId);
        params.putPostData("status", open ? 1 : 0);
        asyncRequest(params, Boolean.class, listener);
    }

    public void removeTimer(String timerId, ResultListener<Boolean> listener) {
        ApiParams params = params(API_TIMER_REMOVE);
        params.putPostData("timerId", timerId);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Gives a device with no time zone the phone's, in which its timers then run. */
    public void updateDevTimeZone(String devId) {
        ApiParams params = params(API_DEVICE_TIMEZONE);
        params.putPostData("devId", devId);
        params.putPostData("timezoneId", TyCommonUtil.getTimeZoneId());
        asyncRequest(params, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
            }
        });
    }
}
