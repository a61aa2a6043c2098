package com.ttlock.bl.sdk.callback;

/**
 * Stand-in for the TTLock SDK (not served): the lock left setting mode; lockData opens it from now on.
 */
public interface InitLockCallback extends LockCallback {
    void onInitLockSuccess(String lockData, int specialValue);
}
