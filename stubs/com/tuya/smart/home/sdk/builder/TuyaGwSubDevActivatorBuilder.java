/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.home.sdk.builder;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;

public class TuyaGwSubDevActivatorBuilder {
    public String devId;
    public long timeOut;
    public ITuyaSmartActivatorListener listener;

    public TuyaGwSubDevActivatorBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public TuyaGwSubDevActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public TuyaGwSubDevActivatorBuilder setListener(ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
