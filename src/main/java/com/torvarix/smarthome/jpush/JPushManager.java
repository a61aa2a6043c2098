package com.torvarix.smarthome.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

/**
 * The one JPush wrapper: binds this device's pushes to the signed-in user by alias and receives
 * the events of MyJPushMessageReceiver.
 */
public class JPushManager {
    private static final String TAG = "JPushManager";
    private static JPushManager instance;
    private int sequence = 0;

    public static synchronized JPushManager getInstance() {
        if (instance == null) {
            instance = new JPushManager();
        }
        return instance;
    }

    public void setAlias(Context context, String alias) {
        JPushInterface.setAlias(context, ++sequence, alias);
    }

    public void deleteAlias(Context context) {
        JPushInterface.deleteAlias(context, ++sequence);
    }

    /** At sign-out the alias goes, so the former account's pushes stop. */
    public void clearAlias(Context context) {
        deleteAlias(context);
    }

    public void onMessage(Context context, CustomMessage message) {
        Log.d(TAG, "onMessage: " + message.message);
    }

    public void onNotificationArrived(Context context, NotificationMessage message) {
        Log.d(TAG, "onNotificationArrived: " + message.notificationTitle);
    }

    public void onNotificationOpened(Context context, NotificationMessage message) {
        Log.d(TAG, "onNotificationOpened: " + message.notificationTitle);
    }

    public void onNotificationDismissed(Context context, NotificationMessage message) {
        Log.d(TAG, "onNotificationDismissed: " + message.notificationTitle);
    }
}
