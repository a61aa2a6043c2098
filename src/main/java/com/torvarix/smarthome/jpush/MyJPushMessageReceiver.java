/*
 * Receives JPush custom messages and notification arrived, opened and dismissed callbacks from the
 * SDK. Each one is passed to the JPushManager singleton before the JPushMessageReceiver default
 * handling runs.
 */
package com.torvarix.smarthome.jpush;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 自定义JPush message 接收器
 *
 * 如需定制消息送达后做的动作，覆盖以下方法
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // The app's JPushManager handles each event before the superclass default runs; the
        // notification callbacks keep the same forward-then-super order.
        JPushManager.getInstance().onMessage(context, customMessage);
        super.onMessage(context, customMessage);
    }

    /**
     * Each notification callback calls the JPushManager method whose name matches it (arrived,
     * opened or dismissed) and passes on the same Context and NotificationMessage.
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        JPushManager.getInstance().onNotificationArrived(context, notificationMessage);
        super.onNotifyMessageArrived(context, notificationMessage);

    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        JPushManager.getInstance().onNotificationOpened(context, notificationMessage);
        super.onNotifyMessageOpened(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        JPushManager.getInstance().onNotificationDismissed(context, notificationMessage);
        super.onNotifyMessageDismiss(context, notificationMessage);
    }
}
