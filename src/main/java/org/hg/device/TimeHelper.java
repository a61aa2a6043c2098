package org.hg.device;

import java.util.Locale;
import java.util.TimeZone;

/**
 * "HH:mm" 时间和时区的工具函数
 */
public class TimeHelper {

    /**
     * The zone's current offset from GMT, e.g. "GMT+08:00". A null or unknown id uses the
     * device's zone.
     */
    public static String gmtOffsetText(String timeZoneId) {
        TimeZone timeZone = timeZoneId == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZoneId);
        int minutes = timeZone.getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    /** The hour of "HH:mm", or def when the text is not such a time. */
    public static int parseHour(String time, int def) {
        return parsePart(time, 0, 23, def);
    }

    /** The minute of "HH:mm", or def when the text is not such a time. */
    public static int parseMinute(String time, int def) {
        return parsePart(time, 1, 59, def);
    }

    private static int parsePart(String time, int index, int max, int def) {
        if (time == null) return def;
        String[] parts = time.trim().split(":");
        if (parts.length != 2) return def;
        try {
            int value = Integer.parseInt(parts[index]);
            return value < 0 || value > max ? def : value;
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
