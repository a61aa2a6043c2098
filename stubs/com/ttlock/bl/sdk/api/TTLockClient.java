package com.ttlock.bl.sdk.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ttlock.bl.sdk.callback.AddFingerprintCallback;
import com.ttlock.bl.sdk.callback.ControlLockCallback;
import com.ttlock.bl.sdk.callback.CreateCustomPasscodeCallback;
import com.ttlock.bl.sdk.callback.DeleteFingerprintCallback;
import com.ttlock.bl.sdk.callback.DeletePasscodeCallback;
import com.ttlock.bl.sdk.callback.GetAdminPasscodeCallback;
import com.ttlock.bl.sdk.callback.GetBatteryLevelCallback;
import com.ttlock.bl.sdk.callback.InitLockCallback;
import com.ttlock.bl.sdk.callback.LockCallback;
import com.ttlock.bl.sdk.callback.ModifyAdminPasscodeCallback;
import com.ttlock.bl.sdk.callback.ResetLockCallback;
import com.ttlock.bl.sdk.callback.ResetPasscodeCallback;
import com.ttlock.bl.sdk.callback.ScanLockCallback;
import com.ttlock.bl.sdk.entity.LockError;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the TTLock SDK (not served). A simulated TT lock stands in for the device: it is in
 * setting mode until initialised, then obeys only the lockData it gave out, until a reset. It
 * keeps its feature value (specialValue), admin passcode, passcode info, passcodes and
 * fingerprints with their validity, and its battery in the app's preferences, so it outlives the
 * app as a lock does. Keyboard codes that the app server makes from the passcode info (in the
 * lockData, and sent again after each passcode reset) are known to it without being stored, so
 * it can delete them. Commands need the service prepared and Bluetooth on; every answer comes on
 * the main thread, a failure as a LockError.
 */
public class TTLockClient {
    private static final long LATENCY = 300;
    private static final long SCAN_INTERVAL = 1000;
    private static final long FINGER_PRESS = 1000;
    private static final int FINGER_PRESSES = 4;
    private static final int UNLOCKS_PER_PERCENT = 10;
    /** Feature bits of the simulated model: passcodes, admin passcode and fingerprints. */
    private static final int SPECIAL_VALUE = 0x0C05;
    private static final TTLockClient instance = new TTLockClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private Context context;
    private ScanLockCallback scanCallback;

    /** What the lock keeps; passcodes and fingerprints map to {start, end}, 0 for no bound. */
    private static class Lock {
        String address;
        String name;
        String lockData;
        String adminPasscode;
        String passcodeInfo;
        Map<String, long[]> passcodes = new HashMap<>();
        Map<String, long[]> fingerprints = new HashMap<>();
        /** Keyboard codes (made from passcodeInfo elsewhere) deleted since the last passcode reset. */
        Set<String> deletedKeyboardCodes = new HashSet<>();
        long nextFingerprint = 1;
        int unlocks;
    }

    public static TTLockClient getDefault() {
        return instance;
    }

    public void prepareBTService(Context context) {
        this.context = context.getApplicationContext();
    }

    public void stopBTService() {
        stopScanLock();
        context = null;
    }

    /** Reports the lock every second while the scan runs. */
    public void startScanLock(final ScanLockCallback callback) {
        if (!ready(callback)) {
            return;
        }
        scanCallback = callback;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scanCallback == callback && context != null) {
                    Lock lock = load();
                    callback.onScanLockSuccess(new ExtendedBluetoothDevice(lock.address, lock.name, lock.lockData == null));
                    handler.postDelayed(this, SCAN_INTERVAL);
                }
            }
        }, LATENCY);
    }

    public void stopScanLock() {
        scanCallback = null;
    }

    public void initLock(ExtendedBluetoothDevice device, final InitLockCallback callback) {
        if (!ready(callback)) {
            return;
        }
        Lock lock = load();
        if (!lock.address.equals(device.getAddress())) {
            fail(callback, LockError.LOCK_CONNECT_FAIL);
        } else if (lock.lockData != null) {
            fail(callback, LockError.LOCK_IS_IN_NO_SETTING_MODE);
        } else {
            lock.adminPasscode = digits(7);
            lock.passcodeInfo = hex(8);
            // The lockData carries the passcode info, from which keyboard codes are made.
            lock.lockData = hex(16) + "." + lock.passcodeInfo;
            save(lock);
            final String lockData = lock.lockData;
            handler.postDelayed(() -> callback.onInitLockSuccess(lockData, SPECIAL_VALUE), LATENCY);
        }
    }

    /** Back to setting mode: lockData, passcodes and fingerprints are gone. */
    public void resetLock(String lockData, String mac, final ResetLockCallback callback) {
        Lock lock = open(lockData, mac, callback);
        if (lock != null) {
            lock.lockData = null;
            lock.adminPasscode = null;
            lock.passcodeInfo = null;
            lock.passcodes.clear();
            lock.fingerprints.clear();
            save(lock);
            handler.postDelayed(callback::onResetLockSuccess, LATENCY);
        }
    }

    public void controlLock(final int action, String lockData, String mac, final ControlLockCallback callback) {
        final Lock lock = open(lockData, mac, callback);
        if (lock != null) {
            lock.unlocks++;
            save(lock);
            handler.postDelayed(() -> callback.onControlLockSuccess(action, battery(lock), lock.unlocks), LATENCY);
        }
    }

    public void getAdminPasscode(String lockData, String mac, final GetAdminPasscodeCallback callback) {
        final Lock lock = open(lockData, mac, callback);
        if (lock != null) {
            handler.postDelayed(() -> callback.onGetAdminPasscodeSuccess(lock.adminPasscode), LATENCY);
        }
    }

    public void getBatteryLevel(String lockData, String mac, final GetBatteryLevelCallback callback) {
        final Lock lock = open(lockData, mac, callback);
        if (lock != null) {
            handler.postDelayed(() -> callback.onGetBatteryLevelSuccess(battery(lock)), LATENCY);
        }
    }

    /** Deletes every passcode but the admin's and starts new passcode info. */
    public void resetPasscode(String lockData, String mac, final ResetPasscodeCallback callback) {
        final Lock lock = open(lockData, mac, callback);
        if (lock != null) {
            lock.passcodes.clear();
            lock.deletedKeyboardCodes.clear();
            lock.passcodeInfo = hex(8);
            save(lock);
            final long time = System.currentTimeMillis();
            handler.postDelayed(() -> callback.onResetPasscodeSuccess(lock.passcodeInfo, time), LATENCY);
        }
    }

    public void modifyAdminPasscode(final String passcode, String lockData, String mac,
            final ModifyAdminPasscodeCallback callback) {
        Lock lock = open(lockData, mac, callback);
        if (lock != null && !passcode.matches("[0-9]{4,11}")) {
            fail(callback, LockError.PASSCODE_INVALID);
        } else if (lock != null) {
            lock.adminPasscode = passcode;
            save(lock);
            handler.postDelayed(() -> callback.onModifyAdminPasscodeSuccess(passcode), LATENCY);
        }
    }

    public void deletePasscode(String passcode, String lockData, String mac, final DeletePasscodeCallback callback) {
        Lock lock = open(lockData, mac, callback);
        if (lock != null && lock.passcodes.remove(passcode) == null
                && !(isKeyboardCode(lock, passcode) && lock.deletedKeyboardCodes.add(passcode))) {
            fail(callback, LockError.PASSCODE_NOT_EXIST);
        } else if (lock != null) {
            save(lock);
            handler.postDelayed(callback::onDeletePasscodeSuccess, LATENCY);
        }
    }

    /** Stores a passcode of 4 to 9 digits valid from start to end (end 0: no end). */
    public void createCustomPasscode(final String passcode, long start, long end, String lockData, String mac,
            final CreateCustomPasscodeCallback callback) {
        Lock lock = open(lockData, mac, callback);
        if (lock == null) {
            return;
        }
        if (!passcode.matches("[0-9]{4,9}")) {
            fail(callback, LockError.PASSCODE_INVALID);
        } else if (lock.passcodes.containsKey(passcode) || passcode.equals(lock.adminPasscode)) {
            fail(callback, LockError.PASSCODE_EXIST);
        } else if (end != 0 && end <= start) {
            fail(callback, LockError.PERIOD_INVALID);
        } else {
            lock.passcodes.put(passcode, new long[] {start, end});
            save(lock);
            handler.postDelayed(() -> callback.onCreateCustomPasscodeSuccess(passcode), LATENCY);
        }
    }

    /** Enrols a fingerprint valid from start to end (0: no bound) after four presses. */
    public void addFingerprint(final long start, final long end, String lockData, String mac,
            final AddFingerprintCallback callback) {
        if (open(lockData, mac, callback) == null) {
            return;
        }
        handler.postDelayed(() -> callback.onEnterAddMode(FINGER_PRESSES), LATENCY);
        for (int press = 1; press <= FINGER_PRESSES; press++) {
            final int count = press;
            handler.postDelayed(() -> callback.onCollectFingerprint(count), LATENCY + press * FINGER_PRESS);
        }
        handler.postDelayed(() -> {
            if (context == null) {
                callback.onFail(LockError.LOCK_CONNECT_FAIL);
                return;
            }
            Lock lock = load();
            long number = lock.nextFingerprint++;
            lock.fingerprints.put(String.valueOf(number), new long[] {start, end});
            save(lock);
            callback.onAddFingerpintFinished(number);
        }, LATENCY + (FINGER_PRESSES + 1) * FINGER_PRESS);
    }

    public void deleteFingerprint(String fingerprintNumber, String lockData, String mac,
            final DeleteFingerprintCallback callback) {
        Lock lock = open(lockData, mac, callback);
        if (lock != null && lock.fingerprints.remove(fingerprintNumber) == null) {
            fail(callback, LockError.FINGERPRINT_NOT_EXIST);
        } else if (lock != null) {
            save(lock);
            handler.postDelayed(callback::onDeleteFingerprintSuccess, LATENCY);
        }
    }

    /** A keyboard code of the current passcode info: a 4-digit serial and its 4 check digits. */
    private static boolean isKeyboardCode(Lock lock, String passcode) {
        return passcode.matches("[0-9]{8}") && Math.floorMod((lock.passcodeInfo + passcode.substring(0, 4)).hashCode(),
                10000) == Integer.parseInt(passcode.substring(4));
    }

    /** The lock at mac if it is reachable and takes lockData; else the failure is reported. */
    private Lock open(String lockData, String mac, LockCallback callback) {
        if (!ready(callback)) {
            return null;
        }
        Lock lock = load();
        if (!lock.address.equals(mac)) {
            fail(callback, LockError.LOCK_CONNECT_FAIL);
        } else if (lock.lockData == null || !lock.lockData.equals(lockData)) {
            fail(callback, LockError.LOCK_DATA_INVALID);
        } else {
            return lock;
        }
        return null;
    }

    private boolean ready(LockCallback callback) {
        BluetoothManager manager = context == null ? null
                : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            fail(callback, LockError.BLUETOOTH_OFF);
            return false;
        }
        return true;
    }

    private void fail(final LockCallback callback, final LockError error) {
        handler.postDelayed(() -> callback.onFail(error), LATENCY);
    }

    private static int battery(Lock lock) {
        return Math.max(0, 100 - lock.unlocks / UNLOCKS_PER_PERCENT);
    }

    private String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("simulated_tt_lock", Context.MODE_PRIVATE);
    }

    private Lock load() {
        Lock lock = new Gson().fromJson(prefs().getString("lock", null), Lock.class);
        if (lock == null) {
            lock = new Lock();
            String tail = hex(3).toUpperCase();
            lock.address = "E4:7A:2C:" + tail.substring(0, 2) + ":" + tail.substring(2, 4) + ":" + tail.substring(4);
            lock.name = "S202_" + tail.toLowerCase();
            save(lock);
        }
        return lock;
    }

    private void save(Lock lock) {
        prefs().edit().putString("lock", new Gson().toJson(lock)).apply();
    }
}
