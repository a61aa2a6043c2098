package com.lock.sdk;

import com.lock.model.CardInfo;
import com.lock.model.FingerprintInfo;
import com.lock.model.TypedItem;

import java.util.List;

/**
 * Stand-in for the vendor BLE lock SDK (not served): the events and command results LockSdk
 * reports. Result codes: 0 success, negative on failure (-2 timeout, -16 command failed, -17 wrong
 * admin id, -18 not in setup mode, -19/-20/-21 key expired, not yet valid, outside its hours,
 * -22 lock time off, -26 fingerprints full, -28 no such fingerprint, -32 not connected).
 */
public interface BleCallback {

    /** deleteDevice: factory reset. */
    void onResetDevice(int resultCode);

    void onUnknownError();

    void onConnectFailed(int resultCode, String address);

    /** sendCurrentTime: admin id set (setup mode) and time sent. */
    void onSetAdmin(int resultCode);

    /** The app closed the link (disconnect). */
    void onConnectionReset(String address, String deviceId);

    /** setSchedule: open command. */
    void onUnlock(int resultCode);

    /** The lock closed the link. */
    void onCardFound(String address, String deviceId);

    /** sendData: dynamic code table stored. */
    void onSetDynamicPassword(int resultCode);

    /** connect: the link is up. */
    void onDeviceLost(String address, String deviceId);

    /** sendPayload: keypad admin password changed. */
    void onChangeDoorPassword(int resultCode);

    /** syncTime: lock clock set. */
    void onResetLockTime(int resultCode);

    /** sendTimedValue: unlock records deleted. */
    void onDeleteUnlockRecord(int resultCode);

    void onEditFingerprint(int resultCode);

    /** sendValue: fingerprint deleted. */
    void onDoorPasswordChanged(int resultCode);

    void onDeleteCard(int resultCode);

    void onSetKoreanPermanentPassword(int resultCode);

    void onSetKoreanOneTimePassword(int resultCode);

    void onClearKoreanPassword(int resultCode);

    void onClearPassword(int resultCode);

    void onSetCard(int resultCode, CardInfo cardInfo);

    /** queryStatus: the fingerprints, with 1 for success. */
    void onTimeSlotsQueried(int resultCode, List<FingerprintInfo> list);

    void onQueryCards(int resultCode, List<CardInfo> list);

    /** sendTime: 0 when the lock waits for a finger, 1 with the new fingerprint when done. */
    void onTimeSlotQueried(int resultCode, FingerprintInfo fingerprintInfo);

    /** removeDevice: keypad admin password, battery volts, lock time "yyMMddHHmmss", fingerprint count. */
    void onDeviceInfo(int resultCode, String adminPassword, Float volts, String time, Integer fingerprints);

    /** stopAll: whether the lock is in setup mode. */
    void onSetupModeQueried(int resultCode, boolean isInSetupMode);

    /** sendTime: one finger press taken (finished) of the presses needed. */
    void onLockStateChanged(int resultCode, boolean finished, int progress);

    void onQueryUnlockRecords(int resultCode, List<TypedItem> list);

    void onDeviceFound(String address, String deviceId);
}
