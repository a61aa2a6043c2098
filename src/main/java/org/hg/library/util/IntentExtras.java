/*
 * Reads typed extras from an Intent or Bundle. A null intent or bundle yields the default value,
 * or null for object types. Every Intent overload except getIntArray first checks hasExtra and
 * uses the matching typed getter, then falls back to the intent's extras Bundle. For int, long and
 * String, that fallback goes through the Bundle overloads.
 */
package org.hg.library.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取Intent里面参数
 */
public class IntentExtras {

    public static byte getByte(Intent intent, String key, byte defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        if (intent.hasExtra(key)) {
            // If the key holds a value of another type, Android's typed getter logs a warning and
            // returns defaultValue.
            return intent.getByteExtra(key, defaultValue);
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getByte(key, defaultValue);
    }

    public static int getInt(Intent intent, String key, int defaultValue) {
        if (intent == null) {
            return defaultValue;
        }

        if (intent.hasExtra(key)) {
            return intent.getIntExtra(key, defaultValue);
        }

        Bundle bundle = intent.getExtras();

        return getInt(bundle, key, defaultValue);
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getInt(key, defaultValue);
    }

    public static long getLong(Intent intent, String key, long defaultValue) {
        if (intent == null) {
            return defaultValue;
        }

        if (intent.hasExtra(key)) {
            return intent.getLongExtra(key, defaultValue);
        }

        Bundle bundle = intent.getExtras();

        return getLong(bundle, key, defaultValue);
    }

    public static long getLong(Bundle bundle, String key, long defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }

        return bundle.getLong(key, defaultValue);
    }

    /**
     * Unchecked cast: a stored value of a different Serializable type only surfaces as a
     * ClassCastException where the caller assigns the result.
     */
    public static <T extends Serializable> T getSerializable(Bundle bundle, String key) {
        if (bundle == null) {
            return null;
        }

        return (T) bundle.getSerializable(key);
    }

    public static String getString(Intent intent, String key, String defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        if (intent.hasExtra(key)) {
            // A key that is present with a null value still falls back to defaultValue.
            String value = intent.getStringExtra(key);
            return value == null ? defaultValue : value;
        }

        Bundle bundle = intent.getExtras();
        return getString(bundle, key, defaultValue);
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }

        // Bundle.getString with a default returns the default when the key is absent or maps to
        // null.
        return bundle.getString(key, defaultValue);
    }

    public static boolean getBoolean(Intent intent, String key, boolean defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        if (intent.hasExtra(key)) {
            return intent.getBooleanExtra(key, defaultValue);
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getBoolean(key, defaultValue);
    }

    /**
     * Unlike the other Intent getters, this has no default and no Bundle fallback; an absent key
     * or null intent yields null.
     */
    public static int[] getIntArray(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        if (intent.hasExtra(key)) {
            return intent.getIntArrayExtra(key);
        }
        return null;
    }

    public static String[] getStringArray(Intent intent, String key, String[] defaultValue) {
        if (intent == null) {
            return defaultValue;
        }

        if (intent.hasExtra(key)) {
            // A stored null array is replaced by defaultValue at both lookup stages.
            String[] value = intent.getStringArrayExtra(key);
            return value == null ? defaultValue : value;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return defaultValue;
        }
        String[] value = bundle.getStringArray(key);
        return value == null ? defaultValue : value;
    }

    public static <T extends Serializable> T getSerializable(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        if (intent.hasExtra(key)) {
            // Same unchecked cast as the Bundle overload; the type is checked only at the caller's
            // assignment.
            return (T) intent.getSerializableExtra(key);
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }
        return (T) bundle.getSerializable(key);
    }

    public static <T extends Parcelable> T getParcelable(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        if (intent.hasExtra(key)) {
            // The generic return type is inferred from the caller, so a wrong Parcelable class
            // fails with ClassCastException at assignment.
            return intent.getParcelableExtra(key);
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }
        return bundle.getParcelable(key);
    }

    public static <T extends Parcelable> ArrayList<T> getParcelableArrayList(Intent intent,
                                                                              String key) {
        if (intent == null) {
            return null;
        }
        if (intent.hasExtra(key)) {
            return intent.getParcelableArrayListExtra(key);
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }
        return bundle.getParcelableArrayList(key);
    }


    /**
     * Returns a plain Parcelable[]; callers must cast each element, since the array itself is not
     * of the element subtype.
     */
    public static Parcelable[] getParcelableArray(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        if (intent.hasExtra(key)) {
            return intent.getParcelableArrayExtra(key);
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }
        return bundle.getParcelableArray(key);
    }
}
