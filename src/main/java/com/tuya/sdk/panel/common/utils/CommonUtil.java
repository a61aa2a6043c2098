package com.tuya.sdk.panel.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Locale;

public class CommonUtil {

    /** The first online device of a group's list, or null when none is online. */
    public static DeviceBean getOnlineDev(List<DeviceBean> devices) {
        if (devices != null) {
            for (DeviceBean device : devices) {
                if (device != null && Boolean.TRUE.equals(device.getIsOnline())) {
                    return device;
                }
            }
        }
        return null;
    }

    /** Colours the status bar; light icons on a dark colour unless darkIcons is asked for. */
    public static void initSystemBarColor(Activity activity, String color, boolean darkIcons) {
        if (activity == null || TextUtils.isEmpty(color)) {
            return;
        }
        activity.getWindow().setStatusBarColor(Color.parseColor(color));
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void initSystemBarColorForRN(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** The upper-case country of the network, else of the SIM, else of the locale, else def. */
    public static String getCountryCode(Context context, String def) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getNetworkCountryIso();
        if (TextUtils.isEmpty(country) && telephony != null) {
            country = telephony.getSimCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        }
        return TextUtils.isEmpty(country) ? def : country.toUpperCase(Locale.US);
    }

    public static boolean isChina(Context context) {
        return "CN".equals(getCountryCode(context, ""));
    }

    public static String formatString(String format, Object... args) {
        return String.format(format, args);
    }

    /** Whether the phone shows times in 12-hour form. */
    public static boolean isTimeMode12Hour(Context context) {
        return !DateFormat.is24HourFormat(context);
    }

    /** The names of the days a timer repeats on: loops holds '1' for each, from Sunday. */
    public static String getRepeatString(Context context, String loops) {
        String[] days = context.getResources().getStringArray(R.array.tuya_repeat_week_days);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < days.length && i < loops.length(); i++) {
            if (loops.charAt(i) == '1') {
                text.append(text.length() == 0 ? "" : " ").append(days[i]);
            }
        }
        return text.toString();
    }
}
