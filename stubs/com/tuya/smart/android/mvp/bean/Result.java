/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.android.mvp.bean;

/** A request's outcome as a presenter's message carries it: an error or an object. */
public class Result {
    public String error;
    public String errorCode;
    private Object obj;

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
