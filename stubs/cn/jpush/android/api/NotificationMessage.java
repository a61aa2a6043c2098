package cn.jpush.android.api;

/**
 * Stand-in for the JPush Android client's notification message bean.
 */
public class NotificationMessage {
    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
