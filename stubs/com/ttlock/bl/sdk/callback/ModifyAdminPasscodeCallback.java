package com.ttlock.bl.sdk.callback;

/**
 * Stand-in for the TTLock SDK (not served): the admin passcode changed.
 */
public interface ModifyAdminPasscodeCallback extends LockCallback {
    void onModifyAdminPasscodeSuccess(String passcode);
}
