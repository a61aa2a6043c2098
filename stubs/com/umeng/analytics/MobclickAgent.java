package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics' page statistics (the served analytics 7.5.3 needs Umeng's common
 * library, whose classes fail the JVM's bytecode verifier). The statistics go to Umeng's cloud, a
 * host that is not rebuilt, so pages resumed and paused are recorded nowhere.
 */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
