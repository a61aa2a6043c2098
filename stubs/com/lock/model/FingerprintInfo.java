package com.lock.model;

/**
 * Stand-in for the vendor BLE lock SDK (not served): a fingerprint slot on the lock and its expiry
 * time as "yyMMddHH".
 */
public class FingerprintInfo {
    private final int index;
    private final String timeString;

    public FingerprintInfo(int index, String timeString) {
        this.index = index;
        this.timeString = timeString;
    }

    public int getIndex() {
        return index;
    }

    public String getTimeString() {
        return timeString;
    }
}
