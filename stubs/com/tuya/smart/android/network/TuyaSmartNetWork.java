/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.android.network;

import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.Map;

public class TuyaSmartNetWork {
    /** The cloud region the account is served from; this host serves one. */
    public static String getRegion() {
        return "AY";
    }

    /** The headers every request to the cloud and its CDN carries. */
    public static Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "TuyaSmart/" + TuyaSdk.getAppKey());
        return headers;
    }
}
