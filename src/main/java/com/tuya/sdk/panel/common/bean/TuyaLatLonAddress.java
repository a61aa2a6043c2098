package com.tuya.sdk.panel.common.bean;

/** The address found for a position. */
public class TuyaLatLonAddress {
    public String address;
    public String subAddress;
    public double latitude;
    public double longitude;
}
