/*
 * Posts simple notifications on one default channel, and each one opens the launcher activity when
 * tapped.
 */
package com.torvarix.smarthome.config;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.LauncherActivity;

import org.hg.library.base.BaseApplication;
import org.hg.library.util.NotificationUtils;

/**
 * 通知栏消息相关工具类
 */
public class NotificationHelper extends NotificationUtils {
    private static String CHANNEL_ID = "DefaultChannel";
    private static String CHANNEL_NAME = "Default";
    private static int notificationId = 0;

    /**
     * 显示通知栏消息
     * @param contentTitle 标题
     * @param contentText 内容
     */
    public static void showNotification(String contentTitle, String contentText) {
        // Each call passes the next id, starting at 0 and counting up for the life of the process.
        int id = notificationId++;
        NotificationUtils.showSimpleNotification(CHANNEL_ID, CHANNEL_NAME, null, id, R.mipmap.ic_launcher, contentTitle, contentText,
                1, LauncherActivity.getLaunchPendingIntent(BaseApplication.getApplication()));
    }
}
