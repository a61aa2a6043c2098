/*
 * Parses the reply to a camera alias change: the channel at byte 0, the result at byte 1 and a
 * 64-byte alias at 8-71, which fills MY_LEN.
 */
package com.p2p;

import com.utility.Convert;

public class MSG_BATTERY_CAM_SET_ALIAS_RESP {

    public final static int MY_LEN = 72;

    byte byt_channelNum;
    byte byt_nResult;
    byte byt_chAlias[] = new byte[64];

    public MSG_BATTERY_CAM_SET_ALIAS_RESP(byte[] p) {
        byt_channelNum = p[0];
        byt_nResult = p[1];
        System.arraycopy(p, 8, byt_chAlias, 0, byt_chAlias.length);
    }

    /**
     * Sign-extended, so a stored byte above 0x7F comes back negative.
     */
    public int getNResult() {
        return byt_nResult;
    }

    public int getNchannelNum() {
        return byt_channelNum;
    }

    public String getchAlias() {
        return Convert.bytesToString(byt_chAlias, 0);
    }
}
