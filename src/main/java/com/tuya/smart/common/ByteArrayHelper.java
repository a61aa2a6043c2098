package com.tuya.smart.common;

/**
 * Byte order of the BLE protocol's blocks: they travel least significant byte first, and the
 * cipher takes them most significant first (AesCrypto reverses its output the same way).
 */
public class ByteArrayHelper {

    /** A reversed copy of a block, for the cipher. */
    public static byte[] toCipherInput(byte[] block) {
        return ByteUtils.reverseBytes(block);
    }
}
