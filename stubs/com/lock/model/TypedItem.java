package com.lock.model;

/**
 * Stand-in for the vendor BLE lock SDK (not served): an unlock record entry. The simulated lock
 * reports no record list.
 */
public class TypedItem {
}
