package com.ttlock.bl.sdk.api;

/**
 * Stand-in for the TTLock SDK (not served): a lock heard while scanning. A lock in setting mode
 * can be initialised.
 */
public class ExtendedBluetoothDevice {
    private final String address;
    private final String name;
    private final boolean settingMode;

    ExtendedBluetoothDevice(String address, String name, boolean settingMode) {
        this.address = address;
        this.name = name;
        this.settingMode = settingMode;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public boolean isSettingMode() {
        return settingMode;
    }
}
