package com.ttlock.bl.sdk.callback;

/**
 * Stand-in for the TTLock SDK (not served): the passcode is deleted.
 */
public interface DeletePasscodeCallback extends LockCallback {
    void onDeletePasscodeSuccess();
}
