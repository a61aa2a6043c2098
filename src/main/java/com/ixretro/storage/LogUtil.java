package com.ixretro.storage;

import android.util.Log;

/**
 * Log helper of the push library; the flag marks a failure or a milestone worth an error line.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        log(tag, msg, false);
    }

    public static void log(String tag, String msg, boolean important) {
        if (important) {
            Log.e(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void print(String tag, String msg) {
        log(tag, msg, false);
    }

    public static void print(String tag, String msg, boolean important) {
        log(tag, msg, important);
    }
}
