/*
 * Panel for a single device. Launch options come from a LaunchOptionsPresenter given the device id
 * and type 1, and the screen finishes when no device id was passed.
 */
package com.tuya.sdk.panel.base.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.sdk.panel.base.presenter.LaunchOptionsPresenter;

/**
 * 描述:设置 WiFi 类设备面板的参数、具体能力
 */
public class WifiDevicePanelActivity extends BasePanelActivity {

    @Override
    protected Bundle getLaunchOptions() {

        // Stored in the field so that BasePanelActivity.onDestroy releases it.
        mOptionsPresenter = new LaunchOptionsPresenter(this, mHomeId, mDeviceId, 1, isUniversalPanel);
        return mOptionsPresenter.getLaunchOptions();
    }

    @Override
    protected void initParams() {
        super.initParams();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected boolean checkFinish() {
        // True for both a null and an empty id.
        return TextUtils.isEmpty(mDeviceId);
    }
}
