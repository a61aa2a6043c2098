package com.ttlock.bl.sdk.constant;

/**
 * Stand-in for the TTLock SDK (not served): what controlLock does.
 */
public final class ControlAction {
    public static final int UNLOCK = 1;
}
