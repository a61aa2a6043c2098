/*
 * Provides AES block encryption and a packet routine shaped like CCM. For both, encryptBlockSafe
 * produces every cipher block, byte-reversed, with the output fed into the next step. ccmEncrypt
 * computes a 2-byte tag over the plaintext before it encrypts. ccmDecrypt decrypts first, then
 * computes and checks the tag, so both sides always tag the plaintext. Both routines work in place
 * on the caller's array.
 */
package com.tuya.smart.common;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption class.
 */

public abstract class AesCrypto {

    private AesCrypto() {
    }

    private static final boolean ENABLED = true;

    /**
     * Runs one AES/ECB pass without padding, so the input passed to the cipher must be a multiple
     * of 16 bytes. Both arguments first go through ByteArrayHelper.toCipherInput.
     */
    public static byte[] encryptAes(byte[] key, byte[] pwd)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {


        byte[] keybyte = ByteArrayHelper.toCipherInput(key);
        byte[] pwdbyte = ByteArrayHelper.toCipherInput(pwd);
        SecretKeySpec skey = new SecretKeySpec(keybyte, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, skey);

        return cipher.doFinal(pwdbyte);
    }

    /**
     * Computes a 2-byte MAC over data[5..19] into data[3..4], then encrypts
     * data[5..19] in counter mode. Works on and returns the data array.
     */
    public static byte[] ccmEncrypt(byte[] key, byte[] nonce, byte[] data) {
        byte[] block = new byte[16];
        byte[] keyStream = new byte[16];
        // The MAC starting block holds the nonce in bytes 0 to 7 and the payload length 15 in byte
        // 8.
        System.arraycopy(nonce, 0, block, 0, 8);
        block[8] = (byte) 15;
        byte[] mac = encryptBlockSafe(key, block);

        for (int i = 0; i < 15; i++) {
            if (mac != null) {
                mac[i & 15] = (byte) (mac[i & 15] ^ data[i + 5]);
            }
            // With only 15 payload bytes, the block is encrypted once, after the last byte at i ==
            // 14 has been XORed in. The i & 15 check only matters for longer payloads.
            if ((i & 15) == 15 || i == 14) {
                mac = encryptBlockSafe(key, mac);
            }
        }
        for (int i = 0; i < 2; i++) {
            if (mac != null) {
                data[i + 3] = mac[i];
            }
        }
        // the MAC block is reused as the counter block
        if (mac != null) {
            for (int i = 0; i < mac.length; i++) {
                mac[i] = (byte) 0;
            }
        }
        if (mac != null) {
            // The counter block holds the nonce in bytes 1 to 8, and byte 0 is the counter,
            // starting at 0.
            System.arraycopy(nonce, 0, mac, 1, 8);
        }
        for (int i = 0; i < 15; i++) {
            // The 15 bytes fit in one keystream block, so encryption happens only at i == 0, after
            // which the counter rises to 1.
            if ((i & 15) == 0) {
                keyStream = encryptBlockSafe(key, mac);
                if (mac != null) {
                    mac[0] = (byte) (mac[0] + 1);
                }
            }
            if (keyStream != null) {
                data[i + 5] = (byte) (data[i + 5] ^ keyStream[i & 15]);
            }
        }
        return data;
    }

    /**
     * Unlike encryptAes, the key and input go straight to the cipher without conversion.
     */
    public static byte[] decryptAes(byte[] key, byte[] pwd)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        SecretKeySpec skey = new SecretKeySpec(key, "AES");

        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, skey);

        return cipher.doFinal(pwd);
    }

    /**
     * Decrypts data[7..19] in counter mode and checks the 2-byte MAC at data[5..6].
     * Returns the data array, or null when the MAC cannot be computed or does not match.
     */
    public static byte[] ccmDecrypt(byte[] key, byte[] nonce, byte[] data) {
        byte[] block = new byte[16];
        byte[] keyStream = new byte[16];
        // Decryption runs first, using the same counter layout as ccmEncrypt: nonce in bytes 1 to
        // 8, counter in byte 0.
        System.arraycopy(nonce, 0, block, 1, 8);
        for (int i = 0; i < 13; i++) {
            if ((i & 15) == 0) {
                keyStream = encryptBlockSafe(key, block);
                block[0] = (byte) (block[0] + 1);
            }
            if (keyStream != null) {
                int index = i + 7;
                data[index] = (byte) (data[index] ^ keyStream[i & 15]);
            }
        }
        for (int i = 0; i < block.length; i++) {
            block[i] = (byte) 0;
        }
        System.arraycopy(nonce, 0, block, 0, 8);
        // The MAC block carries the nonce in bytes 0 to 7 and the payload length 13 in byte 8. It
        // covers the plaintext that has just been decrypted.
        block[8] = (byte) 13;
        byte[] mac = encryptBlockSafe(key, block);
        for (int i = 0; i < 13; i++) {
            if (mac != null) {
                mac[i & 15] = (byte) (mac[i & 15] ^ data[i + 7]);
            }
            if ((i & 15) == 15 || i == 12) {
                mac = encryptBlockSafe(key, mac);
            }
        }
        if (mac == null) {
            return null;
        }
        for (int i = 0; i < 2; i++) {
            // Any mismatch returns null, but data[7..19] has already been decrypted in place by
            // then.
            if (data[i + 5] != mac[i]) {
                return null;
            }
        }
        return data;
    }

    /**
     * Encrypts one block and returns it in reversed byte order, or null on failure.
     */
    public static byte[] encryptBlockSafe(byte[] key, byte[] in) {
        try {
            return ByteUtils.reverseBytes(AesCrypto.encryptAes(key, in));
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (InvalidKeyException e3) {
            e3.printStackTrace();
        } catch (IllegalBlockSizeException e4) {
            e4.printStackTrace();
        } catch (BadPaddingException e5) {
            e5.printStackTrace();
        }
        return null;
    }
}
