package com.tuya.sdk.panel.download.check;

public interface OnRNCheckListener {
    /** The panel's bundle is ready under uiPath (relative to the RN storage folder). */
    void gotoPanel(String uiPath);
}
