/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.android.base;

import java.util.HashMap;
import java.util.Map;

/** One cloud API request: its name, version, post data and the home it is for. */
public class ApiParams {
    private final String apiName;
    private final String apiVersion;
    private final Map<String, Object> postData = new HashMap<>();
    private long gid;
    private boolean sessionRequire;
    private boolean n4h5Request;

    public ApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    public void setIsN4H5Request(boolean n4h5Request) {
        this.n4h5Request = n4h5Request;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public Map<String, Object> getPostData() {
        return postData;
    }

    public long getGid() {
        return gid;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }
}
