package com.p2p;

/**
 * Firmware and API versions of a camera.
 */
public class MSG_GET_DEVICE_VERSION_RESP {
    private final String fwddnsVer;
    private final String apiVer;

    public MSG_GET_DEVICE_VERSION_RESP(String fwddnsVer, String apiVer) {
        this.fwddnsVer = fwddnsVer;
        this.apiVer = apiVer;
    }

    public String getFwddnsVer() {
        return fwddnsVer;
    }

    public String getAPIVer() {
        return apiVer;
    }
}
