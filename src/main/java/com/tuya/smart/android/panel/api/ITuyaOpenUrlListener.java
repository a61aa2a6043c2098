package com.tuya.smart.android.panel.api;

/**
 * Called when a panel asks to open a URL.
 */
public interface ITuyaOpenUrlListener {

    void handleOpenURLString(String url);
}
