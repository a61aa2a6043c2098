package com.ixretro.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具。
 */
public class PreferenceStore {
    /** FCM Token 使用的配置键。 */
    public static final String FCM_TOKEN = "FCM_TOKEN";

    /** DPS Token 使用的配置键。 */
    public static final String DPS_TOKEN = "DPS_TOKEN";

    /**
     * Every read and write in this class uses this one private preferences file.
     */
    private static final String PREFS_NAME = "shared_config";

    /**
     * 读取字符串。
     *
     * @param context 调用上下文。
     * @param key 存储键。
     * @return 保存的字符串；不存在时返回空字符串。
     */
    public static String getString(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads back as an empty string rather than null.
        return preferences.getString(key, "");
    }

    /**
     * 写入字符串；同步提交失败时改为异步提交。
     *
     * @param context 调用上下文。
     * @param key 存储键。
     * @param value 存储值。
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // commit writes synchronously and reports success; if it fails, the same value is queued
        // with apply, which reports no result.
        if (!editor.putString(key, value).commit()) {
            editor.putString(key, value).apply();
        }
    }
}
