package com.p2p;

import com.utility.Convert;

import java.util.Arrays;

/**
 * Builds the 24-byte request that sets camera parameters, one field at a fixed offset each. Bytes
 * 19-23 stay zero.
 */
public class MSG_BATTERY_CAM_SET_PARAM_REQ {

    public final static int MY_LEN = 24;

    public static byte[] toBytes(int nPPCSConnectMode, int nWifiCtrlMode, int nPir, int nMbClassFlag,
                                 int nPIRSenSet, int nSceneMode, int nImgFreq, int nLightOnOff, int nReOpenPower,
                                 int nPirLevel, int nReOpenWifiTime, int n4gReConnTime, int nDoorbellparam,
                                 int nResult, int chMode) {
        byte[] buffer = new byte[MY_LEN];
        Arrays.fill(buffer, (byte) 0);

        // Each int keeps only its low 8 bits, so 300 is sent as 44.
        buffer[0] = (byte) nPPCSConnectMode;
        buffer[1] = (byte) nWifiCtrlMode;
        buffer[2] = (byte) nPir;
        buffer[3] = (byte) nMbClassFlag;
        buffer[4] = (byte) nPIRSenSet;
        buffer[5] = (byte) nSceneMode;
        buffer[6] = (byte) nImgFreq;
        buffer[7] = (byte) nLightOnOff;
        buffer[8] = (byte) nReOpenPower;
        buffer[9] = (byte) nPirLevel;

        // The cast keeps 16 bits, so 70000 becomes 4464. These bytes are expected to fill offsets
        // 10-11, since the next field starts at 12.
        byte[] b = Convert.shortToByteArray_Little((short) nReOpenWifiTime);
        System.arraycopy(b, 0, buffer, 10, b.length);

        b = Convert.intToByteArray_Little(n4gReConnTime);
        System.arraycopy(b, 0, buffer, 12, b.length);

        buffer[16] = (byte) nDoorbellparam;
        buffer[17] = (byte) nResult;
        buffer[18] = (byte) chMode;
        return buffer;
    }
}
