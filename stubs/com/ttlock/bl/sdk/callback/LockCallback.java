package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

/**
 * Stand-in for the TTLock SDK (not served): every lock callback fails through onFail, on the main
 * thread.
 */
public interface LockCallback {
    void onFail(LockError error);
}
