package org.hg.device;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * SceneCondition 相关的工具函数。
 * A device condition (entityType 1) holds expr ["$dp" + dpId, operator, value]; a timer condition
 * (entityType 6) holds expr [loops, "HH:mm", "yyyyMMdd"], the date being when a one-time timer
 * goes off.
 */
public class SceneConditionHelper {

    public final static int ENTITY_TYPE_DEVICE = 1;
    public final static int ENTITY_TYPE_TIMER = 6;

    public static SceneCondition createBoolCondition(String exprDisplay, DeviceBean device, String dpId, Boolean value) {
        return createDeviceCondition(exprDisplay, device, dpId, "==", value);
    }

    public static SceneCondition createEnumCondition(String exprDisplay, DeviceBean device, String dpId, Object value) {
        return createDeviceCondition(exprDisplay, device, dpId, "==", value);
    }

    public static SceneCondition createValueCondition(String exprDisplay, DeviceBean device, String dpId, String operator, Integer value) {
        return createDeviceCondition(exprDisplay, device, dpId, operator, value);
    }

    private static SceneCondition createDeviceCondition(String exprDisplay, DeviceBean device, String dpId, String operator, Object value) {
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(ENTITY_TYPE_DEVICE);
        condition.setEntityId(device.getDevId());
        condition.setEntitySubIds(dpId);
        condition.setEntityName(device.getName());
        condition.setIconUrl(device.getIconUrl());
        condition.setExprDisplay(exprDisplay);
        condition.setExpr(new ArrayList<>(Arrays.asList("$dp" + dpId, operator, value)));
        return condition;
    }

    /**
     * A timer at hour:minute on the days of loops. With no day chosen it goes off once, at the
     * next such time.
     */
    public static SceneCondition createTimerCondition(String loops, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (!calendar.after(Calendar.getInstance())) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        String time = String.format(Locale.US, "%02d:%02d", hour, minute);
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(ENTITY_TYPE_TIMER);
        condition.setEntityId("timer");
        condition.setExprDisplay(time);
        condition.setExpr(new ArrayList<>(Arrays.asList(loops, time, dateFormat().format(calendar.getTime()))));
        return condition;
    }

    /** The operator of a device condition: "<", "==" or ">". */
    public static String getTimeItem(SceneCondition condition) {
        return (String) condition.getExpr().get(1);
    }

    public static void setTimeItem(SceneCondition condition, String operator) {
        condition.getExpr().set(1, operator);
    }

    /** The value a device condition compares with. A whole number read back from JSON is an Integer again. */
    public static Object getRepeatItem(SceneCondition condition) {
        Object value = condition.getExpr().get(2);
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return ((Double) value).intValue();
        }
        return value;
    }

    public static void setRepeatItem(SceneCondition condition, Object value) {
        condition.getExpr().set(2, value);
    }

    public static String getLoops(SceneCondition condition) {
        return (String) condition.getExpr().get(0);
    }

    public static void setLoops(SceneCondition condition, String loops) {
        condition.getExpr().set(0, loops);
    }

    /** A timer condition's time, "HH:mm". */
    public static String getTime(SceneCondition condition) {
        return (String) condition.getExpr().get(1);
    }

    /** When a timer condition goes off: its date and time. */
    public static Calendar toCalendar(SceneCondition condition) {
        Calendar calendar = Calendar.getInstance();
        List<Object> expr = condition.getExpr();
        if (expr.size() > 2) {
            try {
                calendar.setTime(dateFormat().parse((String) expr.get(2)));
            } catch (ParseException ignored) {
                // an unreadable date leaves today
            }
        }
        String time = getTime(condition);
        calendar.set(Calendar.HOUR_OF_DAY, TimeHelper.parseHour(time, 0));
        calendar.set(Calendar.MINUTE, TimeHelper.parseMinute(time, 0));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** How a timer condition repeats; a one-time timer carries its date and time. */
    public static TimerRepeat parseSchedule(SceneCondition condition) {
        TimerRepeat repeat = SceneHelper.parseLoops(getLoops(condition));
        repeat.time = toCalendar(condition);
        return repeat;
    }

    /** Whether day (0 = Sunday) is chosen in loops. */
    public static boolean isDayEnabled(String loops, int day) {
        return loops != null && day >= 0 && day < loops.length() && loops.charAt(day) == '1';
    }

    /** loops with day (0 = Sunday) switched on or off. */
    public static String toggleDay(String loops, int day) {
        char[] days = loops.toCharArray();
        days[day] = days[day] == '1' ? '0' : '1';
        return new String(days);
    }

    private static SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US);
    }
}
