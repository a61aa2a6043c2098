package com.ttlock.bl.sdk.callback;

/**
 * Stand-in for the TTLock SDK (not served): the lock opened.
 */
public interface ControlLockCallback extends LockCallback {
    void onControlLockSuccess(int lockAction, int battery, int uniqueId);
}
