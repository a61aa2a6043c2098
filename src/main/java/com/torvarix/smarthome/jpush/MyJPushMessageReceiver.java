package com.torvarix.smarthome.jpush;

import android.content.Context;

import cn.jpush.android.b.j;
import cn.jpush.android.service.f_2;

/**
 * 自定义JPush message 接收器
 *
 * 如需定制消息送达后做的动作，覆盖以下方法
 */
public class MyJPushMessageReceiver extends f_2 {
    @Override
    public void a(Context context, j customMessage) {
        // The app's PushManager handles each event before the superclass default runs; b, c and d
        // keep the same forward-then-super order.
        PushManager.getInstance().onMessage(context, customMessage);
        super.a(context, customMessage);
    }

    @Override
    public void b(Context context, j notificationMessage) {
        PushManager.getInstance().onNotificationArrived(context, notificationMessage);
        super.b(context, notificationMessage);

    }

    @Override
    public void c(Context context, j notificationMessage) {
        PushManager.getInstance().onNotificationOpened(context, notificationMessage);
        super.c(context, notificationMessage);
    }

    @Override
    public void d(Context context, j notificationMessage) {
        PushManager.getInstance().onNotificationDismissed(context, notificationMessage);
        super.d(context, notificationMessage);
    }
}
