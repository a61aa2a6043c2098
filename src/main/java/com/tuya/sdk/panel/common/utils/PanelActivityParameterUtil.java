package com.tuya.sdk.panel.common.utils;

import android.app.Activity;

/**
 * Reads the panel parameters from the intent of a panel activity (the extras TuyaPanel puts).
 * With no activity each gives its "none" value: null, -1 for a group, 0 for a home or position.
 */
public class PanelActivityParameterUtil {

    public static String getDeviceId(Activity activity) {
        return activity == null ? null : activity.getIntent().getStringExtra("device_id");
    }

    public static long getGroupId(Activity activity) {
        return activity == null ? -1 : activity.getIntent().getLongExtra("group_id", -1);
    }

    public static long getHomeId(Activity activity) {
        return activity == null ? 0 : activity.getIntent().getLongExtra("home_id", 0);
    }

    public static String getUIPath(Activity activity) {
        return activity == null ? null : activity.getIntent().getStringExtra("uiPath");
    }

    public static boolean isDebug(Activity activity) {
        return activity != null && activity.getIntent().getBooleanExtra("debug", false);
    }

    public static boolean isUniversalPanel(Activity activity) {
        return activity != null && activity.getIntent().getBooleanExtra("isUniversalPanel", false);
    }

    public static double getLat(Activity activity) {
        return activity == null ? 0 : activity.getIntent().getDoubleExtra("lat", 0);
    }

    public static double getLon(Activity activity) {
        return activity == null ? 0 : activity.getIntent().getDoubleExtra("lon", 0);
    }
}
