package org.hg.library.base;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Static access to one SharedPreferences, set by the subclass with setPreferences. Objects and
 * lists are stored as Gson JSON.
 */
public class PrefsHelper {
    private static final Gson gson = new Gson();
    private static SharedPreferences preferences;

    protected static void setPreferences(SharedPreferences sharedPreferences) {
        preferences = sharedPreferences;
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    /** A null object removes the key. */
    public static void putObject(String key, Object value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            putString(key, gson.toJson(value));
        }
    }

    /** Null when the key is missing. */
    public static <T> T getObject(String key, Class<T> type) {
        String json = getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    public static void putList(String key, List<?> list) {
        putString(key, gson.toJson(list == null ? new ArrayList<>() : list));
    }

    /** An empty list when the key is missing. */
    public static <T> List<T> getList(String key, Class<T> type) {
        String json = getString(key, null);
        List<T> list = json == null ? null
                : gson.<List<T>>fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        return list == null ? new ArrayList<T>() : list;
    }
}
