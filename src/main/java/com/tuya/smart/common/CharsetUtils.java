/*
 * Converts between strings and bytes with the platform default charset, optionally to a fixed byte
 * length, and tests strings for blankness.
 */
package com.tuya.smart.common;

import java.nio.charset.Charset;

public final class CharsetUtils {

    private CharsetUtils() {
    }

    public static String bytesToDefaultString(byte[] data) {

        // Leading and trailing whitespace is trimmed from the decoded text; null or empty input
        // gives null, not "".
        return (data == null || data.length <= 0) ? null : new String(data, Charset.defaultCharset()).trim();
    }

    public static byte[] stringToBytes(String string) {

        return stringToPaddedBytes(string, 0);
    }

    /**
     * When minLength is positive, the result is exactly that long: "abc" with 5 gives a, b, c, 0,
     * 0, while a longer string is cut, possibly in the middle of a multi-byte character. A null
     * string throws.
     */
    public static byte[] stringToPaddedBytes(String string, int minLength) {

        if (minLength <= 0) {
            return string.getBytes(Charset.defaultCharset());
        }
        // 执行到这一步，最小长度非0，则创建一个最小长度的byte数组；然后再把字符串放入其中，达到长度充满的目的.
        byte[] paddedBytes = new byte[minLength];
        byte[] srcBytes = string.getBytes(Charset.defaultCharset());
        System.arraycopy(srcBytes, 0, paddedBytes, 0, srcBytes.length > minLength ? minLength : srcBytes.length);

        return paddedBytes;
    }

    public static boolean isBlank(String string) {

        // Whitespace-only strings count as blank, as does null.
        return string == null || string.trim().isEmpty();
    }
}
