/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.android.common.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES with a raw key: encrypt gives the hex text of the cipher text, decrypt takes it. */
public class AESUtil {
    private String mAlgorithm = "AES";
    private byte[] mKeyValue;

    public void setALGO(String algorithm) {
        mAlgorithm = algorithm;
    }

    public void setKeyValue(byte[] keyValue) {
        mKeyValue = keyValue;
    }

    public String encrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance(mAlgorithm);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(mKeyValue, "AES"));
        return HexUtil.bytesToHexString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance(mAlgorithm);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(mKeyValue, "AES"));
        return new String(cipher.doFinal(HexUtil.hexStringToBytes(data)), StandardCharsets.UTF_8);
    }
}
