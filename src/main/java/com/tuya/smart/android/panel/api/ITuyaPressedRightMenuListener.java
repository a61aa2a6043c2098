package com.tuya.smart.android.panel.api;

/**
 * Called when the right menu of a panel's top bar is pressed.
 */
public interface ITuyaPressedRightMenuListener {

    void onPressedRightMenu(String devId);
}
