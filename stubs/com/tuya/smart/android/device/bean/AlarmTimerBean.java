/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.android.device.bean;

import java.io.Serializable;

/**
 * One timer the cloud keeps for a device or group: at time ("HH:mm") on the days of loops (seven
 * '0'/'1' from Sunday, all '0' for once) it publishes value (DPs as JSON) while status is 1.
 */
public class AlarmTimerBean implements Serializable {
    private String timerId;
    private String loops = "0000000";
    private String time = "08:00";
    private int status = 1;
    private String value = "{}";

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
