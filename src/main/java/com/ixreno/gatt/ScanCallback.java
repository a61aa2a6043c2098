/*
 * Filters LE scan results for BleConnection. While scanning is set, each device address is
 * recorded once in scannedAddresses under that set's lock, and it is reported to manager.listener
 * only if the device has a name when first seen.
 */
package com.ixreno.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class ScanCallback implements BluetoothAdapter.LeScanCallback {
    final BleConnection connection;

    ScanCallback(BleConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if(this.connection.scanning) {
            synchronized(this.connection.scannedAddresses) {
                if(!this.connection.scannedAddresses.contains(device.getAddress()) && device != null) {
                    this.connection.scannedAddresses.add(device.getAddress());
                    // An address first seen without a name is still recorded, so it is not
                    // reported later in the same scan even if a name appears.
                    if(device.getName() != null) {
                        this.connection.manager.listener.onScanResult(device.getAddress(), device.getName());
                    }
                }
            }
        }
    }
}
