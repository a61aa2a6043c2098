package com.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the vendor BLE lock SDK's date helper (not served): the text followed by the time
 * formatted with the pattern in the given zone.
 */
public class DateFormatter {

    public static String format(String text, String pattern, long time, String timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        return (text == null ? "" : text) + format.format(new Date(time));
    }
}
