package com.tuya.sdk.panel.common.bean;

public class TuyaLatLonPoint {
    public double latitude;
    public double longitude;
}
