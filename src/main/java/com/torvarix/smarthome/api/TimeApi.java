/*
 * Requests the server's current time from /app/system/getCurrentTime with an empty parameter map,
 * passing the callback straight to postWithToken.
 */
package com.torvarix.smarthome.api;

import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.ServerTimeBean;

import org.hg.library.Action;

import java.util.HashMap;
import java.util.Map;

public class TimeApi extends ApiRequests {
    public static Action getCurrentTime(BaseResponseCallback<BaseResultYLJT<ServerTimeBean>> callback) {
        Map<String, String> params = new HashMap<>();
        return postWithToken("/app/system/getCurrentTime", params, callback);
    }
}
