package com.ixretro.storage;

import android.util.Log;

/**
 * Log lines of the push and player SDK code; the flag marks an error line.
 */
public class LogUtil {
    public static void log(String tag, String msg) {
        log(tag, msg, false);
    }

    public static void log(String tag, String msg, boolean error) {
        if (error) {
            Log.e(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void print(String tag, String msg) {
        log(tag, msg, false);
    }

    public static void print(String tag, String msg, boolean error) {
        log(tag, msg, error);
    }
}
