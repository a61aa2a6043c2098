/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.android.network.util;

public class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    /** The cloud's time in seconds; this host's clock. */
    public long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
