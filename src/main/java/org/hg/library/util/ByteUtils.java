/*
 * Bit, byte-array, hex and binary-string helpers. Multi-byte conversions here are big-endian: the
 * most significant byte comes first, both when splitting ints, shorts and longs into arrays and
 * when reading them back. The hex routines print uppercase digits from HEX_DIGITS, and
 * toBinaryString uses NIBBLE_BITS to print four bits at a time.
 */
package org.hg.library.util;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.InvalidParameterException;

public class ByteUtils {
    protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    /**
     * Entry n is the four-bit binary form of n; for example, index 10 gives 1010.
     */
    protected static final String[] NIBBLE_BITS = new String[] {
            "0000", "0001", "0010", "0011",
            "0100", "0101", "0110", "0111",
            "1000", "1001", "1010", "1011",
            "1100", "1101", "1110", "1111" };

    public static byte setBit(byte b, int pos, boolean value) {
        // For pos 7 the cast yields 0x80 (-128), so the top bit can be set and cleared too.
        byte flag = (byte) (1 << pos);
        b = value ? (byte) (b | flag) : (byte) (b & ~flag);
        return b;
    }

    public static int getBits(int c, int first, int last) {
        // The mask keeps last - first + 1 bits. With c = 0b110110, first 1 and last 3, c >> 1 is
        // 0b11011 and the mask 7 leaves 0b011, which is 3.
        return (c >> first) & (int) (Math.pow(2, last - first + 1) - 1);
    }

    public static long readUnsignedInt(byte[] a, int idx) {
        long result = ((a[idx] & 0xFF) << 24)
                | ((a[idx + 1] & 0xFF) << 16)
                | ((a[idx + 2] & 0xFF) << 8)
                | (a[idx + 3] & 0xFF);
        // The ORs run in int, so a first byte of 0x80 or more gives a negative int that widens to
        // a negative long. Masking with 0xFFFFFFFFL restores the unsigned value: for example, FF
        // 00 00 01 gives 4278190081.
        return result & 0xFFFFFFFFL;
    }

    public static String toHex(byte b) {
        int _b = 0xFF & b; // convert to "unsigned" byte
        char[] buf = new char[2];

        buf[0] = HEX_DIGITS[_b >>> 4];
        buf[1] = HEX_DIGITS[_b & 0x0F];

        return new String(buf);
    }

    public static String toHexStringSpaced(byte[] b) {
        // Three chars are written per byte, so the result ends with a space: {0x0A, 0xFF} gives 0A
        // FF with a trailing space, and an empty array gives an empty string.
        char[] buf = new char[b.length * 3];

        for (int i = 0; i < b.length; i++) {
            int _b = 0xFF & b[i]; // convert to "unsigned" byte

            buf[3 * i] = HEX_DIGITS[_b >>> 4];
            buf[3 * i + 1] = HEX_DIGITS[_b & 0x0F];
            buf[3 * i + 2] = ' ';
        }

        return new String(buf);
    }

    public static short bytesToShort(byte high, byte low) {
        // Masking keeps the sign bits of low from overwriting the high byte: 0x12 and 0xFF give
        // 0x12FF.
        return (short)(((high & 0xFF) << 8) | (low & 0xFF));
    }

    public static short setShortBit(short value, int pos, boolean bitValue) {
        short flag = (short) (1 << pos);
        value = bitValue ? (short) (value | flag) : (short) (value & ~flag);
        return value;
    }

    public static boolean isBitSet(byte value, int pos) {
        return (value >> pos & 1) == 1;
    }

    public static boolean isShortBitSet(short value, int pos) {
        return (value >> pos & 1) == 1;
    }

    public static byte[] emptyBytes() {
        return new byte[] {};
    }

    public static byte[] intToBytes(int integer) {
        byte[] out = new byte[4];
        out[0] = (byte)((integer >> 24) & 0xFF);
        out[1] = (byte)((integer >> 16) & 0xFF);
        out[2] = (byte)((integer >> 8) & 0xFF);
        out[3] = (byte)(integer & 0xFF);
        return out;
    }

    public static byte[] longToBytes(long longValue) {
        // ByteBuffer is big-endian by default, so the array follows the same order as intToBytes.
        return ByteBuffer.allocate(8).putLong(0, longValue).array();
    }

    public static byte[] hexToBytes(String s) {
        // A null string gives an empty array. Otherwise each pair of characters becomes one byte:
        // for example, 1AFF gives {0x1A, 0xFF}.
        if (s == null) {
            return new byte[]{};
        }

        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    public static byte[] shortToBytes(short shortInteger) {
        byte[] out = new byte[2];
        out[0] = (byte)((shortInteger >> 8) & 0xFF);
        out[1] = (byte)((shortInteger) & 0xFF);
        return out;
    }

    public static byte[] copyRange(byte[] byteArray, int from, int length) {
        byte[] result = new byte[length];


        // System.arraycopy throws when from + length runs past the source array.
        System.arraycopy(byteArray, from, result, 0, result.length);

        return result;
    }

    public static byte[] concat(byte[]... arrays) {
        // Determine the length of the result array
        int totalLength = 0;
        // Works in two passes: it sums the sizes first so the result is allocated once, then
        // copies in argument order. No arrays gives an empty result.
        for (byte[] array : arrays) {
            totalLength += array.length;
        }

        // create the result array
        byte[] result = new byte[totalLength];

        // copy the source arrays into the result array
        int currentIndex = 0;
        for (byte[] array : arrays) {
            for (byte element : array) {
                result[currentIndex] = element;
                currentIndex++;
            }
        }

        return result;
    }

    public static byte toggleBit(byte value, int pos) {
        return ByteUtils.setBit(value, pos, !ByteUtils.isBitSet(value, pos));
    }

    public static byte xorFoldShort(short value) {
        // XORs the high and low bytes: 0x1234 gives 0x12 ^ 0x34 = 0x26.
        return (byte) (((value >>> 8) & 0xFF) ^ (value & 0xFF));
    }

    public static Integer toUnsignedInteger(byte b) {
        // Boxed form of toUnsignedInt: (byte) -1 gives 255.
        return  0xFF & b; // convert to "unsigned" byte
    }

    public static short readShort(byte[] bytes) {
        return (short) ((bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF));
    }

    public static short readShortAt(byte[] bytes, int at) {
        return (short) ((bytes[at] & 0xFF) << 8 | (bytes[at + 1] & 0xFF));
    }

    public static byte[] stringToUtf8Bytes(String in) {
        try {
            // Every Java platform must support UTF-8, so the catch is not expected to run.
            return in.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new InvalidParameterException();
        }
    }

    public static byte[] copySlice(byte[] byteArray, int from, int length) {
        byte[] result = new byte[length];
        System.arraycopy(byteArray, from, result, 0, length);
        return result;
    }

    public static int toUnsignedInt(byte b) {
        return  0xFF & b; // convert to "unsigned" byte
    }

    public static String toHexShort(short shortInteger) {
        StringBuilder out = new StringBuilder();

        // The short widens with sign extension, but the byte cast keeps only the eight bits after
        // the shift: 0x0A3F gives 0A3F.
        out.append(ByteUtils.toHex((byte)(shortInteger >>> 8)));
        out.append(ByteUtils.toHex((byte)(shortInteger & 0xFF)));

        return out.toString();
    }

    public static String toBinaryString(byte[] byteArray) {
        StringBuilder out = new StringBuilder();

        for (byte b : byteArray) {
            // The shift followed by the mask picks the high nibble whatever the sign: 0xA5 appends
            // 1010, a space, 0101 and another space.
            out.append(ByteUtils.NIBBLE_BITS[(b >>> 4) & 0x0F]);
            out.append(" ");
            out.append(ByteUtils.NIBBLE_BITS[b & 0x0F]);
            out.append(" ");
        }

        return out.toString();
    }

    public static byte[] reverseRange(byte[] byteArray, int from, int length) {
        return reverseBytes(copySlice(byteArray, from, length));
    }

    public static int shortToUnsignedInt(short value) {
        return 0xFFFF & value;
    }

    public static String toHexString(byte[] byteArray) {
        // Null and empty input both give an empty string. Otherwise the result has two uppercase
        // digits per byte with no separator.
        if (byteArray == null || byteArray.length == 0)
            return "";

        char[] hexChars = new char[byteArray.length * 2];

        for ( int j = 0; j < byteArray.length; j++ ) {
            int v = byteArray[j] & 0xFF;
            hexChars[j * 2] = HEX_DIGITS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static String decodeUtf8(byte[] utf8Bytes, int offset, int length) {
        try {
            // Any failure, including an offset or length outside the array, yields an empty string
            // instead of an exception.
            return new String(utf8Bytes, offset, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static int readInt(byte[] value) {
        return ((value[0] & 0xFF) << 24) |
                ((value[1] & 0xFF) << 16) |
                ((value[2] & 0xFF) << 8) |
                (value[3] & 0xFF);
    }

    public static byte[] copyRangeChecked(byte[] byteArray, int offset, int length) {
        // Throws a RuntimeException with no message when the array is null or holds fewer than
        // length bytes after offset.
        if (byteArray == null || byteArray.length - offset < length) {
            throw new RuntimeException();
        }

        byte[] result = new byte[length];
        for (int i=0;i<length;i++) {
            result[i] = byteArray[i+offset];
        }

        return result;
    }

    public static long readLong(byte[] in) {
        // Left-pads with zero bytes to eight, so shorter input reads as an unsigned big-endian
        // value: {0x01, 0x02} gives 258.
        byte[] padded = new byte[8-in.length];
        padded = concat(padded,in);
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.put(padded, 0, padded.length);
        ((Buffer) buffer).flip();//need flip
        // The flip above sets the position back to 0, so getLong reads the eight bytes just
        // written instead of past them.
        return buffer.getLong();
    }

    public static byte[] reverseBytes(byte[] in) {
        byte[] result = new byte[in.length];
        for (int i=0;i<in.length;i++) {
            // Index i takes in[length - 1 - i], so {1, 2, 3} gives {3, 2, 1}.
            result[i] = in[in.length-1-i];
        }
        return result;
    }

    private static final byte[] XOR_KEY = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    public static byte[] xorWithKey(byte[] in) {
        byte[] result = new byte[in.length];

        for (int i=0;i<in.length;i++) {
            // Each output byte is the input byte at the same index XORed with the XOR_KEY byte at
            // that index.
            result[i] = (byte) (XOR_KEY[i] ^ in[i]);
        }

        return result;
    }
}
