package com.ttlock.bl.sdk.callback;

/**
 * Stand-in for the TTLock SDK (not served): the lock is back in setting mode.
 */
public interface ResetLockCallback extends LockCallback {
    void onResetLockSuccess();
}
