/*
 * Implements TuyaFactory by handing each request to its concrete class: the BLE manager, a device,
 * or a sub-device, each built from a device id and a BLE address.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.sdk.api.ITuyaDevice;

public class TuyaDeviceFactory implements TuyaFactory {

    @Override
    public ITuyaBleManager createBleManager() {
        return new BleManagerImpl();
    }

    @Override
    public ITuyaDevice createDevice(String devId, String bleAddress) {
        return new TuyaDeviceImpl(devId, bleAddress);
    }

    @Override
    public ITuyaDevice createSubDevice(String devId, String bleAddress) {
        return new TuyaSubDeviceImpl(devId, bleAddress);
    }
}
