/*
 * Formats and parses dates and durations with SimpleDateFormat. Formatters are kept in a static
 * map keyed by pattern. The map is pre-filled with the date and date-time patterns, whose
 * instances also back formatDate and formatDateTime, and getFormat adds other patterns on first
 * use. Day comparisons reduce a Calendar to a single key built from year, month and day.
 */
package org.hg.library.util;

import java.security.InvalidParameterException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 日期、时间、时间戳转换工具.
 */
public class TimeUtils {
    private static SimpleDateFormat dateFormat;
    private static SimpleDateFormat dateTimeFormat;
    private static Map<String, SimpleDateFormat> formatCache = new HashMap<>();
    private static Calendar calendar;

    static {
        // The assignment inside put makes the cache entry and the dateFormat field the same
        // instance, until setDateFormat replaces the field.
        formatCache.put("yyyy-MM-dd", dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        formatCache.put("yyyy-MM-dd HH:mm:ss", dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
    }

    /**
     * 格式化时长.
     * <p>
     * 65 -> 01:05
     */
    public static String formatDuration(int durationSeconds) {
        // Minutes are not wrapped into hours: 3725 gives 62:05.
        int seconds = durationSeconds % 60;
        return twoDigits(durationSeconds / 60) + ":" + twoDigits(seconds);
    }

    public static String twoDigits(int value) {
        // Pads only up to two digits; 100 stays 100.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String formatDateMillis(long timestampMillis) {
        return formatDate(new Date(timestampMillis));
    }

    public static String formatDate(Date date) {
        return dateFormat.format(date);
    }

    public static String formatDateWithPattern(Date date, String pattern) {
        return getFormat(pattern).format(date);
    }

    private static SimpleDateFormat getFormat(String pattern) {
        SimpleDateFormat result = null;

        // Cache entries are never removed, so every distinct pattern stays in the static map.
        if (formatCache.containsKey(pattern)) {
            result = formatCache.get(pattern);
        }

        if (result == null) {
            result = new SimpleDateFormat(pattern, Locale.getDefault());
            formatCache.put(pattern, result);
        }
        return result;
    }

    private static Calendar getCalendar() {
        if (calendar == null) {
            // Created lazily with the default time zone and locale, and shared by
            // isSameDayOfDates.
            calendar = Calendar.getInstance();
        }

        return calendar;
    }

    public static boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        // MONTH is zero-based and at most 11, and days are at most 31, so month*100 + day stays
        // under 10000. The key therefore differs whenever year, month or day differs: for example,
        // month index 11 and day 31 give 1131.
        int day1 = (calendar1.get(Calendar.YEAR) * 10000)
                + (calendar1.get(Calendar.MONTH) * 100)
                + calendar1.get(Calendar.DAY_OF_MONTH);
        int day2 = (calendar2.get(Calendar.YEAR) * 10000)
                + (calendar2.get(Calendar.MONTH) * 100)
                + calendar2.get(Calendar.DAY_OF_MONTH);

        return day1 == day2;
    }

    public static boolean isSameDayOfDates(Date date1, Date date2) {
        Calendar calendar = getCalendar();

        calendar.setTime(date1);
        int day1 = (calendar.get(Calendar.YEAR) * 10000)
                + (calendar.get(Calendar.MONTH) * 100)
                + calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTime(date2);
        int day2 = (calendar.get(Calendar.YEAR) * 10000)
                + (calendar.get(Calendar.MONTH) * 100)
                + calendar.get(Calendar.DAY_OF_MONTH);

        return day1 == day2;
    }

    public static String formatDateTime(Date date) {
        return dateTimeFormat.format(date);
    }

    public static Date parseDate(String pattern, String value) {
        try {
            // Creates a new formatter on each call and bypasses the cache. A ParseException is
            // printed and rethrown as an InvalidParameterException carrying its message.
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            return dateFormat.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
            throw new InvalidParameterException(e.getLocalizedMessage());
        }
    }

    /**
     * 修改默认日期格式.
     */
    public static void setDateFormat(SimpleDateFormat dateFormat) {
        // Affects only formatDate and formatDateMillis; the cached yyyy-MM-dd entry used by
        // formatDateWithPattern keeps the original instance.
        TimeUtils.dateFormat = dateFormat;
    }
}
