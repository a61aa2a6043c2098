package com.tuya.sdk.panel.component.topBar;

/** Called with the panel's device id when the "more" menu of its top bar is chosen. */
public interface OnPressedRightMemuListener {
    void onPressedRightMenu(String devId);
}
