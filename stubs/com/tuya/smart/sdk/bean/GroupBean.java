/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A group of devices of one product that are switched together. */
public class GroupBean implements Serializable {
    public long id;
    public String name;
    public String meshId;
    public int type;
    private List<DeviceBean> deviceBeans = new ArrayList<>();

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMeshId() {
        return meshId;
    }

    public int getType() {
        return type;
    }

    public List<DeviceBean> getDeviceBeans() {
        return deviceBeans;
    }
}
