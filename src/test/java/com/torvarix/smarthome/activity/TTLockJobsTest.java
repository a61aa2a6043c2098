package com.torvarix.smarthome.activity;

import static com.torvarix.smarthome.StartTesting.click;
import static com.torvarix.smarthome.StartTesting.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torvarix.server.AppServer;
import com.torvarix.smarthome.R;
import com.torvarix.smarthome.Screens;
import com.torvarix.smarthome.StartTesting;
import com.torvarix.smarthome.activity.ttdoorlock.AddTTDoorLockActivity1;
import com.torvarix.smarthome.activity.ttdoorlock.AddTTDoorLockActivity2;
import com.torvarix.smarthome.activity.ttdoorlock.AddTTDoorLockActivity3;
import com.torvarix.smarthome.activity.doorlock.DoorLockPasswordDetailActivity;
import com.torvarix.smarthome.activity.doorlock.DoorLockSendPasswordRecordActivity;
import com.torvarix.smarthome.activity.ttdoorlock.AddTTDoorLockFingerprintActivity;
import com.torvarix.smarthome.activity.ttdoorlock.TTDoorLockControllerActivity;
import com.torvarix.smarthome.activity.ttdoorlock.TTDoorLockFingerprintDetailActivity;
import com.torvarix.smarthome.activity.ttdoorlock.TTDoorLockFingerprintManagementActivity;
import com.torvarix.smarthome.activity.ttdoorlock.TTDoorLockSendPasswordActivity;
import com.torvarix.smarthome.activity.ttdoorlock.TTDoorLockChangePasswordActivity;
import com.torvarix.smarthome.activity.ttdoorlock.TTDoorLockSettingsActivity;
import com.torvarix.smarthome.activity.user.SignInActivity;
import com.torvarix.smarthome.fragment.SignInFragment;
import com.torvarix.smarthome.api.AccountApi;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.DeviceListBean;
import com.torvarix.smarthome.dialog.AddFingerprintDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.torvarix.smarthome.config.AppPreferences;
import com.ttlock.bl.sdk.entity.LockError;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** TT locks from the home screen, against the simulated TT lock and the app server replacement. */
@RunWith(RobolectricTestRunner.class)
public class TTLockJobsTest {
    private AppServer server;
    private MainActivity main;
    /** The owner; the server outlives one test, so each test signs up a new one. */
    private final String email = "tt" + System.nanoTime() + "@example.com";

    @Before
    public void setUp() throws Exception {
        server = StartTesting.freshInstall();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        SignInJobsTest.signUpFromStart(server, email);
        StartTesting.launch();
        main = nextScreen(MainActivity.class);
    }

    @After
    public void tearDown() {
        StartTesting.closeScreens();
    }

    /** Runs the main looper, its clock going on, until the condition holds. */
    private static void settle(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The view showing text, the screen laid out on a 480×800 window first. */
    private static View shown(Activity activity, String text) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        layOutLists(decor);
        return HomeJobsTest.find(decor, text);
    }

    /** Lays out the lists that their pages leave without height, so that their rows exist. */
    private static void layOutLists(View view) {
        if (view instanceof RecyclerView && view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, 480, view.getMeasuredHeight());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                layOutLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Taps the view id of the row that shows text. */
    private static void tapRow(Activity activity, String text, int id) {
        settle(() -> shown(activity, text) != null);
        View row = shown(activity, text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        click(row.findViewById(id));
    }

    private static DeviceBean device() {
        for (DeviceListBean type : AppInitializer.deviceList) {
            for (DeviceBean device : type.equipmentList) {
                if (device.isTTDoorLock()) {
                    return device;
                }
            }
        }
        return null;
    }

    /** What the simulated lock keeps (address, lockData ...). */
    private static JsonObject simulatedLock() {
        return JsonParser.parseString(RuntimeEnvironment.getApplication().getSharedPreferences("simulated_tt_lock", 0)
                .getString("lock", "{}")).getAsJsonObject();
    }

    /** Home "+" → door locks → TT lock → Bluetooth check → scan → the lock → initialised. */
    private AddTTDoorLockActivity3 startAdding() {
        return startAdding(() -> { });
    }

    private AddTTDoorLockActivity3 startAdding(Runnable beforePicking) {
        click(main.findViewById(R.id.btn_add_device));
        Activity types = nextScreen(AddDeviceActivity.class);
        tapRow(types, "Door lock", R.id.container_of_add_device_manual_item);
        Activity models = nextScreen(AddDeviceActivity2.class);
        tapRow(models, "TT lock", R.id.container_of_add_device_manual_item);
        AddTTDoorLockActivity1 first = nextScreen(AddTTDoorLockActivity1.class);
        click(first.findViewById(R.id.btn_next));
        AddTTDoorLockActivity2 scan = nextScreen(AddTTDoorLockActivity2.class);
        RecyclerView found = scan.findViewById(R.id.recycler_view);
        settle(() -> Screens.rows(found) == 1);
        beforePicking.run();
        Screens.tapRow(found, 0);
        return nextScreen(AddTTDoorLockActivity3.class);
    }

    private DeviceBean addLock() {
        AddTTDoorLockActivity3 init = startAdding();
        settle(init::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(init).getResultCode());
        StartTesting.closeScreens();
        StartTesting.launch();
        main = nextScreen(MainActivity.class);
        settle(() -> device() != null);
        return device();
    }

    @Test
    public void addAnInitialisedLockThenUnlockIt() {
        DeviceBean lock = addLock();
        assertEquals(7, lock.equipmentModelNo);
        assertTrue(lock.equipmentAccount.length() > 0);
        TTDoorLockControllerActivity controller = openLock(lock);
        click(controller.findViewById(R.id.btn_unlock));
        settle(() -> controller.getString(R.string.unlock_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aServerFailureOffersARetryThenResetsTheLock() {
        // The lock is already on this account (the server refuses it again).
        AddTTDoorLockActivity3 init = startAdding(() -> server.addDevice(email, 7,
                simulatedLock().get("address").getAsString(), "Old lock"));
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(simulatedLock().has("lockData"));
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        Screens.answer(DialogInterface.BUTTON_NEGATIVE);
        settle(init::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(init).getResultCode());
        assertFalse(simulatedLock().has("lockData"));
    }

    @Test
    public void leavingWhileTheLockIsInitialisedResetsIt() {
        AddTTDoorLockActivity3 init = startAdding();
        // Back before the lock has answered: the add is given up, and the lock can be added again.
        init.finish();
        StartTesting.controllerOf(init).pause().stop().destroy();
        settle(() -> !simulatedLock().has("lockData"));
    }

    /** Signs out, then signs in with email and password; on the home screen. */
    private void signInAs(String email) {
        StartTesting.closeScreens();
        AccountApi.signOut(RuntimeEnvironment.getApplication());
        StartTesting.launch();
        SignInActivity signIn = nextScreen(SignInActivity.class);
        View page = SignInJobsTest.page(signIn, SignInFragment.class);
        StartTesting.type(page, R.id.et_email, email);
        StartTesting.type(page, R.id.et_password, "secret1");
        click(signIn.findViewById(R.id.btn_sign_in));
        main = nextScreen(MainActivity.class);
    }

    @Test
    public void aSharedKeyUnlocksTheLock() {
        StartTesting.closeScreens();
        AccountApi.signOut(RuntimeEnvironment.getApplication());
        StartTesting.launch();
        SignInJobsTest.signUp(nextScreen(SignInActivity.class), server, "guest" + email, "secret1");
        signInAs(email);
        DeviceBean lock = addLock();
        boolean[] shared = new boolean[1];
        DeviceApi.addNamedAuth(lock.clientEquipmentId, "Guest", null, "guest" + email,
                System.currentTimeMillis(), System.currentTimeMillis() + 86_400_000L,
                new BaseResponseCallback<BaseResultYLJT>(main) {
                    @Override
                    public void onSuccess(BaseResultYLJT result) {
                        shared[0] = true;
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
        settle(() -> shared[0]);

        signInAs("guest" + email);
        tapRow(main, lock.equipmentNote, R.id.container_device_info);
        TTDoorLockControllerActivity controller = nextScreen(TTDoorLockControllerActivity.class);
        assertFalse(controller.findViewById(R.id.recycler_view).isShown());
        click(controller.findViewById(R.id.btn_unlock));
        settle(() -> controller.getString(R.string.unlock_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The lock's controller, from its card on the home screen. */
    private TTDoorLockControllerActivity openLock(DeviceBean lock) {
        tapRow(main, lock.equipmentNote, R.id.container_device_info);
        return nextScreen(TTDoorLockControllerActivity.class);
    }

    /** The page of the send-password screen at index, shown. */
    private static View page(TTDoorLockSendPasswordActivity screen, int index) {
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(index);
        Screens.idle();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            int type = fragment.getArguments().getInt("type", 4);
            if (fragment.isResumed() && type == index + 1) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + index);
    }

    /** Names a password on a page and has the server make it; the password shown. */
    private static String serverPassword(TTDoorLockSendPasswordActivity screen, int index, String name) {
        View page = page(screen, index);
        StartTesting.type(page, R.id.et_pwd_name, name);
        click(page.findViewById(R.id.btn_get_password));
        TextView password = page.findViewById(R.id.tv_pwd);
        settle(() -> page.findViewById(R.id.container_pwd).isShown());
        return password.getText().toString();
    }

    /** Names a custom passcode (permanent or for the default day) and types it into the dialog. */
    private static void customPasscode(View page, String name, String passcode) {
        StartTesting.type(page, R.id.et_pwd_name, name);
        click(page.findViewById(R.id.btn_create_pwd));
        Screens.typeAndConfirm(passcode);
    }

    /** The lock's password records, then "+": the send-password screen. */
    private TTDoorLockSendPasswordActivity openSendPassword(DoorLockSendPasswordRecordActivity[] records) {
        TTDoorLockControllerActivity controller = openLock(addLock());
        tapRow(controller, controller.getString(R.string.door_lock_send_password_record), R.id.container_of_item);
        records[0] = nextScreen(DoorLockSendPasswordRecordActivity.class);
        Screens.tapRight(records[0]);
        return nextScreen(TTDoorLockSendPasswordActivity.class);
    }

    @Test
    public void passcodesAreMadeByTheServerAndOnTheLockAndOneIsDeleted() {
        DoorLockSendPasswordRecordActivity[] list = new DoorLockSendPasswordRecordActivity[1];
        TTDoorLockSendPasswordActivity send = openSendPassword(list);
        DoorLockSendPasswordRecordActivity records = list[0];
        for (int index = 0; index < 3; index++) {
            String code = serverPassword(send, index, "Code " + index);
            assertTrue(code, code.matches("[0-9]{8}"));
        }
        View custom = page(send, 3);
        click(custom.findViewById(R.id.iv_permanent));
        customPasscode(custom, "Nanny", "24680");
        settle(() -> custom.findViewById(R.id.container_pwd).isShown());
        // Valid for the default day, to the end of its last second.
        long[] period = new com.google.gson.Gson().fromJson(simulatedLock().getAsJsonObject("passcodes").get("24680"), long[].class);
        assertEquals(86_400_999L, period[1] - period[0], 1000);

        shadowOf(records).receiveResult(send.getIntent(), shadowOf(send).getResultCode(), null);
        settle(() -> shown(records, "Nanny") != null && shown(records, "Code 2") != null);
        // A code the server made from the lock's passcode info, and the one made on the lock.
        for (String name : new String[]{"Code 0", "Nanny"}) {
            tapRow(records, name, R.id.container_of_item);
            Activity detail = nextScreen(DoorLockPasswordDetailActivity.class);
            click(detail.findViewById(R.id.btn_delete));
            Screens.answer(DialogInterface.BUTTON_POSITIVE);
            settle(detail::isFinishing);
            shadowOf(records).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
            settle(() -> shown(records, name) == null);
        }
        assertEquals(1, simulatedLock().getAsJsonArray("deletedKeyboardCodes").size());
        assertFalse(simulatedLock().getAsJsonObject("passcodes").has("24680"));
    }

    @Test
    public void aFingerprintIsAddedWithTheLocksStepsListedAndDeleted() {
        DeviceBean lock = addLock();
        TTDoorLockControllerActivity controller = openLock(lock);
        tapRow(controller, controller.getString(R.string.door_lock_fingerprint_management), R.id.container_of_item);
        TTDoorLockFingerprintManagementActivity fingerprints = nextScreen(TTDoorLockFingerprintManagementActivity.class);
        settle(() -> fingerprints.findViewById(R.id.container_empty_data_view).isShown());
        Screens.tapRight(fingerprints);
        AddTTDoorLockFingerprintActivity add = nextScreen(AddTTDoorLockFingerprintActivity.class);
        StartTesting.type(add, R.id.et_fingerprint_name, "Thumb");
        click(add.findViewById(R.id.btn_next));
        settle(add::isFinishing);
        // The lock asked for the finger; the dialog followed its steps and is gone.
        AddFingerprintDialog steps = null;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            steps = dialog instanceof AddFingerprintDialog ? (AddFingerprintDialog) dialog : steps;
        }
        Screens.assertText(add.getString(R.string.title_confirm_fingerprint), steps.findViewById(R.id.tv_title));
        assertFalse(steps.isShowing());
        assertEquals(1, simulatedLock().getAsJsonObject("fingerprints").size());

        shadowOf(fingerprints).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        settle(() -> shown(fingerprints, "Thumb") != null);
        tapRow(fingerprints, "Thumb", R.id.container_of_item);
        Activity detail = nextScreen(TTDoorLockFingerprintDetailActivity.class);
        click(detail.findViewById(R.id.btn_delete));
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        settle(detail::isFinishing);
        assertEquals(0, simulatedLock().getAsJsonObject("fingerprints").size());
        shadowOf(fingerprints).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        settle(() -> fingerprints.findViewById(R.id.container_empty_data_view).isShown());
    }

    @Test
    public void settingsReadAndChangeTheAdminPasscodeResetPasscodesRenameAndDelete() {
        DeviceBean lock = addLock();
        tapRow(main, lock.equipmentNote, R.id.btn_more);
        TTDoorLockSettingsActivity settings = nextScreen(TTDoorLockSettingsActivity.class);
        TextView admin = settings.findViewById(R.id.tv_admin_pwd);
        click(settings.findViewById(R.id.container_admin_pwd));
        settle(() -> admin.getText().length() > 0);
        assertEquals(simulatedLock().get("adminPasscode").getAsString(), admin.getText().toString());
        click(settings.findViewById(R.id.container_battery));
        TextView battery = settings.findViewById(R.id.tv_door_lock_battery);
        settle(() -> "100%".contentEquals(battery.getText()));

        click(settings.findViewById(R.id.btn_change_password));
        TTDoorLockChangePasswordActivity change = nextScreen(TTDoorLockChangePasswordActivity.class);
        StartTesting.type(change, R.id.et_password_new, "7654321");
        click(change.findViewById(R.id.btn_confirm));
        settle(change::isFinishing);
        assertEquals("7654321", simulatedLock().get("adminPasscode").getAsString());
        Screens.assertText("7654321", admin);

        String passcodeInfo = simulatedLock().get("passcodeInfo").getAsString();
        click(settings.findViewById(R.id.btn_reset_dynamic_code));
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        settle(() -> settings.getString(R.string.door_lock_reset_dynamic_code_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(passcodeInfo.equals(simulatedLock().get("passcodeInfo").getAsString()));

        click(settings.findViewById(R.id.container_device_name));
        Screens.typeAndConfirm("Back door");
        TextView name = settings.findViewById(R.id.tv_device_name);
        settle(() -> "Back door".contentEquals(name.getText()));

        click(settings.findViewById(R.id.btn_delete));
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        settle(settings::isFinishing);
        assertFalse(simulatedLock().has("lockData"));
        // Gone from the account too.
        List<DeviceListBean> left = new ArrayList<>();
        DeviceApi.getClientEquipmentList(AppPreferences.getLoginUser().id,
                new BaseResponseCallback<BaseResultYLJT<List<DeviceListBean>>>(main) {
                    @Override
                    public void onSuccess(BaseResultYLJT<List<DeviceListBean>> result) {
                        left.addAll(result.data);
                        left.add(null);
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
        settle(() -> left.contains(null));
        assertEquals(1, left.size());
    }

    @Test
    public void customPasscodesNeedFourToNineDigitsAndAPeriodThatEndsAfterItStarts() {
        TTDoorLockSendPasswordActivity send = openSendPassword(new DoorLockSendPasswordRecordActivity[1]);
        View custom = page(send, 3);
        customPasscode(custom, "Short", "123");
        Screens.idle();
        assertEquals(send.getString(R.string.password_length_must_between_4_9), ShadowToast.getTextOfLatestToast());

        // A period that starts next year and ends tomorrow.
        click(custom.findViewById(R.id.iv_permanent));
        click(custom.findViewById(R.id.container_effective_time));
        DatePicker date = (DatePicker) shadowOf(Screens.dialog()).getView();
        date.updateDate(date.getYear() + 1, date.getMonth(), date.getDayOfMonth());
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        customPasscode(custom, "Backwards", "4321");
        Screens.idle();
        assertEquals(send.getString(R.string.failure_time_must_greater_than_effective_time), ShadowToast.getTextOfLatestToast());
        assertEquals(0, simulatedLock().getAsJsonObject("passcodes").size());
        assertFalse(custom.findViewById(R.id.container_pwd).isShown());
    }

    @Test
    public void theAdminPasscodeNeedsSevenToElevenDigitsAndAFailureLeavesNoSpinner() {
        DeviceBean lock = addLock();
        tapRow(main, lock.equipmentNote, R.id.btn_more);
        TTDoorLockSettingsActivity settings = nextScreen(TTDoorLockSettingsActivity.class);
        click(settings.findViewById(R.id.btn_change_password));
        TTDoorLockChangePasswordActivity change = nextScreen(TTDoorLockChangePasswordActivity.class);
        StartTesting.type(change, R.id.et_password_new, "123456");
        click(change.findViewById(R.id.btn_confirm));
        assertEquals(change.getString(R.string.password_length_must_between_7_11), ShadowToast.getTextOfLatestToast());

        // Out of the lock's reach.
        shadowOf(((BluetoothManager) change.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(false);
        StartTesting.type(change, R.id.et_password_new, "1234567");
        click(change.findViewById(R.id.btn_confirm));
        settle(() -> LockError.BLUETOOTH_OFF.getDescription().equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        assertFalse(Screens.latestDialog().isShowing());
    }
}
