/*
 * Reads one camera pairing record from a byte array at a given offset into fixed fields. The
 * fields hold the MAC and IP text, index, paired, online and power flags, and the MCU version, DSP
 * version and alias texts. The getters turn the text fields into Strings through
 * Convert.bytesToString.
 */
package com.p2p;

import com.utility.Convert;

public class CAM_PAIR_INFO {

    public final static int MAX_LEN = 160;

    byte byt_chaCamMACAddr[] = new byte[18];
    byte byt_chCamIP[] = new byte[16];
    byte byt_nCamIndex;
    byte byt_CamPaired;
    byte byt_CamOnline;
    byte byt_CamnPower;
    byte byt_chVerMcu[] = new byte[24];
    byte byt_chVerDsp[] = new byte[8];
    byte byt_chAlias[] = new byte[64];

    /**
     * The layout takes 136 bytes from off: MAC 0-17, IP 18-33, single bytes at 34-37, bytes 38-39
     * skipped, MCU version 40-63, DSP version 64-71 and alias 72-135. p must hold off+136 bytes,
     * or arraycopy throws.
     */
    public CAM_PAIR_INFO(byte[] p, int off) {
        byt_nCamIndex = 0;
        byt_CamPaired = 0;
        byt_CamOnline = 0;
        byt_CamnPower = 0;
        System.arraycopy(p, off, byt_chaCamMACAddr, 0, byt_chaCamMACAddr.length);
        System.arraycopy(p, off + 18, byt_chCamIP, 0, byt_chCamIP.length);
        byt_nCamIndex = p[off + 34];
        byt_CamPaired = p[off + 35];
        byt_CamOnline = p[off + 36];
        byt_CamnPower = p[off + 37];
        System.arraycopy(p, off + 40, byt_chVerMcu, 0, byt_chVerMcu.length);
        System.arraycopy(p, off + 64, byt_chVerDsp, 0, byt_chVerDsp.length);
        System.arraycopy(p, off + 72, byt_chAlias, 0, byt_chAlias.length);
        System.out.println(
                "CAM_PAIR_INFO byt_nCamIndex=" + byt_nCamIndex +
                        ",byt_CamPaired=" + byt_CamPaired +
                        ",byt_chVerMcu=" + Convert.bytesToString(byt_chVerMcu, 0) +
                        ",byt_chAlias=" + Convert.bytesToString(byt_chAlias, 0));
    }

    /**
     * The byte is sign-extended, so a stored 0xFF reads as -1; the other int getters behave the
     * same.
     */
    public int getByt_CamnPower() {
        return byt_CamnPower;
    }

    public String getByt_chAlias() {
        return Convert.bytesToString(byt_chAlias, 0);
    }

    public String getByt_chVerDsp() {
        return Convert.bytesToString(byt_chVerDsp, 0);
    }

    public String getByt_chVerMcu() {
        return Convert.bytesToString(byt_chVerMcu, 0);
    }

    public int getCamOnline() {
        return byt_CamOnline;
    }

    public int getCamPaired() {
        return byt_CamPaired;
    }

    public String getchCamIP() {
        return Convert.bytesToString(byt_chCamIP, 0);
    }

    public String getchaCamMACAddr() {
        return Convert.bytesToString(byt_chaCamMACAddr, 0);
    }

    public int getnCamIndex() {
        return byt_nCamIndex;
    }

}
