/*
 * Turns camera alarm broadcasts into stored alarms and optional notifications. A broadcast's event
 * bean is dropped if no user is signed in, if AppPreferences.isReceiveCameraAlarm is false for
 * that device, or if its event type is not 1, 2 or 3. Otherwise the alarm image is fetched from
 * the device's camera session. Once it arrives, a posted task saves the alarm with the image and
 * publishes a DeviceIdEvent. If device notifications are enabled, the task also shows a
 * notification whose tap intent comes from LauncherActivity.getAlarmPendingIntent for that alarm.
 */
package com.torvarix.smarthome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.LauncherActivity;
import com.torvarix.smarthome.bean.CameraAlarmEventBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.config.NotificationHelper;
import com.torvarix.smarthome.database.CameraAlarmDatabase;
import com.torvarix.smarthome.event.DeviceIdEvent;
import com.example.samplesep2p_appsdk.CamObj;
import com.example.samplesep2p_appsdk.CameraEventBean;

import org.hg.library.camera.CameraRegistry;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ViewUtils;

/**
 * 接收摄像头SDK广播的设备报警数据
 */

public class CameraAlarmReceiver extends BroadcastReceiver {
    private String channelId = "CameraAlarmChannelId";
    private String channelName = "Camera alarm";
    /**
     * Per-instance counter: each shown notification takes its value and then it advances, so
     * alarms get ids 1, 2, 3 in turn.
     */
    private int notificationId = 1;
    
    public static void register(Context context) {
        IntentFilter intentFilter = new IntentFilter("com.example.samplesep2p_appsdk.CAMERA_EVENT");
        // Registered on the application context so it outlives any activity, and not exported, so
        // other apps cannot send it this broadcast. Each call adds another instance with its own
        // counter.
        context.getApplicationContext().registerReceiver(new CameraAlarmReceiver(), intentFilter,
                Context.RECEIVER_NOT_EXPORTED);
    }
    
    @Override public void onReceive(Context context, Intent intent) {
        CameraEventBean eventBean = (CameraEventBean) intent.getSerializableExtra("bean");
        if (eventBean == null)
            return;
        
        String did = eventBean.pDID;
        int mEventType = eventBean.nEventType;
        byte[] pEventData = eventBean.pEventData;
        int nEventDataSize = eventBean.nEventDataSize;
        int pUserData = eventBean.pUserData;
        
        Object obj = AppPreferences.getLoginUser();
        if (obj == null)
            return;
        
        if (!AppPreferences.isReceiveCameraAlarm(did)) {
            return;
        }
        
        String title, content;
        int detailId;
        
        title = ResUtils.getString(R.string.camera_alarm_title);
        // Only types 1 to 3 map to a detail text; any other type ends here, before the image is
        // requested.
        switch (mEventType) {
        case 1://移动侦测
            detailId = R.string.camera_motion_alarm;
            break;
        case 2://外部输入
            detailId = R.string.camera_input_alarm;
            break;
        case 3://音频侦测
            detailId = R.string.camera_audio_alarm;
            break;
        default://其它
            return;
        }
        content = ResUtils.getString(detailId);
        
        CameraRegistry.getSession(did).getAlarmBitmap(new CamObj.GetAlarmBitmapCallback() {
            Bitmap bitmap;
            // Field initializers run when this callback is created, so the user id is read at
            // request time, while the login check above still holds.
            int userId = AppPreferences.getLoginUser().id;
            
            @Override public void onGetAlarmBitmap(boolean result, Bitmap testBmp) {
                bitmap = testBmp;
                // A failed image fetch stores and shows nothing.
                if (result) {
                    ViewUtils.post(new Runnable() {
                        @Override public void run() {
                            CameraAlarmEventBean event = new CameraAlarmEventBean(userId, did, mEventType
                                    , pEventData, nEventDataSize, pUserData, bitmap);
                            CameraAlarmDatabase.getInstance().saveAlarm(event);
                            new DeviceIdEvent(did).publish();
                            if (AppPreferences.isDeviceNotifications()) {
                                NotificationHelper.cancelNotification(notificationId);
                                NotificationHelper.showSimpleNotification(channelId, channelName, null, notificationId++, R.mipmap.ic_launcher
                                        , title, content, 1, LauncherActivity.getAlarmPendingIntent(context, event));
                            }
                        }
                    });
                }
            }
        });
    }
}
