package com.torvarix.smarthome.bean;

/**
 * 自定义的用于2个设备相互通话传递消息的对象
 */
public class YLJTJsonObject {
    public static final String PREFIX = "YLJT_JSON:";

    //分享设备
    public static final int TYPE_SHARE_DEVICE_BY_QR_CODE = 1;

    /**
     * Holds one of the TYPE_ constants; the only one defined is TYPE_SHARE_DEVICE_BY_QR_CODE (1).
     */
    public int dataType;
    public String p1;
    public String p2;
}
