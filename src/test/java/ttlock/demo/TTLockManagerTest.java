package ttlock.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;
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
import com.ttlock.bl.sdk.entity.LockError;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The TT lock jobs as the TT screens call TTLockManager, against the simulated lock. */
@RunWith(RobolectricTestRunner.class)
public class TTLockManagerTest {
    private static final long DAY = 24 * 3600 * 1000L;
    private final Recorder recorder = new Recorder();

    @Before
    public void startService() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        TTLockManager.startService(context);
    }

    @After
    public void stopService() {
        TTLockManager.stopService();
    }

    @Test
    public void scanInitialiseAndResetALock() {
        assertEquals("[scan settingMode=true]", scan());
        TTLockManager.initLock2(recorder.device, recorder);
        assertEquals("[init]", answers());
        assertTrue(recorder.lockData.length() > 0);
        assertEquals("[scan settingMode=false]", scan());

        new TTLockManager(recorder.device.getAddress(), recorder.lockData, recorder.specialValue).resetLock2(recorder);
        assertEquals("[reset]", answers());
        assertEquals("[scan settingMode=true]", scan());
    }

    @Test
    public void unlockReadAndChangeTheAdminPasscodeAndResetPasscodes() {
        TTLockManager lock = addLock();
        lock.lock(recorder);
        lock.getBatteryLevel2(recorder);
        assertEquals("[unlocked battery=100, battery=100]", answers());

        lock.getAdminPasscode2(recorder);
        String answer = answers();
        assertTrue(answer, answer.matches("\\[admin=[0-9]{7}\\]"));
        lock.modifyAdminPasscode2("12345678", recorder);
        lock.getAdminPasscode2(recorder);
        assertEquals("[admin changed=12345678, admin=12345678]", answers());

        lock.createPasscodeNow("2468", recorder);
        lock.resetPasscode2(recorder);
        lock.deletePasscode2("2468", recorder);
        assertEquals("[passcode=2468, passcodes reset, PASSCODE_NOT_EXIST]", answers());
    }

    @Test
    public void createAndDeleteACustomPasscodeAndAFingerprint() {
        TTLockManager lock = addLock();
        long now = System.currentTimeMillis();
        lock.createCustomPasscode2("13579", now, now + DAY, recorder);
        lock.deletePasscode2("13579", recorder);
        assertEquals("[passcode=13579, passcode deleted]", answers());

        lock.addFingerprintWithTime(now + DAY, recorder);
        assertEquals("[presses=4, pressed 1, pressed 2, pressed 3, pressed 4, fingerprint]", answers());
        lock.deleteFingerprint2(String.valueOf(recorder.fingerprint), recorder);
        lock.deleteFingerprint2(String.valueOf(recorder.fingerprint), recorder);
        assertEquals("[fingerprint deleted, FINGERPRINT_NOT_EXIST]", answers());
    }

    @Test
    public void theLockRefusesWhatItMustNotDo() {
        TTLockManager lock = addLock();
        long now = System.currentTimeMillis();
        lock.createCustomPasscode2("1357", now, now + DAY, recorder);
        lock.createCustomPasscode2("1357", now, now + DAY, recorder);
        lock.createCustomPasscode2("2468", now + DAY, now, recorder);
        lock.createCustomPasscode2("123", now, now + DAY, recorder);
        TTLockManager.initLock2(recorder.device, recorder);
        assertEquals("[passcode=1357, PASSCODE_EXIST, PERIOD_INVALID, PASSCODE_INVALID, LOCK_IS_IN_NO_SETTING_MODE]",
                answers());

        // An added lock that was reset takes no command with its old lockData.
        lock.resetLock2(recorder);
        lock.lock(recorder);
        assertEquals("[reset, LOCK_DATA_INVALID]", answers());

        // Screens start the service only when it isn't running; a stopped service refuses.
        TTLockManager.stopService();
        assertFalse(TTLockManager.isServiceStarted());
        lock.lock(recorder);
        assertEquals("[BLUETOOTH_OFF]", answers());
    }

    private TTLockManager addLock() {
        scan();
        TTLockManager.initLock2(recorder.device, recorder);
        answers();
        return new TTLockManager(recorder.device.getAddress(), recorder.lockData, recorder.specialValue);
    }

    private String scan() {
        TTLockManager.startScan(recorder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TTLockManager.stopScan();
        return answers();
    }

    private String answers() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        String answers = recorder.answers.toString();
        recorder.answers.clear();
        return answers;
    }

    /** Takes every answer of the lock, as the screens' callbacks do. */
    private static class Recorder implements ScanLockCallback, InitLockCallback, ControlLockCallback, ResetLockCallback,
            GetAdminPasscodeCallback, GetBatteryLevelCallback, ResetPasscodeCallback, ModifyAdminPasscodeCallback,
            DeletePasscodeCallback, DeleteFingerprintCallback, AddFingerprintCallback, CreateCustomPasscodeCallback {
        final List<String> answers = new ArrayList<>();
        ExtendedBluetoothDevice device;
        String lockData;
        int specialValue;
        long fingerprint;

        @Override public void onFail(LockError error) {
            answers.add(error.name());
        }

        @Override public void onScanLockSuccess(ExtendedBluetoothDevice device) {
            this.device = device;
            answers.add("scan settingMode=" + device.isSettingMode());
        }

        @Override public void onInitLockSuccess(String lockData, int specialValue) {
            this.lockData = lockData;
            this.specialValue = specialValue;
            answers.add("init");
        }

        @Override public void onControlLockSuccess(int lockAction, int battery, int uniqueId) {
            answers.add("unlocked battery=" + battery);
        }

        @Override public void onResetLockSuccess() {
            answers.add("reset");
        }

        @Override public void onGetAdminPasscodeSuccess(String passcode) {
            answers.add("admin=" + passcode);
        }

        @Override public void onGetBatteryLevelSuccess(int electricQuantity) {
            answers.add("battery=" + electricQuantity);
        }

        @Override public void onResetPasscodeSuccess(String passcodeInfo, long timestamp) {
            answers.add("passcodes reset");
        }

        @Override public void onModifyAdminPasscodeSuccess(String passcode) {
            answers.add("admin changed=" + passcode);
        }

        @Override public void onDeletePasscodeSuccess() {
            answers.add("passcode deleted");
        }

        @Override public void onDeleteFingerprintSuccess() {
            answers.add("fingerprint deleted");
        }

        @Override public void onCreateCustomPasscodeSuccess(String passcode) {
            answers.add("passcode=" + passcode);
        }

        @Override public void onEnterAddMode(int totalCount) {
            answers.add("presses=" + totalCount);
        }

        @Override public void onCollectFingerprint(int currentCount) {
            answers.add("pressed " + currentCount);
        }

        @Override public void onAddFingerpintFinished(long fingerprintNumber) {
            fingerprint = fingerprintNumber;
            answers.add("fingerprint");
        }
    }
}
