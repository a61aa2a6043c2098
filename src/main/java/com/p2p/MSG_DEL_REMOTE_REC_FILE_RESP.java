/*
 * Parses the reply to deleting a recorded file: the result at byte 0 and a 120-byte path at
 * 16-135, which gives MY_LEN.
 */
package com.p2p;

import com.utility.Convert;

import java.util.Arrays;

public class MSG_DEL_REMOTE_REC_FILE_RESP {

    public static int MY_LEN = 136;

    byte byt_nResult;

    byte byt_chFilePath[] = null;

    public MSG_DEL_REMOTE_REC_FILE_RESP(byte[] p) {
        byt_chFilePath = new byte[120];
        Arrays.fill(byt_chFilePath, (byte) 0);

        byt_nResult = p[0];
        System.arraycopy(p, 16, byt_chFilePath, 0, byt_chFilePath.length);
    }

    public String getchFilepath() {
        // An empty path is returned as "" without calling Convert.
        if (byt_chFilePath[0] == 0) {
            return "";
        } else {
            return Convert.bytesToString(byt_chFilePath, 0);
        }
    }

    public int getnResult() {
        // Masked, so the result is always 0-255, unlike the sign-extended getters elsewhere.
        return byt_nResult &0xFF;
    }
}
