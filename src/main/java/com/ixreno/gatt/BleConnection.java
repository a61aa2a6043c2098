/*
 * Manages one BLE link to a device and sends queued packets over it: enqueue hands each Packet to
 * sendItem on the queue's worker, which writes it chunk by chunk to one characteristic of one
 * service. Scanning runs through ScanCallback, which records each address in scannedAddresses and
 * reports named devices to manager.listener. Connecting creates a BleGattCallback that drives
 * discovery and notification setup and finally sets gatt. The callbacks share this object's
 * fields, so gatt stays null until a descriptor write succeeds, while ready, retryCount,
 * lastConnectTime and autoConnect carry state from connect into the callback's retry logic.
 */
package com.ixreno.gatt;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ixreno.callback.BleCallback;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

final class BleConnection extends MessageQueue<Packet> {
    final DeviceController manager;
    private BluetoothManager bluetoothManager;
    BluetoothAdapter adapter;
    Context context;
    /**
     * Set only by BleGattCallback once notifications are enabled, and nulled on disconnect or
     * failure; isConnected and sendItem test it for null.
     */
    BluetoothGatt gatt;
    private final String serviceUuid;
    private final String characteristicUuid;
    /**
     * Addresses already seen during the current scan; access is synchronized on the set itself
     * because ScanCallback reads and adds to it from the scan callback.
     */
    Set<String> scannedAddresses;
    /**
     * Time of the latest connect call in milliseconds; reconnects after status 133 are allowed
     * only while less than connectTimeout has passed since it.
     */
    Long lastConnectTime;
    Handler handler;
    final Long connectTimeout;
    private final String bluetoothFieldName;
    boolean scanning;
    BluetoothAdapter.LeScanCallback scanCallback;
    boolean autoConnect;
    /**
     * Reset to 0 by connect and incremented on each 133 status; the callback stops reconnecting
     * once it reaches 4.
     */
    int retryCount;
    /**
     * Starts true, is cleared by connect and set again by a successful descriptor write; the
     * callback uses it to choose between a disconnect or lost-connection event and onError when
     * the link drops.
     */
    boolean ready;

    BleConnection(DeviceController manager, Context ctx) {
        this.manager = manager;
        this.serviceUuid = "07f9e890-69e0-4cf0-9383-1a9ba3eeccb5";
        this.characteristicUuid = "1bba8a15-57dd-48b2-a1ad-ce2f2e222d46";
        this.gatt = null;
        this.scannedAddresses = new HashSet();
        this.handler = new ConnectHandler(this);
        this.connectTimeout = 10000L;
        this.bluetoothFieldName = "mBluetooth";
        this.scanning = false;
        this.scanCallback = new ScanCallback(this);
        this.autoConnect = false;
        this.retryCount = 0;
        this.ready = true;
        this.context = ctx;
        // Without a context the adapter stays null, so hasAdapter is false and scan, connect and
        // enable requests all return false.
        if(this.context != null) {
            if (this.bluetoothManager == null) {
                this.bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
            }
            if(this.adapter==null && this.bluetoothManager!=null)
            {
                this.adapter = this.bluetoothManager.getAdapter();
            }
        }
    }

    final boolean hasAdapter() {
        boolean result;
        if(this.adapter != null) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    final boolean isBluetoothEnabled() {
        boolean available = this.hasAdapter();
        return available && this.adapter.isEnabled();
    }

    final void clearScanned() {
        synchronized(this.scannedAddresses) {
            this.scannedAddresses.clear();
        }
    }

    /**
     * Returns true only when a scan was running and is now stopped; the scanned set is cleared
     * whenever Bluetooth is enabled, even if no scan was running.
     */
    final boolean stopScan() {
        boolean result;
        if(!this.isBluetoothEnabled()) {
            result = false;
        } else {
            this.clearScanned();
            if(this.scanning) {
                this.scanning = false;
                this.adapter.stopLeScan(this.scanCallback);
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * Drops packets still waiting in the queue even when there is no gatt; the gatt field itself
     * is nulled later by the callback when the disconnect arrives.
     */
    final void disconnect() {
        if(this.gatt != null && this.adapter.isEnabled()) {
            this.gatt.disconnect();
        }

        this.clearQueue();
    }

    /**
     * Writes every chunk in order, giving each up to packet.retries attempts; the first attempt of
     * the first chunk waits packet.delay and every other attempt waits 80 ms. With the defaults
     * (delay 100, retries 5), a two-chunk packet whose writes succeed waits 100 then 80 ms. If the
     * first chunk fails all five attempts, sending stops after about 100 + 4×80 ms. A failed
     * chunk, an exception or an empty chunk list ends with dispatchResult(code, -3).
     */
    @Override
    protected final void sendItem(Packet packet) {
        boolean res = false;
        try {
            // Schedules the timeout message for this packet
            this.manager.frameReceiver.manager.manager.handler.sendEmptyMessageDelayed(packet.getCode(), packet.getTimeout());
            List<byte[]> chunks = packet.chunks;
            int index = 0;
            while(true) {
                int size = chunks.size();
                if(index >= size) {
                    break;
                }

                res = false;
                int tries = 0;
                // A do-while, so at least one attempt is made even when retries is 0 or less.
                do {
                    if(res) {
                        break;
                    }

                    Long delay;
                    if(index == 0 && tries == 0) {
                        delay = packet.delay;
                    } else {
                        delay = 80L;
                    }

                    this.waitFor(delay);
                    // While gatt is null the attempt only waits and counts as a failed try.
                    if(this.gatt != null) {
                        BluetoothGattService service = this.gatt.getService(UUID.fromString("07f9e890-69e0-4cf0-9383-1a9ba3eeccb5"));
                        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("1bba8a15-57dd-48b2-a1ad-ce2f2e222d46"));
                        if(characteristic != null) {
                            characteristic.setValue(chunks.get(index));
                            res = this.gatt.writeCharacteristic(characteristic);
                        }
                    }

                    ++tries;
                } while(!res && tries < packet.retries);

                // A chunk that never wrote stops the whole packet; later chunks are not sent.
                if(!res) {
                    break;
                }

                ++index;
            }
        } catch (Exception e) {
            // An exception ends sending; the result check below still runs with res as it stood.
            e.printStackTrace();
        }

        if(!res) {
            this.manager.dispatchResult(packet.getCode(), -3);
        }
    }

    // Calls the hidden BluetoothGatt.refresh() to clear the cached services
    private void refreshGatt(boolean close) {
        // When close is true the gatt is closed first; the reflective call's result and any
        // failure are ignored.
        if (this.gatt != null) {
            if (close)  this.gatt.close();
            try {
                Method refresh = this.gatt.getClass().getMethod("refresh");
                if (refresh != null) {
                    ((Boolean) refresh.invoke(this.gatt)).booleanValue();
                }
            } catch (Exception e) {
            }
        }
    }

    private static void noOpFirst() {
    }

    private static void noOpSecond() {
    }

    /**
     * Stops any scan, which also clears the recorded addresses, then disconnects and empties the
     * queue.
     */
    private void stopAndDisconnect() {
        this.stopScan();
        this.disconnect();
    }

    /**
     * True only once a gatt object is stored, which happens after notifications are enabled, not
     * merely when the link comes up.
     */
    private boolean isConnected() {
        if(!this.isBluetoothEnabled()) {
            return false;
        }
        return this.gatt != null;
    }

    /**
     * stopScan empties scannedAddresses first, so every device can be reported again; the given
     * callback becomes manager.listener.
     */
    private boolean startScan(BleCallback scanCallback) {
        if(!this.isBluetoothEnabled()) {
            return false;
        } else {
            this.stopScan();
            this.scanning = true;
            this.adapter.startLeScan(this.scanCallback);
            this.setCallback(scanCallback);
            return true;
        }
    }

    private void setCallback(BleCallback callback) {
        this.manager.listener = callback;
    }

    private boolean connect(String macAddress, boolean autoConnect) {
        if(!this.isBluetoothEnabled()) {
            return false;
        } else {
            // A device that cannot be resolved is reported as onError(0, address) without
            // connecting.
            BluetoothDevice device = this.adapter.getRemoteDevice(macAddress);
            if(device == null) {
                this.manager.listener.onError(0, macAddress);
                return false;
            } else {
                // Stops scanning, records autoConnect and the start time for the callback's retry
                // window, and clears ready so that a drop before setup finishes is reported as
                // onError.
                this.stopScan();
                this.autoConnect = autoConnect;
                this.retryCount = 0;
                this.ready = false;
                Long nowTime = System.currentTimeMillis();
                this.lastConnectTime = nowTime;
                BleGattCallback callback = new BleGattCallback(this, (byte)0);
                device.connectGatt(this.context, this.autoConnect, callback);
                return true;
            }
        }
    }

    /**
     * Returns true only when an adapter exists and is off, after launching the system enable
     * request; the user's answer arrives in the activity's result for requestCode.
     */
    private boolean requestEnable(Activity activity, int requestCode) {
        boolean result = false;
        if(this.hasAdapter() && !this.adapter.isEnabled()) {
            Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
            activity.startActivityForResult(intent, requestCode);
            result = true;
        }

        return result;
    }
}
