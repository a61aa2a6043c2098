package com.ttlock.bl.sdk.callback;

/**
 * Stand-in for the TTLock SDK (not served): the passcode is stored on the lock.
 */
public interface CreateCustomPasscodeCallback extends LockCallback {
    void onCreateCustomPasscodeSuccess(String passcode);
}
