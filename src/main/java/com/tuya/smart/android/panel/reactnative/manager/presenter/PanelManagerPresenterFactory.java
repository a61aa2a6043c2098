package com.tuya.smart.android.panel.reactnative.manager.presenter;

import android.app.Activity;

import com.tuya.sdk.panel.base.presenter.RNDevicePanelPresenter;
import com.tuya.sdk.panel.base.presenter.RNGroupPanelPresenter;
import com.tuya.sdk.panel.base.presenter.RNPanelPresenter;
import com.tuya.sdk.panel.common.config.PanelConfig;

/** The presenter behind a panel's native module: the group's for a group panel, else the device's. */
public class PanelManagerPresenterFactory {

    public static RNPanelPresenter getPanelPresenter(PanelConfig config, Activity activity) {
        if (config.getPanelType() == 1) {
            return new RNGroupPanelPresenter(activity, config.getHomeId(), config.getGroupID(), config.getDeviceID());
        }
        return new RNDevicePanelPresenter(activity, config.getHomeId(), config.getDeviceID());
    }
}
