package com.tuya.smart.android.panel.api;

import android.app.Activity;

/**
 * Opens device and group panels and holds the listeners that the panels call back.
 */
public interface ITuyaPanel {

    void gotoPanelViewControllerWithDevice(Activity activity, long homeId, String devId, ITuyaPanelLoadCallback loadListener);

    void gotoPanelViewControllerWithGroup(Activity activity, long homeId, long groupId, ITuyaPanelLoadCallback loadListener);

    ITuyaPanelLoadCallback getTuyaPanelLoadCallback();

    void setOpenUrlListener(ITuyaOpenUrlListener listener);

    void setPressedRightMenuListener(ITuyaPressedRightMenuListener listener);

    void clearPanelCache();

    void onDestroy();
}
