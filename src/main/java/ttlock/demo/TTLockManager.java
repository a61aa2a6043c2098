package ttlock.demo;

import android.content.Context;

import com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;
import com.ttlock.bl.sdk.api.TTLockClient;
import com.ttlock.bl.sdk.callback.AddFingerprintCallback;
import com.ttlock.bl.sdk.callback.ControlLockCallback;
import com.ttlock.bl.sdk.callback.CreateCustomPasscodeCallback;
import com.ttlock.bl.sdk.callback.DeleteFingerprintCallback;
import com.ttlock.bl.sdk.callback.DeletePasscodeCallback;
import com.ttlock.bl.sdk.callback.GetAdminPasscodeCallback;
import com.ttlock.bl.sdk.callback.GetBatteryLevelCallback;
import com.ttlock.bl.sdk.callback.InitLockCallback;
import com.ttlock.bl.sdk.callback.ModifyAdminPasscodeCallback;
import com.ttlock.bl.sdk.callback.ResetLockCallback;
import com.ttlock.bl.sdk.callback.ResetPasscodeCallback;
import com.ttlock.bl.sdk.callback.ScanLockCallback;
import com.ttlock.bl.sdk.constant.ControlAction;

/**
 * The TT lock screens' access to the TTLock SDK. The statics run the SDK's Bluetooth service,
 * the scan and initialisation; an instance stands for one added lock, by its address and the
 * lockData from initialisation (its specialValue, the lock's feature bits, no command needs).
 * Results come through the SDK callbacks on the main thread.
 */
public class TTLockManager {

    private static boolean serviceStarted;

    private final String mac;
    private final String lockData;

    public TTLockManager(String mac, String lockData, int specialValue) {
        this.mac = mac;
        this.lockData = lockData;
    }

    public static void startService(Context context) {
        TTLockClient.getDefault().prepareBTService(context);
        serviceStarted = true;
    }

    public static void stopService() {
        TTLockClient.getDefault().stopBTService();
        serviceStarted = false;
    }

    public static boolean isServiceStarted() {
        return serviceStarted;
    }

    public static void startScan(ScanLockCallback callback) {
        TTLockClient.getDefault().startScanLock(callback);
    }

    public static void stopScan() {
        TTLockClient.getDefault().stopScanLock();
    }

    public static void initLock2(ExtendedBluetoothDevice device, InitLockCallback callback) {
        TTLockClient.getDefault().initLock(device, callback);
    }

    /** Unlocks. */
    public void lock(ControlLockCallback callback) {
        TTLockClient.getDefault().controlLock(ControlAction.UNLOCK, lockData, mac, callback);
    }

    public void resetLock2(ResetLockCallback callback) {
        TTLockClient.getDefault().resetLock(lockData, mac, callback);
    }

    public void getAdminPasscode2(GetAdminPasscodeCallback callback) {
        TTLockClient.getDefault().getAdminPasscode(lockData, mac, callback);
    }

    public void getBatteryLevel2(GetBatteryLevelCallback callback) {
        TTLockClient.getDefault().getBatteryLevel(lockData, mac, callback);
    }

    public void resetPasscode2(ResetPasscodeCallback callback) {
        TTLockClient.getDefault().resetPasscode(lockData, mac, callback);
    }

    public void modifyAdminPasscode2(String passcode, ModifyAdminPasscodeCallback callback) {
        TTLockClient.getDefault().modifyAdminPasscode(passcode, lockData, mac, callback);
    }

    public void deletePasscode2(String passcode, DeletePasscodeCallback callback) {
        TTLockClient.getDefault().deletePasscode(passcode, lockData, mac, callback);
    }

    public void deleteFingerprint2(String fingerprintNumber, DeleteFingerprintCallback callback) {
        TTLockClient.getDefault().deleteFingerprint(fingerprintNumber, lockData, mac, callback);
    }

    /** A permanent fingerprint. */
    public void addFingerprint2(AddFingerprintCallback callback) {
        TTLockClient.getDefault().addFingerprint(0, 0, lockData, mac, callback);
    }

    /** A fingerprint valid from now until endTime (epoch milliseconds). */
    public void addFingerprintWithTime(long endTime, AddFingerprintCallback callback) {
        TTLockClient.getDefault().addFingerprint(System.currentTimeMillis(), endTime, lockData, mac, callback);
    }

    /** A permanent passcode, valid from now. */
    public void createPasscodeNow(String passcode, CreateCustomPasscodeCallback callback) {
        TTLockClient.getDefault().createCustomPasscode(passcode, System.currentTimeMillis(), 0, lockData, mac, callback);
    }

    public void createCustomPasscode2(String passcode, long startTime, long endTime, CreateCustomPasscodeCallback callback) {
        TTLockClient.getDefault().createCustomPasscode(passcode, startTime, endTime, lockData, mac, callback);
    }
}
