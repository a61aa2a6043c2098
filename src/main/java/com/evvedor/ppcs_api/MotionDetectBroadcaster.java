package com.evvedor.ppcs_api;

import android.content.Context;
import android.content.Intent;

import com.ixretro.push.PushBean;

public abstract class MotionDetectBroadcaster {
    public static final String ACTION_MOTION_DETECT = "com.ixretro.push.MOTION_DETECT";

    /**
     * Sends a broadcast limited to this app with the five payload fields wrapped in one PushBean under the
     * extra bean.
     */
    public static void broadcastMotionDetect(Context context, String did, String msgid, int mode, long ts, String recid) {
        Intent intent = new Intent(ACTION_MOTION_DETECT);
        intent.setPackage(context.getPackageName());
        intent.putExtra("bean", new PushBean(did, msgid, mode, ts, recid));
        context.sendBroadcast(intent);
    }
}
