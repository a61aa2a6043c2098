package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush Android client's entry point (the client is not served). The JPush cloud
 * is a host and is not rebuilt: the alias that binds this device to an account is kept in the
 * client's own preferences, where the cloud would read it.
 */
public class JPushInterface {
    private static final String PREFS = "cn.jpush.android";
    private static final String KEY_ALIAS = "alias";

    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ALIAS, alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_ALIAS).apply();
    }
}
