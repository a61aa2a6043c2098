/*
 * Turns a time zone id into an offset string such as "+05:30". getTimezoneGCMById reads the raw
 * offset and the DST savings from ICU TimeZone on API 24 and above, or from java.util otherwise,
 * then formats their sum.
 */
package com.tuya.sdk.panel.alarm.utils;

import android.icu.util.TimeZone;
import android.os.Build;

import java.util.Locale;
import java.util.SimpleTimeZone;

public class TimeZoneUtils {

    /**
     * Takes milliseconds; for example 19800000 gives hour 5 and minute (19800000 - 18000000) /
     * 60000 = 30, so "+05:30".
     */
    private static String getTimeZoneByRawOffset(int offset) {
        String sign = offset >= 0 ? "+" : "";
        int hour = offset / 1000 / 3600;
        int minute = (offset - hour * 1000 * 3600) / 1000 / 60;
        return sign + String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
    }

    public static String getTimezoneGCMById(String mTimezoneId) {
        int rawOffset;
        int dstSavings;
        if (Build.VERSION.SDK_INT >= 24) {
            TimeZone tz = TimeZone.getTimeZone(mTimezoneId);
            rawOffset = tz.getRawOffset();
            dstSavings = tz.getDSTSavings();
        } else {
            java.util.TimeZone tz = SimpleTimeZone.getTimeZone(mTimezoneId);
            rawOffset = tz.getRawOffset();
            dstSavings = tz.getDSTSavings();
        }
        // The zone's full DST savings amount is added to its raw offset before formatting.
        return getTimeZoneByRawOffset(rawOffset + dstSavings);
    }
}
