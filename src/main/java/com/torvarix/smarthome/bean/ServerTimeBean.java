/*
 * Carries the current time reported by the server.
 */
package com.torvarix.smarthome.bean;

public class ServerTimeBean {
    public long currentTime;
}
