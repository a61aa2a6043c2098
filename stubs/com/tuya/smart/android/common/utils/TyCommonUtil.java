/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.android.common.utils;

import java.util.TimeZone;

public class TyCommonUtil {
    /** The phone's time zone id. */
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }
}
