/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests to the cloud API, answered on the main looper by this host. It serves the device and
 * group properties ("tuya.m.device.property.get" / ".save", post data bizType, bizId, and for a
 * save code and value); any other API fails with API_NOT_FOUND, and a request that needs a session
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
                } else {
                    listener.onFailure(new BusinessResponse(false, "API_NOT_FOUND", "No such API: " + name), null, name);
                    return;
                }
                Object answer = type == String.class ? JSON.toJSONString(result) : JSON.parseObject(JSON.toJSONString(result), type);
                listener.onSuccess(new BusinessResponse(true, null, null), type.cast(answer), name);
            }
        });
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
