package com.ttlock.bl.sdk.entity;

/**
 * Stand-in for the TTLock SDK (not served): why a lock command failed.
 */
public enum LockError {
    BLUETOOTH_OFF("Bluetooth is off or the lock service is not started"),
    LOCK_CONNECT_FAIL("The lock cannot be reached"),
    LOCK_IS_IN_NO_SETTING_MODE("The lock is not in setting mode"),
    LOCK_DATA_INVALID("The lock does not accept this lock data"),
    PASSCODE_INVALID("A passcode is 4 to 9 digits, an admin passcode 4 to 11"),
    PASSCODE_EXIST("The passcode already exists"),
    PASSCODE_NOT_EXIST("The passcode does not exist"),
    PERIOD_INVALID("The end of the period is not after its start"),
    FINGERPRINT_NOT_EXIST("The fingerprint does not exist");

    private final String description;

    LockError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
