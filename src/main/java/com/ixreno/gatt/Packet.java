/*
 * Holds one outgoing command for BleConnection.sendItem: the payload split into byte chunks, the
 * code that keys its result and timeout message, and its own retries, first-write delay and
 * timeout.
 */
package com.ixreno.gatt;

import java.util.ArrayList;
import java.util.List;

final class Packet {
    final DeviceController owner;
    List<byte[]> chunks;
    int retries;
    long delay;
    int code;
    private long timeout;

    /**
     * Defaults are up to 5 write attempts per chunk, 100 ms before the first write, and 2000 ms
     * until the timeout message fires.
     */
    Packet(DeviceController owner, int code) {
        this.owner = owner;
        this.retries = 5;
        this.delay = 100L;
        this.timeout = 2000L;
        this.code = code;
    }

    // Prefixes the payload with the packet code before splitting it into chunks
    private void setEncodedPayload(String payload) {
        this.chunks = this.owner.encodeChunks(HexUtils.toHex(this.code) + payload);
    }

    /**
     * Sends the decoded hex as a single chunk, with no code prefix and no further splitting.
     */
    private void setPayload(String payload) {
        List payloadList = new ArrayList();
        byte [] payloadBytes = HexUtils.hexToBytes(payload);
        payloadList.add(payloadBytes);
        this.chunks = payloadList;
    }

    private List<byte[]> getChunks() {
        return this.chunks;
    }

    private int getRetries() {
        return this.retries;
    }

    private long getDelay() {
        return this.delay;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public final long getTimeout() {
        return this.timeout;
    }
}
