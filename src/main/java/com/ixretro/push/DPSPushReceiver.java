/*
 * Turns a broadcast's "payload" extra, a JSON string, into a motion-detect event. The device id,
 * mode, timestamp, message id and record id are read from the JSON and passed to
 * MotionDetectBroadcaster.broadcastMotionDetect. A missing key, malformed JSON or missing extras
 * throws, and the catch swallows it, so nothing is forwarded.
 */
package com.ixretro.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evvedor.ppcs_api.MotionDetectBroadcaster;

import org.json.JSONObject;

public class DPSPushReceiver extends BroadcastReceiver {
    private String logTag = DPSPushReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Long m_msgid = (long)-1;
        try {
            Bundle b = intent.getExtras();
            String str = b.getString("payload");
            // A null or empty payload skips forwarding, but the payload is still logged below.
            if (!TextUtils.isEmpty(str)) {
                JSONObject json = new JSONObject(str);
                //报警设备did
                String did = json.getString("id");
                //报警模式
                int detect_mode = json.getInt("mode");
                //报警时间
                Long ts = json.getLong("ts");
                String msg_id = json.getString("msgid");
                String rec_id = json.getString("recid");
                //主要的DPS报警推送接收的类
                MotionDetectBroadcaster.broadcastMotionDetect(context, did, msg_id, detect_mode, ts, rec_id);
            }
            Log.e(logTag, " dps payload : " + str);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
