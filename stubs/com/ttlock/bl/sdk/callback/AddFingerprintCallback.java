package com.ttlock.bl.sdk.callback;

/**
 * Stand-in for the TTLock SDK (not served): fingerprint enrolment: the presses needed, each
 * press taken, then the new fingerprint number.
 */
public interface AddFingerprintCallback extends LockCallback {
    void onEnterAddMode(int totalCount);

    void onCollectFingerprint(int currentCount);

    void onAddFingerpintFinished(long fingerprintNumber);
}
