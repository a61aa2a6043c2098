/*
 * Handles motion-detect push broadcasts for TS cameras. A push is dropped in any of four cases:
 * its device sent the same seconds timestamp last time, no user is signed in, its mode is not 2,
 * or no TS camera in the device list or the authorized list has that did. Otherwise a posted task
 * saves an alarm with type mode plus 10 and a time in milliseconds, then publishes a NameEvent
 * with the did. When device notifications are on, the task also shows a notification whose tap
 * intent opens that alarm.
 */
package com.torvarix.smarthome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.LauncherActivity;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.bean.CameraAlarmEventBean;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.DeviceListBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.config.NotificationHelper;
import com.torvarix.smarthome.database.CameraAlarmDatabase;
import com.torvarix.smarthome.event.NameEvent;
import com.ixretro.push.PushBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.hg.library.util.ResUtils;
import org.hg.library.util.ViewUtils;

/**
 * 接收SDK推送的设备报警数据
 */

public class TSCameraAlarmReceiver extends BroadcastReceiver {
    private String channelId = "TSCameraAlarmChannelId";
    private String channelName = "TSCamera alarm";
    /**
     * Advanced after each shown notification, so successive alarms from this instance use ids 1,
     * 2, 3.
     */
    private int notificationId = 1;
    private Map<String, Long> lastTimestamps = new HashMap<>();//缓存每台设备最近处理过的时间戳，避免重复处理同一条消息
    
    public static void register(Context context) {
        IntentFilter intentFilter = new IntentFilter("com.ixretro.push.MOTION_DETECT");
        context.getApplicationContext().registerReceiver(new TSCameraAlarmReceiver(), intentFilter,
                Context.RECEIVER_NOT_EXPORTED);
    }
    
    @Override public void onReceive(Context context, Intent intent) {
        PushBean bean = (PushBean) intent.getSerializableExtra("bean");
        if (bean == null)
            return;
    
        String did = bean.did;
        String msgId = bean.msgid;
        int mEventType = bean.mode;
        long timestamp = bean.ts;//秒
        String recId = bean.recid;
        System.out.println("HGTSPushReceiver:doReceive(" +
                "did=" + did +
                " msgId=" + msgId +
                " mode=" + mEventType +
                " ts=" + timestamp +
                " recid=" + recId +
                ")");
        
        // The last handled timestamp in seconds is kept per device, so a repeat of the same push
        // from that device is skipped.
        Long lastTimestamp = lastTimestamps.get(did);
        if (lastTimestamp != null && lastTimestamp == timestamp)
            return;
        // Recorded before the login, mode and device checks, so a repeat is skipped even when
        // those checks dropped the first copy.
        lastTimestamps.put(did, timestamp);
    
        Object obj = AppPreferences.getLoginUser();
        if (obj == null)
            return;
        
        String title, content;
        int detailId;
        
        // Modes 0 and 1 and any unknown mode fall through to return; only mode 2 yields a title.
        switch (mEventType) {
        case 2:
            detailId = R.string.tscamera_push_title_2;
            break;
        default://其它
        case 1:
        case 0:
            return;
        }
        // The push time is in seconds, so it is scaled to milliseconds for the HH:mm part; ts 90
        // gives 90000 ms.
        title = String.format(ResUtils.getString(detailId), AppInitializer.getDeviceName(did),
                new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(timestamp * 1000)));
        content = "";
        
        //验证设备是否存在
        boolean flag = false;
        // The device must be a TS camera, either in a camera group of the device list or in the
        // authorized device list; either match is enough.
        for (DeviceListBean item : AppInitializer.deviceList) {
            if (item.isCamera() && item.equipmentList != null)
                for (DeviceBean equipment : item.equipmentList) {
                    if (equipment.isTSCamera() && did.equals(equipment.equipmentDid))
                        flag = true;
                }
        }
        for (DeviceAuthBean bean2 : AppInitializer.deviceAuthList) {
            if (bean2.isTSCamera() && did.equals(bean2.equipmentDid))
                flag = true;
        }
        if (!flag)
            return;
        
        ViewUtils.post(new Runnable() {
            @Override public void run() {
                // Mode 2 is stored as event type 12, distinct from the types 1 to 3 that
                // CameraAlarmReceiver stores; this alarm has no image and empty event data.
                CameraAlarmEventBean event = new CameraAlarmEventBean(AppPreferences.getLoginUser().id, did, mEventType + 10,
                        new byte[0], 0, 0, null, timestamp * 1000);
                CameraAlarmDatabase.getInstance().saveAlarm(event);
                new NameEvent(did).publish();
                if (AppPreferences.isDeviceNotifications()) {
                    NotificationHelper.cancelNotification(notificationId);
                    NotificationHelper.showSimpleNotification(channelId, channelName, null, notificationId++, R.mipmap.ic_launcher
                            , title, content, 1, LauncherActivity.getAlarmPendingIntent(context, event));
                }
            }
        });
    }
}
