/*
 * Carries the authKeys JSON string returned for a door lock.
 */
package com.torvarix.smarthome.bean;

public class DoorLockAuthKeys {//返回的authKeysJson字符串
    public String authKeys;
}
