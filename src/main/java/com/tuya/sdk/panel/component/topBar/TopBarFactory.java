package com.tuya.sdk.panel.component.topBar;

import com.tuya.sdk.panel.common.config.PanelConfig;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * Builds the top bar of a panel: the title is the group's or the device's name, and its "more"
 * page is what the host app registered as the right-menu listener, called with the device id.
 */
public class TopBarFactory {

    public static ITopBarManager getTopBar(final PanelConfig config, final OnPressedRightMemuListener listener) {
        return new ITopBarManager() {
            @Override
            public String getTitle() {
                if (config.getPanelType() == 1) {
                    GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(config.getGroupID());
                    return group == null ? "" : group.getName();
                }
                DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(config.getDeviceID());
                return device == null ? "" : device.getName();
            }

            @Override
            public void gotoMoreActivity() {
                if (listener != null) {
                    listener.onPressedRightMenu(config.getDeviceID());
                }
            }
        };
    }
}
