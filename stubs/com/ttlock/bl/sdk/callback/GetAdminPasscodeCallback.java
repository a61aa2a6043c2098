package com.ttlock.bl.sdk.callback;

/**
 * Stand-in for the TTLock SDK (not served): the lock's admin passcode.
 */
public interface GetAdminPasscodeCallback extends LockCallback {
    void onGetAdminPasscodeSuccess(String passcode);
}
