package com.lock.sdk;

/**
 * Stand-in for the vendor BLE lock SDK (not served): the kind of an open command. Open opens at
 * once; Open2 opens only inside the key's period and daily time windows.
 */
public enum Category {
    Open, Open2
}
