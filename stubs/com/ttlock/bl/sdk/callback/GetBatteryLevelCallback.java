package com.ttlock.bl.sdk.callback;

/**
 * Stand-in for the TTLock SDK (not served): the battery level in percent.
 */
public interface GetBatteryLevelCallback extends LockCallback {
    void onGetBatteryLevelSuccess(int electricQuantity);
}
