package com.tuya.smart.android.panel.reactnative.manager.presenter;

import android.app.Activity;

import com.tuya.sdk.panel.base.presenter.RNDevicePanelPresenter;
import com.tuya.sdk.panel.base.presenter.RNPanelPresenter;
import com.tuya.sdk.panel.common.config.PanelConfig;

/** The presenter behind a panel's native module: for a device panel, the device's presenter. */
public class PanelManagerPresenterFactory {

    public static RNPanelPresenter getPanelPresenter(PanelConfig config, Activity activity) {
        return new RNDevicePanelPresenter(activity, config.getHomeId(), config.getDeviceID());
    }
}
