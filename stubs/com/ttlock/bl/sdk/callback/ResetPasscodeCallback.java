package com.ttlock.bl.sdk.callback;

/**
 * Stand-in for the TTLock SDK (not served): all passcodes but the admin's are gone; the new
 * passcode info and its time.
 */
public interface ResetPasscodeCallback extends LockCallback {
    void onResetPasscodeSuccess(String passcodeInfo, long timestamp);
}
