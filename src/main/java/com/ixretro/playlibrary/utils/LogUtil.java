package com.ixretro.playlibrary.utils;

import android.util.Log;

/**
 * Log helper of the player library.
 */
public class LogUtil {

    public static void LOGE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void LOGI(String tag, String msg) {
        Log.i(tag, msg);
    }
}
