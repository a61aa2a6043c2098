/*
 * Carries one keyboard password string for a TTLock lock.
 */
package com.torvarix.smarthome.bean;

public class TTLockKeyboardPasswordBean {
    public String password;
}
