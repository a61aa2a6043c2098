package com.example.samplesep2p_appsdk;

import java.io.Serializable;

/**
 * An event a camera reports, sent as extra "bean" of the broadcast {@link #ACTION}. Event types:
 * 1 motion, 2 alarm input, 3 sound.
 */
public class CameraEventBean implements Serializable {
    public static final String ACTION = "com.example.samplesep2p_appsdk.CAMERA_EVENT";

    public String pDID;
    public int nEventType;
    public byte[] pEventData;
    public int nEventDataSize;
    public int pUserData;

    public CameraEventBean(String pDID, int nEventType, byte[] pEventData, int pUserData) {
        this.pDID = pDID;
        this.nEventType = nEventType;
        this.pEventData = pEventData;
        this.nEventDataSize = pEventData == null ? 0 : pEventData.length;
        this.pUserData = pUserData;
    }
}
