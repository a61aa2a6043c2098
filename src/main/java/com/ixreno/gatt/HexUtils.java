/*
 * Static helpers that convert between ints, byte arrays and upper-case hex strings, plus an 8-bit
 * additive checksum over a hex string.
 */
package com.ixreno.gatt;

public final class HexUtils {
    private static final String HEX_CHARS = "0123456789ABCDEF";

    // Upper-case hex, with a leading zero when the digit count is odd
    public static String toHex(int value) {
        // 10 gives "A" and then "0A"; 256 gives "100" and then "0100".
        String hex = Integer.toHexString(value).toUpperCase();
        return (hex.length() % 2 != 0 ? "0" : "") + hex;
    }

    private static int parseHex(String hex) {
        return Integer.parseInt(hex, 16);
    }

    public static String padLeft(String str, int length) {
        // String.format with %0Nd on 0 yields N zeros, so padLeft("1F", 4) becomes "001F"; a
        // string already at least length long comes back unchanged.
        int pad = length - str.length();
        if (pad > 0) {
            String zeros = String.format("%0" + pad + "d", 0);
            str = zeros + str;
        }
        return str;
    }

    public static  String bytesToHex(byte[] bytes) {
        StringBuffer hexString = new StringBuffer();
        for (int i=0; i < bytes.length; i++) {
            // Masking with 0xFF stops sign extension, so (byte)0xF0 becomes "f0" rather than
            // "fffffff0"; single digits get a leading 0.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if(hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString().toUpperCase();
    }

    public static byte[] hexToBytes(String hex) {
        hex = hex.toUpperCase();
        // Input is upper-cased so lower-case digits match HEX_CHARS; an odd trailing character is
        // dropped, so "ABC" yields the single byte 0xAB.
        int byteLen = hex.length() / 2;
        byte[] bytes = new byte[byteLen];
        char[] achar = hex.toCharArray();

        for (int i = 0; i < byteLen; ++i) {
            bytes[i] = (byte)(HEX_CHARS.indexOf(achar[i * 2]) << 4 | HEX_CHARS.indexOf(achar[i * 2 + 1]));
        }

        return bytes;
    }

    public static int[] hexToInts(String hex) {
        int[] ints = new int[hex.length()/2];
        int index = 0;
        int indexNext = 2;
        // Expects an even length; with an odd length the last substring runs past the end and
        // throws.
        for (int i = 0; i < hex.length(); i += indexNext,index++) {
            String parse = hex.substring(i, i + indexNext);
            int integer = Integer.parseInt(parse, 16);
            ints[index] = integer;
        }
        return ints;
    }

    // Sums the bytes of a hex string, wrapping at 8 bits
    public static byte checksum(String hex) {
        byte checksum = 0;
        int indexNext = 2;
        // Each pair is cast to a signed byte and added: "8080" sums -128 + -128, which wraps to 0,
        // and "FF02" gives -1 + 2 = 1.
        for (int i = 0; i < hex.length(); i += indexNext) {
            String parse = hex.substring(i, i + indexNext);
            byte integer = (byte) Integer.parseInt(parse, 16);
            checksum+=integer;
        }
        return checksum;
    }
}
