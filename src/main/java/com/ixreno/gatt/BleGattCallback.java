/*
 * Drives one connection attempt from link-up to ready: a successful connect triggers service
 * discovery, discovery enables notifications by writing the first descriptor of the
 * characteristic, and a successful descriptor write stores the gatt on the BleConnection and calls
 * onConnected. Incoming notifications are forwarded as raw bytes to the controller's onPacket.
 * Failure and disconnect paths close the gatt, call the hidden refresh through reflection, clear
 * connection.gatt and report to manager.listener. The 133 retry path is the exception: it opens a
 * fresh connection with a new callback instead.
 */
package com.ixreno.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.UUID;

final class BleGattCallback extends BluetoothGattCallback {
    /**
     * All shared state lives on this connection; each reconnect creates a new callback bound to
     * the same connection.
     */
    final BleConnection connection;

    private BleGattCallback(BleConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Dispatcher dispatcher = this.connection.manager.frameReceiver;
        // The value is forwarded unchanged; parsing is left to onPacket.
        byte[] value = characteristic.getValue();
        dispatcher.manager.onPacket(value);
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int res) {
    }

    /**
     * Write outcomes are not tracked here; sendItem relies only on writeCharacteristic's immediate
     * return value.
     */
    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int res) {
    }

    @Override
    public final synchronized void onConnectionStateChange(BluetoothGatt dGatt, int status, int newState) {
        // The log message is only built; it is not written anywhere
        new StringBuilder().append("connect status :status:").append(status).append(";newState:").append(newState);
        // Status 0 is GATT_SUCCESS; newState 2 and 0 are the connected and disconnected profile
        // states.
        if(status == 0) {
            if(newState == 2) {
                // The next step happens in onServicesDiscovered; the gatt is not stored on the
                // connection yet.
                dGatt.discoverServices();
                return;
            }
            if(newState == 0) {
                BluetoothGatt currentGatt = this.connection.gatt;
                if(currentGatt != null) {
                    currentGatt.close();

                    try {
                        Method refresh = currentGatt.getClass().getMethod("refresh");
                        if (refresh != null) {
                            refresh.invoke(currentGatt);
                        }
                    } catch (Exception e) {
                    }
                }

                // ready is still false if the link dropped before notifications were enabled, so
                // that case is reported as an error rather than a disconnect.
                if(this.connection.ready) {
                    this.connection.manager.listener.onDisconnected(dGatt.getDevice().getAddress(), dGatt.getDevice().getName());
                } else {
                    this.connection.manager.listener.onError(0, dGatt.getDevice().getAddress());
                }

                dGatt.close();
                this.connection.gatt = null;
                return;
            }
            // Other states with a successful status are ignored
            return;
        }
        if(status == 133)
        {
            ++this.connection.retryCount;
            Long now = System.currentTimeMillis();
            // Retries the connection a few times within the connect timeout
            if((this.connection.retryCount < 4) && (now - this.connection.lastConnectTime < this.connection.connectTimeout))
            {
                dGatt.close();
                BluetoothGatt currentGatt = this.connection.gatt;
                if(currentGatt != null) {
                    currentGatt.close();

                    try {
                        Method refresh = currentGatt.getClass().getMethod("refresh");
                        if (refresh != null) {
                            refresh.invoke(currentGatt);
                        }
                    } catch (Exception e) {
                    }
                }

                BluetoothDevice device = dGatt.getDevice();
                Context context = this.connection.context;
                boolean autoConnect = this.connection.autoConnect;
                // A new callback for each attempt; it reuses the connection's context and
                // autoConnect flag.
                BleGattCallback callback = new BleGattCallback(this.connection);
                device.connectGatt(context, autoConnect, callback);
            }
            else
            {
                dGatt.close();
                BluetoothGatt currentGatt = this.connection.gatt;
                if (currentGatt != null) {
                    currentGatt.close();
                    try {
                        Method refresh = currentGatt.getClass().getMethod("refresh");
                        if (refresh != null) {
                            refresh.invoke(currentGatt);
                        }
                    } catch (Exception e) {
                    }
                }
                // Reported only when the retry count or the time window runs out.
                this.connection.manager.listener.onError(-11, dGatt.getDevice().getAddress());
                this.connection.gatt = null;
            }
            return;
        }
        // Status 8 uses ready in the same way as the disconnect branch, but reports
        // onConnectionLost instead of onDisconnected.
        if(status == 8)
        {
            dGatt.close();
            BluetoothGatt currentGatt = this.connection.gatt;
            if(currentGatt != null) {
                currentGatt.close();

                try {
                    Method refresh = currentGatt.getClass().getMethod("refresh");
                    if (refresh != null) {
                        refresh.invoke(currentGatt);
                    }
                } catch (Exception e) {
                }
            }

            if(this.connection.ready) {
                this.connection.manager.listener.onConnectionLost(dGatt.getDevice().getAddress(), dGatt.getDevice().getName());
            } else {
                this.connection.manager.listener.onError(0, dGatt.getDevice().getAddress());
            }

            this.connection.gatt = null;
            return;
        }
        else
        {
            // Any other failing status closes the gatt and reports onError(0) regardless of ready.
            dGatt.close();
            BluetoothGatt currentGatt = this.connection.gatt;
            if(currentGatt != null) {
                currentGatt.close();

                try {
                    Method refresh = currentGatt.getClass().getMethod("refresh");
                    if (refresh != null) {
                        refresh.invoke(currentGatt);
                    }
                } catch (Exception e) {
                }
            }

            this.connection.manager.listener.onError(0, dGatt.getDevice().getAddress());
            this.connection.gatt = null;
        }
    }

    @Override
    public final void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int res) {
    }

    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // From here on sendItem finds gatt set and its writes can go through.
        if(status == 0) {
            this.connection.ready = true;
            this.connection.gatt = gatt;
            this.connection.manager.listener.onConnected(gatt.getDevice().getAddress(), gatt.getDevice().getName());
        } else if(status == 133) {
            this.connection.ready = false;
        }
    }

    // Enables notifications on the lock characteristic, or disconnects if it is missing
    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if(status == 0) {
            BluetoothGattService service = gatt.getService(UUID.fromString("07f9e890-69e0-4cf0-9383-1a9ba3eeccb5"));
            if(service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("1bba8a15-57dd-48b2-a1ad-ce2f2e222d46"));
                if(characteristic != null) {
                    // Only the first descriptor is written; its result arrives in
                    // onDescriptorWrite.
                    gatt.setCharacteristicNotification(characteristic, true);
                    Iterator<BluetoothGattDescriptor> iterator = characteristic.getDescriptors().iterator();
                    if(iterator.hasNext()) {
                        BluetoothGattDescriptor descriptor = iterator.next();
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(descriptor);
                        return;
                    }
                }
            }
        }

        // Reached on failed discovery, on a missing service or characteristic, or on a
        // characteristic with no descriptors; the resulting disconnect comes back through
        // onConnectionStateChange.
        gatt.disconnect();
    }

    /**
     * Entry point used by BleConnection.connect; the byte argument is ignored.
     */
    BleGattCallback(BleConnection connection, byte marker) {
        this(connection);
    }
}
