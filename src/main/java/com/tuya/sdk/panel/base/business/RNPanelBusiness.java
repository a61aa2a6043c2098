package com.tuya.sdk.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.Map;

/**
 * The panels' cloud requests. Properties are kept per device or group: bizType 0 for a device
 * (bizId its device id), 1 for a group (bizId its group id).
 */
public class RNPanelBusiness extends Business {
    private static final String API_PROPERTY_GET = "tuya.m.device.property.get";
    private static final String API_PROPERTY_SAVE = "tuya.m.device.property.save";

    public void getDeviceProperty(int bizType, String bizId, ResultListener<Map> listener) {
        ApiParams params = new ApiParams(API_PROPERTY_GET, "1.0");
        params.putPostData("bizType", bizType);
        params.putPostData("bizId", bizId);
        params.setSessionRequire(true);
        asyncRequest(params, Map.class, listener);
    }

    public void saveDeviceProperty(int bizType, String bizId, String code, String value, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_PROPERTY_SAVE, "1.0");
        params.putPostData("bizType", bizType);
        params.putPostData("bizId", bizId);
        params.putPostData("code", code);
        params.putPostData("value", value);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }
}
