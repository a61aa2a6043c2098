package com.ixretro.tocopush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by the repeating alarm that DPS_Service schedules; starting the service again restarts a
 * stopped receive loop or checks the last alive time of a running one.
 */
public class Alarm_Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            context.startService(new Intent(context, DPS_Service.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
