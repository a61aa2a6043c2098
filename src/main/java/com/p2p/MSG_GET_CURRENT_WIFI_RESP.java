package com.p2p;

/**
 * The Wi-Fi a camera is set to join; bEnable is 1 while it is connected to it.
 */
public class MSG_GET_CURRENT_WIFI_RESP {
    private final String chSSID;
    private final int bEnable;

    public MSG_GET_CURRENT_WIFI_RESP(String chSSID, int bEnable) {
        this.chSSID = chSSID;
        this.bEnable = bEnable;
    }

    public String getChSSID() {
        return chSSID;
    }

    public int getbEnable() {
        return bEnable;
    }
}
