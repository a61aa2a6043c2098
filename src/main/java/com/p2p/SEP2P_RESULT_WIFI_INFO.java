package com.p2p;

import java.io.Serializable;

/**
 * One network of a camera's Wi-Fi scan: SSID, signal strength in dBm as text.
 */
public class SEP2P_RESULT_WIFI_INFO implements Serializable {
    private final String SSID;
    private final String dbmo;

    public SEP2P_RESULT_WIFI_INFO(String ssid, String dbmo) {
        this.SSID = ssid;
        this.dbmo = dbmo;
    }

    public String getSSID() {
        return SSID;
    }

    public String getdbmo() {
        return dbmo;
    }
}
