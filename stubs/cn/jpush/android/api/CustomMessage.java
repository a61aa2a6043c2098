package cn.jpush.android.api;

/**
 * Stand-in for the JPush Android client's custom (in-app) message bean.
 */
public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String extra;
}
