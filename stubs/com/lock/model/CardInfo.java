package com.lock.model;

/**
 * Stand-in for the vendor BLE lock SDK (not served): a card stored on the lock. The simulated lock
 * has no card reader, so no card is ever reported.
 */
public class CardInfo {
    private String id;
    private String number;

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }
}
