/*
 * Stateless helpers for byte arrays: text and hex conversion, comparison, and whole-array or range
 * reversal. reverseBytes is what AesCrypto uses to flip each cipher block.
 */
package com.tuya.smart.common;

import java.io.UnsupportedEncodingException;
import java.util.Formatter;

public final class ByteUtils {

    private ByteUtils() {
    }

    public static String bytesToString(byte[] bytes, String charsetName) throws UnsupportedEncodingException {

        return new String(bytes, charsetName);
    }

    /**
     * Two null references count as equal, because the identity check catches them first; a single
     * null never does.
     */
    public static boolean bytesEqual(byte[] array1, byte[] array2) {

        if (array1 == array2) {
            return true;
        }
        if (array1 == null || array2 == null || array1.length != array2.length) {
            return false;
        }
        for (int i = 0; i < array1.length; i++) {
            if (array1[i] != array2[i]) {
                return false;
            }
        }
        return true;
    }

    public static byte[] hexToBytes(String str) {

        // Hex characters are read in pairs, so the last character of an odd-length string is
        // ignored. "0aFF" gives {10, -1}, and a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
        }

        return bytes;
    }

    public static byte[] reverseBytes(byte[] data) {

        if (data == null) {
            return null;
        }

        // Returns a new reversed copy and leaves the input untouched: {1, 2, 3} gives {3, 2, 1}.
        byte[] result = new byte[data.length];
        for (int i = 0, j = result.length - 1; i < data.length; i++, j--) {
            result[j] = data[i];
        }

        return result;
    }

    /**
     * Reverses in place between i and j, both included. When i >= j nothing changes, and the same
     * array is returned.
     */
    public static byte[] reverseRange(byte[] array, int i, int j) {

        byte tmp;
        while (i < j) {
            tmp = array[j];
            array[j] = array[i];
            array[i] = tmp;
            j--;
            i++;
        }

        return array;
    }

    /**
     * Bytes are printed as signed decimals, so {-1, 16} gives "[-1, 16]".
     */
    public static String bytesToArrayString(byte[] data) {

        if (data == null) {
            return "null";
        }

        int iMax = data.length - 1;
        if (iMax == -1) {
            return "[]";
        }

        StringBuilder b = new StringBuilder(data.length * 6);
        b.append('[');
        b.append(data[0]);
        for (int i = 1; i < data.length; i++) {
            b.append(", ");
            b.append(data[i]);
        }

        return b.append(']').toString();
    }

    public static String bytesToHex(byte[] bs, String separator) {

        // Null and empty input both give "", not "null".
        if (bs == null || bs.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb);
        formatter.format("%02X", bs[0]);
        for (int i = 1; i < bs.length; i++) {
            // Each byte is printed as two uppercase hex digits. A blank separator, including one
            // of only spaces, is left out: {0x0A, 0xFF} with ":" gives "0A:FF", and with " " gives
            // "0AFF".
            if (!CharsetUtils.isBlank(separator)) {
                sb.append(separator);
            }

            formatter.format("%02X", bs[i]);
        }

        formatter.flush();
        formatter.close();

        return sb.toString();
    }
}
