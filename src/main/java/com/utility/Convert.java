package com.utility;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers for the P2P message structs: C strings and little-endian numbers.
 */
public class Convert {

    /** The bytes from off up to the first 0 (or the end), as UTF-8. */
    public static String bytesToString(byte[] b, int off) {
        int end = off;
        while (end < b.length && b[end] != 0) {
            end++;
        }
        return new String(b, off, end - off, StandardCharsets.UTF_8);
    }

    public static int byteArrayToInt_Little(byte[] b) {
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
    }

    public static byte[] intToByteArray_Little(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] shortToByteArray_Little(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }
}
