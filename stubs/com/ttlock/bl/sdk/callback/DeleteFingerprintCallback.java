package com.ttlock.bl.sdk.callback;

/**
 * Stand-in for the TTLock SDK (not served): the fingerprint is deleted.
 */
public interface DeleteFingerprintCallback extends LockCallback {
    void onDeleteFingerprintSuccess();
}
