/*
 * Compares ints with a negative, zero or positive result on any SDK, and parses numbers with a
 * fallback to a default on any failure.
 */
package org.hg.library.util;

import android.os.Build;

public class NumberUtils {

    public static int compare(int i1, int i2) {
        if (Build.VERSION.SDK_INT >= 19) {
            return Integer.compare(i1, i2);
        } else {
            return i1 < i2 ? -1 : (i1 == i2 ? 0 : 1);
        }
    }

    /**
     * Null, blank, "12a" or out-of-range text such as "2147483648" all throw here and return def.
     */
    public static int parseInt(String str, int def) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return def;
        }
    }

    public static long parseLong(String str, long defaultLong) {
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return defaultLong;
        }
    }
}
