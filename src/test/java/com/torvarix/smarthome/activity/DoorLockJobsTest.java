package com.torvarix.smarthome.activity;

import static com.torvarix.smarthome.StartTesting.click;
import static com.torvarix.smarthome.StartTesting.nextScreen;
import static com.torvarix.smarthome.StartTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torvarix.server.AppServer;
import com.torvarix.smarthome.R;
import com.torvarix.smarthome.Screens;
import com.torvarix.smarthome.StartTesting;
import com.torvarix.smarthome.activity.doorlock.AddDoorLockActivity1;
import com.torvarix.smarthome.activity.doorlock.AddDoorLockActivity2;
import com.torvarix.smarthome.activity.doorlock.AddDoorLockActivity3;
import com.torvarix.smarthome.activity.doorlock.AddDoorLockFingerprintActivity;
import com.torvarix.smarthome.activity.doorlock.AuthDoorLockControllerActivity;
import com.torvarix.smarthome.activity.doorlock.DoorLockFingerprintDetailActivity;
import com.torvarix.smarthome.activity.doorlock.DoorLockFingerprintManagementActivity;
import com.torvarix.smarthome.activity.doorlock.DoorLockChangePasswordActivity;
import com.torvarix.smarthome.activity.doorlock.DoorLockControllerActivity;
import com.torvarix.smarthome.activity.doorlock.DoorLockSettingsActivity;
import com.torvarix.smarthome.activity.doorlock.DoorLockForwardPasswordActivity;
import com.torvarix.smarthome.activity.doorlock.DoorLockSendKeyActivity;
import com.torvarix.smarthome.activity.doorlock.DoorLockSendPasswordActivity;
import com.torvarix.smarthome.activity.doorlock.DoorLockSendPasswordRecordActivity;
import com.torvarix.smarthome.activity.doorlock.DoorLockSendKeyDetailsActivity;
import com.torvarix.smarthome.activity.doorlock.DoorLockSendKeyRecordListActivity;
import com.torvarix.smarthome.activity.doorlock.DoorLockUnlockRecordListActivity;
import com.torvarix.smarthome.activity.user.SignInActivity;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.dialog.AddFingerprintDialog;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** BLE door locks (models 4, 5, 6, 9) from the home screen, over the simulated lock and the app server replacement. */
@RunWith(RobolectricTestRunner.class)
public class DoorLockJobsTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = StartTesting.freshInstall();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        StartTesting.closeScreens();
    }

    /** Lets the lock's answers (delayed on the main looper) and the server's (other threads) arrive. */
    private static void lockWait(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("Timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private MainActivity home(String email) {
        SignInJobsTest.signUpFromStart(server, email);
        StartTesting.launch();
        return nextScreen(MainActivity.class);
    }

    /** Waits for the list's row that shows text, and taps it. */
    private static void tapRowShowing(RecyclerView list, String text) {
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < Screens.rows(list); i++) {
                if (HomeJobsTest.find(Screens.row(list, i), text) != null) {
                    row[0] = Screens.row(list, i);
                    return true;
                }
            }
            return false;
        });
        click(row[0].findViewById(R.id.container_of_add_device_manual_item));
    }

    /** Signs up, adds a room to the home, and starts the app again on the home screen. */
    private MainActivity homeWithRoom(String email, String room) {
        home(email);
        long[] home = new long[1];
        org.hg.device.HomeSdkFacade.queryHomeList(new com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(java.util.List<com.tuya.smart.home.sdk.bean.HomeBean> homes) {
                home[0] = homes.get(0).getHomeId();
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        waitFor(() -> home[0] != 0);
        boolean[] added = new boolean[1];
        TuyaHomeSdk.newHomeInstance(home[0]).addRoom(room, new ITuyaRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean bean) {
                added[0] = true;
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        waitFor(() -> added[0]);
        StartTesting.closeScreens();
        StartTesting.launch();
        return nextScreen(MainActivity.class);
    }

    /** Adds the simulated lock from the home screen's "+" as a lock of the given model. */
    private static void addLock(MainActivity main, String model) {
        click(main.findViewById(R.id.btn_add_device));
        AddDeviceActivity add = nextScreen(AddDeviceActivity.class);
        tapRowShowing(add.findViewById(R.id.recycler_view), "Door lock");
        AddDeviceActivity2 models = nextScreen(AddDeviceActivity2.class);
        tapRowShowing(models.findViewById(R.id.recycler_view), model);
        AddDoorLockActivity1 first = nextScreen(AddDoorLockActivity1.class);
        click(first.findViewById(R.id.btn_next));
        AddDoorLockActivity2 scan = nextScreen(AddDoorLockActivity2.class);
        RecyclerView found = scan.findViewById(R.id.recycler_view);
        lockWait(() -> found.getAdapter().getItemCount() > 0);
        Screens.tapRow(found, 0);
        AddDoorLockActivity3 connect = nextScreen(AddDoorLockActivity3.class);
        lockWait(() -> connect.findViewById(R.id.btn_confirm).getVisibility() == View.VISIBLE);
        assertEquals(connect.getString(R.string.add_device_success), ShadowToast.getTextOfLatestToast());
        click(connect.findViewById(R.id.btn_confirm));
        assertTrue(connect.isFinishing());
    }

    /** A signed-up user whose lock was added; the app started again on the home screen. */
    private MainActivity homeWithLock(String email, String model) {
        addLock(home(email), model);
        StartTesting.closeScreens();
        StartTesting.launch();
        MainActivity main = nextScreen(MainActivity.class);
        waitFor(() -> AppInitializer.deviceList.size() == 1);
        return main;
    }

    /** Taps the card of the only lock on the home screen. */
    private static void tapLockCard(MainActivity main) {
        tapLockCard(main, AppInitializer.deviceList.get(0).equipmentList.get(0).equipmentNote);
    }

    private static void tapLockCard(MainActivity main, String note) {
        tapOnCard(main, note, R.id.container_device_info);
    }

    /** Taps a view of the home screen's card that shows note. */
    private static void tapOnCard(MainActivity main, String note, int id) {
        waitFor(() -> HomeJobsTest.find(main.getWindow().getDecorView(), note) != null);
        View card = HomeJobsTest.find(main.getWindow().getDecorView(), note);
        while (card.findViewById(id) == null) {
            card = (View) card.getParent();
        }
        click(card.findViewById(id));
    }

    /** Signs a user up and out again, as someone who installed the app elsewhere. */
    private void otherUser(String email) {
        SignInJobsTest.signUpFromStart(server, email);
        com.torvarix.smarthome.api.AccountApi.signOut(RuntimeEnvironment.getApplication());
    }

    /** Signs out and signs in as another user; returns on the home screen. */
    private static MainActivity signInAs(String email) {
        StartTesting.closeScreens();
        com.torvarix.smarthome.api.AccountApi.signOut(RuntimeEnvironment.getApplication());
        StartTesting.launch();
        SignInActivity signIn = nextScreen(SignInActivity.class);
        View page = SignInJobsTest.page(signIn, com.torvarix.smarthome.fragment.SignInFragment.class);
        StartTesting.type(page, R.id.et_email, email);
        StartTesting.type(page, R.id.et_password, "secret1");
        click(signIn.findViewById(R.id.btn_sign_in));
        return nextScreen(MainActivity.class);
    }

    /** From the lock's controller: the sent keys, "+", a key of the tab (0 timed, 1 permanent) to email. */
    private static DoorLockSendKeyRecordListActivity sendKey(DoorLockControllerActivity controller, int tab, String email) {
        Screens.tapRow(controller.findViewById(R.id.recycler_view), 0);
        DoorLockSendKeyRecordListActivity keys = nextScreen(DoorLockSendKeyRecordListActivity.class);
        Screens.tapRight(keys);
        DoorLockSendKeyActivity send = nextScreen(DoorLockSendKeyActivity.class);
        androidx.viewpager.widget.ViewPager pager = send.findViewById(R.id.view_pager);
        pager.setCurrentItem(tab);
        View page = passwordPage(pager, tab);
        StartTesting.type(page, R.id.et_email_or_phone, email);
        StartTesting.type(page, R.id.et_recipient_name, "Guest");
        click(page.findViewById(R.id.btn_send_key));
        waitFor(send::isFinishing);
        Screens.back(send, keys);
        waitFor(() -> Screens.rows(keys.findViewById(R.id.recycler_view)) >= 1);
        return keys;
    }

    @Test
    public void aKeySentToARecipientIsListedAndDeleted() {
        otherUser("key-guest@example.com");
        MainActivity main = homeWithLock("key-owner@example.com", "Door lock");
        tapLockCard(main);
        DoorLockSendKeyRecordListActivity keys = sendKey(nextScreen(DoorLockControllerActivity.class), 1, "key-guest@example.com");
        RecyclerView list = keys.findViewById(R.id.recycler_view);
        assertEquals("key-guest@example.com(Guest)", ((android.widget.TextView) Screens.row(list, 0).findViewById(R.id.tv_phone_or_email)).getText().toString());
        assertEquals(keys.getString(R.string.door_lock_permanent_dynamic_password), ((android.widget.TextView) Screens.row(list, 0).findViewById(R.id.tv_desc)).getText().toString());

        Screens.tapRow(list, 0);
        DoorLockSendKeyDetailsActivity details = nextScreen(DoorLockSendKeyDetailsActivity.class);
        click(details.findViewById(R.id.btn_delete));
        Screens.answer(android.content.DialogInterface.BUTTON_POSITIVE);
        waitFor(details::isFinishing);
        Screens.back(details, keys);
        waitFor(() -> Screens.rows(list) == 0);
    }

    @Test
    public void permanentAndTimedKeysUnlockForTheirRecipients() {
        otherUser("key-always@example.com");
        otherUser("key-hour@example.com");
        MainActivity main = homeWithLock("key-giver@example.com", "Door lock");
        tapLockCard(main);
        DoorLockControllerActivity controller = nextScreen(DoorLockControllerActivity.class);
        sendKey(controller, 1, "key-always@example.com");
        sendKey(controller, 0, "key-hour@example.com");
        String lock = AppInitializer.deviceList.get(0).equipmentList.get(0).equipmentNote;

        for (String guest : new String[]{"key-always@example.com", "key-hour@example.com"}) {
            tapLockCard(signInAs(guest), lock);
            AuthDoorLockControllerActivity shared = nextScreen(AuthDoorLockControllerActivity.class);
            // The second unlock goes over the link the first one left open.
            for (int unlock = 0; unlock < 2; unlock++) {
                click(shared.findViewById(R.id.btn_unlock));
                lockWait(() -> shared.getString(R.string.unlock_success).equals(ShadowToast.getTextOfLatestToast()));
                ShadowToast.reset();
            }
        }
        // The owner sees the keys' unlocks in today's records, under the names the keys were sent with.
        tapLockCard(signInAs("key-giver@example.com"), lock);
        Screens.tapRow(nextScreen(DoorLockControllerActivity.class).findViewById(R.id.recycler_view), 2);
        RecyclerView records = nextScreen(DoorLockUnlockRecordListActivity.class).findViewById(R.id.recycler_view);
        waitFor(() -> Screens.rows(records) >= 2 && records.getAdapter().getItemViewType(1) >= 0);
        assertEquals("key-hour@example.com(Guest)", ((android.widget.TextView) Screens.row(records, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void passwordsOfEachKindAreSentForwardedByEmailAndDeleted() {
        DoorLockSendPasswordRecordActivity sent = sentPasswords("pwd-owner@example.com");
        Screens.tapRight(sent);
        DoorLockSendPasswordActivity send = nextScreen(DoorLockSendPasswordActivity.class);
        androidx.viewpager.widget.ViewPager pager = send.findViewById(R.id.view_pager);
        String[] remarks = {"Cleaner", "Plumber", "Nanny"};
        for (int tab = 0; tab < 3; tab++) {
            pager.setCurrentItem(tab);
            View page = passwordPage(pager, tab);
            StartTesting.type(page, R.id.et_remark, remarks[tab]);
            click(page.findViewById(R.id.btn_get_password));
            waitFor(() -> page.findViewById(R.id.btn_forward_password).getVisibility() == View.VISIBLE);
            assertEquals(8, ((android.widget.TextView) page.findViewById(R.id.tv_pwd)).getText().length());
        }
        // The permanent one is forwarded by email.
        click(passwordPage(pager, 2).findViewById(R.id.btn_forward_password));
        DoorLockForwardPasswordActivity forward = nextScreen(DoorLockForwardPasswordActivity.class);
        StartTesting.type(forward, R.id.et_email, "nanny@example.com");
        click(forward.findViewById(R.id.btn_send));
        waitFor(forward::isFinishing);
        assertEquals(forward.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
        send.finish();
        Screens.back(send, sent);

        RecyclerView list = sent.findViewById(R.id.recycler_view);
        waitFor(() -> Screens.rows(list) >= 3 && list.getAdapter().getItemViewType(2) >= 0);
        String[] kinds = {sent.getString(R.string.door_lock_once_dynamic_password),
                sent.getString(R.string.door_lock_limited_dynamic_password) + " (1 " + sent.getString(R.string.unit_hour) + ")",
                sent.getString(R.string.door_lock_permanent_dynamic_password)};
        for (int i = 0; i < 3; i++) {
            View row = Screens.row(list, i);
            assertEquals(remarks[i], ((android.widget.TextView) row.findViewById(R.id.tv_remark)).getText().toString());
            assertTrue(((android.widget.TextView) row.findViewById(R.id.tv_desc)).getText().toString().endsWith("  " + kinds[i]));
        }
        // The row's delete button (hidden in the list) removes the one-time password.
        click(Screens.row(list, 0).findViewById(R.id.btn_delete));
        waitFor(() -> Screens.rows(list) == 2);
    }

    @Test
    public void aTimedPasswordPickedInDaysAndThenSwitchedToHoursLastsOneHour() {
        DoorLockSendPasswordRecordActivity sent = sentPasswords("pwd-hours@example.com");
        Screens.tapRight(sent);
        DoorLockSendPasswordActivity send = nextScreen(DoorLockSendPasswordActivity.class);
        androidx.viewpager.widget.ViewPager pager = send.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        View page = passwordPage(pager, 1);
        com.wx.wheelview.widget.WheelView<?> units = page.findViewById(R.id.wheel_view_unite);
        units.setSelection(1);
        ((com.wx.wheelview.widget.WheelView<?>) page.findViewById(R.id.wheel_view_time)).setSelection(24);
        units.setSelection(0);
        StartTesting.type(page, R.id.et_remark, "Painter");
        click(page.findViewById(R.id.btn_get_password));
        waitFor(() -> page.findViewById(R.id.btn_forward_password).getVisibility() == View.VISIBLE);
        send.finish();
        Screens.back(send, sent);

        RecyclerView list = sent.findViewById(R.id.recycler_view);
        waitFor(() -> Screens.rows(list) >= 1 && list.getAdapter().getItemViewType(0) >= 0);
        assertTrue(((android.widget.TextView) Screens.row(list, 0).findViewById(R.id.tv_desc)).getText().toString().endsWith(
                "  " + sent.getString(R.string.door_lock_limited_dynamic_password) + " (1 " + sent.getString(R.string.unit_hour) + ")"));
    }

    @Test
    public void aPasswordIsForwardedByEmailAfterTheForwardScreenIsRecreated() {
        DoorLockSendPasswordRecordActivity sent = sentPasswords("pwd-turn@example.com");
        Screens.tapRight(sent);
        DoorLockSendPasswordActivity send = nextScreen(DoorLockSendPasswordActivity.class);
        View page = passwordPage(send.findViewById(R.id.view_pager), 0);
        StartTesting.type(page, R.id.et_remark, "Cleaner");
        click(page.findViewById(R.id.btn_get_password));
        waitFor(() -> page.findViewById(R.id.btn_forward_password).getVisibility() == View.VISIBLE);
        click(page.findViewById(R.id.btn_forward_password));
        DoorLockForwardPasswordActivity forward = StartTesting.controllerOf(nextScreen(DoorLockForwardPasswordActivity.class)).recreate().get();
        StartTesting.type(forward, R.id.et_email, "cleaner@example.com");
        click(forward.findViewById(R.id.btn_send));
        waitFor(forward::isFinishing);
        assertEquals(forward.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
    }

    /** A new owner with a lock opens the lock's list of sent passwords. */
    private DoorLockSendPasswordRecordActivity sentPasswords(String email) {
        tapLockCard(homeWithLock(email, "Door lock"));
        Screens.tapRow(nextScreen(DoorLockControllerActivity.class).findViewById(R.id.recycler_view), 1);
        return nextScreen(DoorLockSendPasswordRecordActivity.class);
    }

    /** The page of one password kind (0 once, 1 limited, 2 permanent) on the send-password screen. */
    private static View passwordPage(androidx.viewpager.widget.ViewPager pager, int tab) {
        return ((androidx.fragment.app.Fragment) ((org.hg.library.adapter.FragmentListAdapter) pager.getAdapter()).getItem(tab)).getView();
    }

    private static android.app.Dialog fingerprintDialog() {
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (shown instanceof AddFingerprintDialog) {
                return shown;
            }
        }
        return null;
    }

    @Test
    public void aFingerprintIsEnrolledListedAndDeleted() {
        MainActivity main = homeWithLock("finger-owner@example.com", "Fingerprint lock");
        tapLockCard(main);
        Screens.tapRow(nextScreen(DoorLockControllerActivity.class).findViewById(R.id.recycler_view), 3);
        DoorLockFingerprintManagementActivity fingerprints = nextScreen(DoorLockFingerprintManagementActivity.class);
        Screens.tapRight(fingerprints);
        AddDoorLockFingerprintActivity add = nextScreen(AddDoorLockFingerprintActivity.class);
        StartTesting.type(add, R.id.et_fingerprint_name, "Thumb");
        click(add.findViewById(R.id.tv_finger_expire_time));
        click(Screens.popup().getContentView().findViewById(R.id.btn_confirm));
        click(add.findViewById(R.id.btn_next));
        // The dialog asks for the finger, then to press it again, until the lock has it.
        android.app.Dialog[] dialog = new android.app.Dialog[1];
        lockWait(() -> (dialog[0] = fingerprintDialog()) != null);
        android.widget.TextView title = dialog[0].findViewById(R.id.tv_title);
        lockWait(() -> add.getString(R.string.title_confirm_fingerprint).equals(title.getText().toString()));
        lockWait(add::isFinishing);
        assertEquals(add.getString(R.string.door_lock_add_fingerprint_success), ShadowToast.getTextOfLatestToast());
        Screens.back(add, fingerprints);

        RecyclerView list = fingerprints.findViewById(R.id.recycler_view);
        waitFor(() -> Screens.rows(list) == 1);
        assertEquals("1", ((android.widget.TextView) Screens.row(list, 0).findViewById(R.id.tv_finger_no)).getText().toString());
        assertEquals("Thumb", ((android.widget.TextView) Screens.row(list, 0).findViewById(R.id.tv_finger_name)).getText().toString());
        Screens.tapRow(list, 0);
        DoorLockFingerprintDetailActivity detail = nextScreen(DoorLockFingerprintDetailActivity.class);
        click(detail.findViewById(R.id.btn_delete));
        Screens.answer(android.content.DialogInterface.BUTTON_POSITIVE);
        lockWait(detail::isFinishing);
        Screens.back(detail, fingerprints);
        waitFor(() -> Screens.rows(list) == 0);
    }

    @Test
    public void settingsRenameReadAndChangeThePasswordResetTheCodeResetTheLockAndDelete() {
        MainActivity main = homeWithLock("set-owner@example.com", "Door lock");
        String lock = AppInitializer.deviceList.get(0).equipmentList.get(0).equipmentNote;
        tapOnCard(main, lock, R.id.btn_more);
        DoorLockSettingsActivity settings = nextScreen(DoorLockSettingsActivity.class);

        click(settings.findViewById(R.id.container_device_name));
        Screens.typeAndConfirm("Front door");
        waitFor(() -> "Front door".equals(server.devicesOf("set-owner@example.com").get(0).get("equipmentNote").getAsString()));

        android.widget.TextView adminPassword = settings.findViewById(R.id.tv_admin_pwd);
        click(settings.findViewById(R.id.container_admin_pwd));
        lockWait(() -> adminPassword.getText().toString().matches("[0-9]{6}"));
        assertEquals("100%", ((android.widget.TextView) settings.findViewById(R.id.tv_door_lock_battery)).getText().toString());

        click(settings.findViewById(R.id.btn_change_password));
        DoorLockChangePasswordActivity change = nextScreen(DoorLockChangePasswordActivity.class);
        StartTesting.type(change, R.id.et_password_new, "135790");
        click(change.findViewById(R.id.btn_confirm));
        lockWait(change::isFinishing);
        adminPassword.setText("");
        click(settings.findViewById(R.id.container_admin_pwd));
        lockWait(() -> "135790".equals(adminPassword.getText().toString()));

        String keys = server.devicesOf("set-owner@example.com").get(0).get("authKeys").getAsString();
        click(settings.findViewById(R.id.btn_reset_dynamic_code));
        Screens.answer(android.content.DialogInterface.BUTTON_POSITIVE);
        lockWait(() -> settings.getString(R.string.door_lock_reset_dynamic_code_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!keys.equals(server.devicesOf("set-owner@example.com").get(0).get("authKeys").getAsString()));

        click(settings.findViewById(R.id.container_reset_device));
        Screens.answer(android.content.DialogInterface.BUTTON_POSITIVE);
        lockWait(settings::isFinishing);
        assertEquals(0, server.devicesOf("set-owner@example.com").size());

        // The reset lock is in setup mode again: once it has dropped the idle link, it is added
        // once more, then deleted from the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        addLock(main, "Door lock");
        StartTesting.closeScreens();
        StartTesting.launch();
        MainActivity again = nextScreen(MainActivity.class);
        tapOnCard(again, lock, R.id.btn_more);
        DoorLockSettingsActivity second = nextScreen(DoorLockSettingsActivity.class);
        click(second.findViewById(R.id.btn_delete));
        Screens.answer(android.content.DialogInterface.BUTTON_POSITIVE);
        waitFor(second::isFinishing);
        assertEquals(0, server.devicesOf("set-owner@example.com").size());
    }

    @Test
    public void theOwnerUnlocksAndTheUnlockShowsInTodaysRecords() {
        MainActivity main = homeWithLock("lock-owner@example.com", "Door lock");
        tapLockCard(main);
        DoorLockControllerActivity controller = nextScreen(DoorLockControllerActivity.class);
        click(controller.findViewById(R.id.btn_unlock));
        lockWait(() -> controller.getString(R.string.unlock_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_door_lock_unlocked, shadowOf(((android.widget.ImageView) controller.findViewById(R.id.btn_unlock)).getDrawable()).getCreatedFromResId());

        RecyclerView menu = controller.findViewById(R.id.recycler_view);
        Screens.tapRow(menu, 2);
        DoorLockUnlockRecordListActivity records = nextScreen(DoorLockUnlockRecordListActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler_view);
        waitFor(() -> Screens.rows(list) >= 1 && list.getAdapter().getItemViewType(0) >= 0);
        String expected = "lock-owner@example.com(lock-owner)";
        assertEquals(expected, ((android.widget.TextView) Screens.row(list, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void addsALockFromTheHomeScreenIntoTheShownRoom() {
        MainActivity main = homeWithRoom("lock-add@example.com", "Hall");
        waitFor(() -> HomeJobsTest.find(main.getWindow().getDecorView(), "Hall") != null);
        click(HomeJobsTest.find(main.getWindow().getDecorView(), "Hall"));
        addLock(main, "Fingerprint lock");

        JsonObject lock = server.devicesOf("lock-add@example.com").get(0);
        assertEquals(6, lock.get("equipmentModelNo").getAsInt());
        assertEquals(AppInitializer.rooms.get(0).getRoomId(), lock.get("roomId").getAsLong());
        assertEquals(10, lock.get("equipmentPassword").getAsString().length());
        assertEquals(32, lock.get("authKeys").getAsString().length());
    }
}
