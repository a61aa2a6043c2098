/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests to the cloud API, answered on the main looper by this host. It serves the device and
 * group properties ("tuya.m.device.property.get" / ".save", post data bizType, bizId, and for a
 * save code and value), the timers of a device or group (below) and a device's time zone
 * ("tuya.m.device.timezone.update", devId and timezoneId); any other API fails with API_NOT_FOUND, and a request that needs a session
 * fails with USER_SESSION_LOSS while signed out.
 */
public class Business {
    private static final Map<String, Map<String, Object>> PROPERTIES = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T result, String apiName);

        void onSuccess(BusinessResponse response, T result, String apiName);
    }

    public <T> void asyncRequest(final ApiParams params, final Class<T> type, final ResultListener<T> listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String name = params.getApiName();
                if (params.isSessionRequire() && !TuyaHomeSdk.getUserInstance().isLogin()) {
                    listener.onFailure(new BusinessResponse(false, "USER_SESSION_LOSS", "Not signed in"), null, name);
                    return;
                }
                Map<String, Object> post = params.getPostData();
                String key = post.get("bizType") + "/" + post.get("bizId");
                Object result;
                if ("tuya.m.device.property.get".equals(name)) {
                    Map<String, Object> properties = PROPERTIES.get(key);
                    result = properties == null ? new HashMap<String, Object>() : new HashMap<>(properties);
                } else if ("tuya.m.device.property.save".equals(name)) {
                    Map<String, Object> properties = PROPERTIES.get(key);
                    if (properties == null) {
                        properties = new HashMap<>();
                        PROPERTIES.put(key, properties);
                    }
                    properties.put(String.valueOf(post.get("code")), post.get("value"));
                    result = Boolean.TRUE;
                } else if (name.startsWith("tuya.m.timer.")) {
                    result = timers(name, post);
                    if (result == null) {
                        listener.onFailure(new BusinessResponse(false, "TIMER_NOT_FOUND", "No such timer"), null, name);
                        return;
                    }
                } else if ("tuya.m.device.timezone.update".equals(name)) {
                    DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean((String) post.get("devId"));
                    if (device != null) {
                        device.timezoneId = (String) post.get("timezoneId");
                    }
                    result = device != null;
                } else {
                    listener.onFailure(new BusinessResponse(false, "API_NOT_FOUND", "No such API: " + name), null, name);
                    return;
                }
                Object answer = type == String.class ? JSON.toJSONString(result) : JSON.parseObject(JSON.toJSONString(result), type);
                listener.onSuccess(new BusinessResponse(true, null, null), type.cast(answer), name);
            }
        });
    }

    // ---- timers: per device (bizType 0) or group (1) and category, in the order they were added ----

    private static final Map<String, List<AlarmTimerBean>> TIMERS = new HashMap<>();
    private static int nextTimerId = 1;

    /**
     * "tuya.m.timer.list" (bizType, bizId, category), ".add" (the same and loops, time, value),
     * ".update" (timerId, loops, time, value), ".status" (timerId, status), ".remove" (timerId). Null when the timer or the API is unknown.
     */
    private static Object timers(String name, Map<String, Object> post) {
        String key = post.get("bizType") + "/" + post.get("bizId") + "/" + post.get("category");
        if (name.equals("tuya.m.timer.list")) {
            List<AlarmTimerBean> list = TIMERS.get(key);
            return list == null ? new ArrayList<AlarmTimerBean>() : list;
        }
        AlarmTimerBean timer = null;
        if (name.equals("tuya.m.timer.add")) {
            timer = new AlarmTimerBean();
            timer.setTimerId(String.valueOf(nextTimerId++));
            List<AlarmTimerBean> list = TIMERS.get(key);
            if (list == null) {
                list = new ArrayList<>();
                TIMERS.put(key, list);
            }
            list.add(timer);
        }
        for (List<AlarmTimerBean> list : TIMERS.values()) {
            for (AlarmTimerBean each : list) {
                if (each.getTimerId().equals(post.get("timerId"))) {
                    timer = each;
                    if (name.equals("tuya.m.timer.remove")) {
                        list.remove(each);
                        return Boolean.TRUE;
                    }
                }
            }
        }
        if (timer == null) {
            return null;
        }
        if (name.equals("tuya.m.timer.status")) {
            timer.setStatus(((Number) post.get("status")).intValue());
        } else if (name.equals("tuya.m.timer.add") || name.equals("tuya.m.timer.update")) {
            timer.setLoops((String) post.get("loops"));
            timer.setTime((String) post.get("time"));
            timer.setValue((String) post.get("value"));
        } else {
            return null;
        }
        return Boolean.TRUE;
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
