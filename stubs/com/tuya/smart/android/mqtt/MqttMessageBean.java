/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.android.mqtt;

import com.alibaba.fastjson.JSONObject;

/** A message of the cloud's MQTT channel: its protocol number and its JSON body. */
public class MqttMessageBean {
    private final int protocol;
    private final JSONObject data;

    public MqttMessageBean(int protocol, JSONObject data) {
        this.protocol = protocol;
        this.data = data;
    }

    public int getProtocol() {
        return protocol;
    }

    public JSONObject getData() {
        return data;
    }
}
