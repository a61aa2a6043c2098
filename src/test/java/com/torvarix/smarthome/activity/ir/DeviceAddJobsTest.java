package com.torvarix.smarthome.activity.ir;

import static com.torvarix.smarthome.Screens.answer;
import static com.torvarix.smarthome.Screens.back;
import static com.torvarix.smarthome.Screens.caller;
import static com.torvarix.smarthome.Screens.dialog;
import static com.torvarix.smarthome.Screens.home;
import static com.torvarix.smarthome.Screens.idle;
import static com.torvarix.smarthome.Screens.next;
import static com.torvarix.smarthome.Screens.pairDevice;
import static com.torvarix.smarthome.Screens.signIn;
import static com.torvarix.smarthome.Screens.tap;
import static com.torvarix.smarthome.Screens.tapRight;
import static com.torvarix.smarthome.Screens.tapRow;
import static com.torvarix.smarthome.Screens.typeAndConfirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.acpanel.AddACPanelActivity1;
import com.torvarix.smarthome.activity.room.AddRoomActivity;
import com.torvarix.smarthome.activity.tuya.AddTuyaCurtain2Activity;
import com.torvarix.smarthome.activity.tuya.AddTuyaCurtainActivity;
import com.torvarix.smarthome.activity.tuya.AddTuyaDoorSensorActivity;
import com.torvarix.smarthome.activity.tuya.AddTuyaSwitchActivity;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.bean.DeviceModelBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.hg.device.HomeSdkFacade;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rooms, and Tuya devices joined through the Wi-Fi activator screens and set up, over the Tuya stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddJobsTest {
    private Activity home;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn();
        home = caller();
    }

    private long addRoom(String name) {
        AddRoomActivity.start(home);
        AddRoomActivity add = next(home);
        ((EditText) add.findViewById(R.id.et_room_name)).setText(name);
        tapRight(add);
        assertTrue(add.isFinishing());
        RoomBean room = AppInitializer.rooms.get(AppInitializer.rooms.size() - 1);
        assertEquals(name, room.getName());
        return room.getRoomId();
    }

    /** Wi-Fi step, then the activator step; returns the activator screen once it is done. */
    private AddIRRemoteControllerActivity3 joinOverWifi(Activity first) {
        tap(first, R.id.btn_next);
        Activity wifi = next(first);
        ((EditText) wifi.findViewById(R.id.et_wifi_ssid)).setText("Home");
        return join(first, wifi);
    }

    private AddIRRemoteControllerActivity3 join(Activity first, Activity wifi) {
        ((EditText) wifi.findViewById(R.id.et_wifi_password)).setText("secret");
        tap(wifi, R.id.btn_next);
        AddIRRemoteControllerActivity3 activator = next(wifi);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        back(activator, wifi);
        back(wifi, first);
        return activator;
    }

    private static DeviceBean onlyDevice(List<DeviceBean> devices) {
        assertEquals(1, devices.size());
        return devices.get(0);
    }

    @Test
    public void aRoomIsAddedFromASuggestedName() {
        AddRoomActivity.start(home);
        AddRoomActivity add = next(home);
        org.hg.library.view.HGFlowLayout suggestions = add.findViewById(R.id.fl_recommend_rooms);
        assertEquals(10, suggestions.getChildCount());
        tap(suggestions.getChildAt(2));
        tapRight(add);
        assertTrue(add.isFinishing());
        assertEquals(add.getString(R.string.recommend_room_name_3), home().getRooms().get(0).getName());
    }

    @Test
    public void anIrRemoteJoinsTheChosenRoom() {
        long roomId = addRoom("Living room");
        AddIRRemoteControllerActivity1.start(home, roomId, 14);
        Activity first = next(home);
        // The network is picked from the phone's Wi-Fi scan.
        ScanResult network = new ScanResult();
        network.SSID = "Home";
        network.capabilities = "[WPA2-PSK]";
        shadowOf((WifiManager) home.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(network));
        tap(first, R.id.btn_next);
        Activity wifi = next(first);
        tap(wifi, R.id.btn_switch_wifi);
        Activity networks = next(wifi);
        tapRow(networks.findViewById(R.id.recycler_view), 0);
        back(networks, wifi);
        assertEquals("Home", ((EditText) wifi.findViewById(R.id.et_wifi_ssid)).getText().toString());
        join(first, wifi);
        assertTrue(first.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        DeviceBean remote = onlyDevice(home().getDeviceList());
        assertEquals(remote.getDevId(), onlyDevice(home().getRooms().get(0).getDeviceList()).getDevId());
        assertEquals(home.getString(R.string.add_device_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acPanelSwitchCurtainsAndDoorSensorJoinAndTheRenamedOnesGetTheirTypeName() {
        long roomId = addRoom("Hall");
        AddACPanelActivity1.start(home, roomId, 14);
        joinOverWifi(next(home));
        AddTuyaSwitchActivity.launch(home, roomId, 14);
        joinOverWifi(next(home));
        AddTuyaCurtainActivity.launch(home, roomId, 14);
        joinOverWifi(next(home));
        AddTuyaCurtain2Activity.launch(home, roomId, 14);
        joinOverWifi(next(home));
        DeviceModelBean sensor = new DeviceModelBean();
        sensor.equipmentModelNo = 601;
        AddTuyaDoorSensorActivity.launch(home, sensor, roomId, 14);
        joinOverWifi(next(home));

        List<DeviceBean> devices = home().getRooms().get(0).getDeviceList();
        assertEquals(5, devices.size());
        assertTrue(devices.get(0).getName().startsWith("Device "));
        assertEquals(home.getString(R.string.device_type_switch), devices.get(1).getName());
        assertEquals(home.getString(R.string.device_type_roller_blinds_curtain), devices.get(2).getName());
        assertEquals(home.getString(R.string.device_type_pull_blinds_curtain), devices.get(3).getName());
        assertTrue(devices.get(4).getName().startsWith("Device "));
    }

    @Test
    public void aFailedActivationIsReportedAndTheSpinnerGoes() {
        // The Tuya account can't be signed in again, so no pairing token is given.
        HomeSdkFacade.setLoginInfo(null, null, null, null);
        TuyaHomeSdk.getUserInstance().logout(new com.tuya.smart.android.user.api.ILogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        AddIRRemoteControllerActivity3.startWithWifi(home, "Home", "secret", "IR", 201, -1, 14);
        AddIRRemoteControllerActivity3 activator = next(home);
        assertEquals(home.getString(R.string.connect_failed), ((TextView) activator.findViewById(R.id.tv_connnecting)).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(home.getString(R.string.get_token_failed)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activator.isFinishing());
    }

    @Test
    public void irRemoteSettingsRenameUpgradeResetAndRemove() {
        pairDevice();
        DeviceBean remote = onlyDevice(home().getDeviceList());
        IRRemoteControllerSettingsActivity.start(home, remote);
        IRRemoteControllerSettingsActivity settings = next(home);
        tap(settings, R.id.container_device_name);
        typeAndConfirm("TV remote");
        assertEquals("TV remote", onlyDevice(home().getDeviceList()).getName());
        assertEquals("TV remote", ((TextView) settings.findViewById(R.id.tv_device_name)).getText().toString());

        // A newer firmware is offered, installed with progress, and then the device is up to date.
        TuyaHomeSdk.releaseFirmware("1.1.0");
        tap(settings, R.id.container_check_firmware_upgrade);
        assertEquals(String.format(settings.getString(R.string.current_version_has_upgrade), "1.0.0", "1.1.0"),
                shadowOf(dialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(settings.getString(R.string.upgrade_success), ShadowToast.getTextOfLatestToast());
        tap(settings, R.id.container_check_firmware_upgrade);
        assertEquals(String.format(settings.getString(R.string.current_version_no_upgrade), "1.1.0"),
                shadowOf(dialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);

        tap(settings, R.id.container_reset_device);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, home().getDeviceList().size());
        answerAfterTap(settings, R.id.container_reset_device);
        assertTrue(settings.isFinishing());
        assertTrue(home().getDeviceList().isEmpty());

        pairDevice();
        IRRemoteControllerSettingsActivity.start(home, onlyDevice(home().getDeviceList()));
        IRRemoteControllerSettingsActivity again = next(home);
        answerAfterTap(again, R.id.btn_delete);
        assertTrue(again.isFinishing());
        assertTrue(home().getDeviceList().isEmpty());
    }

    private static void answerAfterTap(Activity screen, int id) {
        tap(screen, id);
        answer(DialogInterface.BUTTON_POSITIVE);
    }
}
