/*
 * Two integer state constants: 0 for idle, 1 for active.
 */
package com.torvarix.smarthome.config;

/**
 * 状态标志
 */
public class StateFlags {
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
}
