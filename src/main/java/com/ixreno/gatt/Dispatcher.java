/*
 * Forwards events from the GATT layer to the DeviceController. Failures become
 * dispatchResult(code, -2), the same code ConnectHandler uses for timeouts, and received bytes go
 * to onPacket. schedulePacket posts a delayed empty message whose what is the packet code and
 * whose delay is the packet's timeout.
 */
package com.ixreno.gatt;

final class Dispatcher {
    final DeviceController manager;

    private Dispatcher(DeviceController manager) {
        this.manager = manager;
    }

    private static void notifyErrorFor(Dispatcher dispatcher, int opType) {
        dispatcher.manager.dispatchResult(opType, -2);
    }

    private void notifyError(int opType) {
        this.manager.dispatchResult(opType, -2);
    }

    private static void notifyDataFor(Dispatcher dispatcher, byte[] data) {
        dispatcher.manager.onPacket(data);
    }

    private void notifyData(byte[] data) {
        this.manager.onPacket(data);
    }

    private void schedulePacket(Packet pkt) {
        this.manager.manager.handler.sendEmptyMessageDelayed(pkt.getCode(), pkt.getTimeout());
    }

    Dispatcher(DeviceController manager, byte marker) {
        this(manager);
    }
}
