package com.torvarix.smarthome.activity;

import static com.torvarix.smarthome.StartTesting.nextScreen;
import static com.torvarix.smarthome.StartTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.lock.model.FingerprintInfo;
import com.lock.sdk.BleCallback;
import com.torvarix.server.AppServer;
import com.torvarix.smarthome.R;
import com.torvarix.smarthome.Screens;
import com.torvarix.smarthome.StartTesting;
import com.torvarix.smarthome.activity.doorlock.DoorLockSettingsActivity;
import com.torvarix.smarthome.activity.user.SignInActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.control.DeviceController;
import com.torvarix.smarthome.control.DoorLockErrors;
import com.torvarix.smarthome.control.TimeSlot;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the door lock jobs rest on: battery from volts, error texts, fingerprint times, password types. */
@RunWith(RobolectricTestRunner.class)
public class DoorLockRulesTest {

    @After
    public void tearDown() {
        StartTesting.closeScreens();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void theSettingsShowTheBatteryFromTheVoltsWithinZeroToAHundredAndAnErrorAsItsText() throws Exception {
        DeviceBean lock = new DeviceBean();
        lock.equipmentModelNo = 4;
        lock.equipmentDid = "ZMKM00000001";
        lock.equipmentNote = "Door";
        DoorLockSettingsActivity settings = Robolectric.buildActivity(DoorLockSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoorLockSettingsActivity.class).putExtra("bean", lock)).setup().get();
        Field field = DeviceController.class.getDeclaredField("callback");
        field.setAccessible(true);
        BleCallback lockAnswers = (BleCallback) field.get(null);
        TextView battery = settings.findViewById(R.id.tv_door_lock_battery);
        float[] volts = {5.32f, 6.5f, 4.0f};
        String[] shown = {"51%", "100%", "0%"};
        for (int i = 0; i < volts.length; i++) {
            lockAnswers.onDeviceInfo(0, "654321", volts[i], "261215093000", 1);
            Screens.idle();
            assertEquals(shown[i], battery.getText().toString());
        }
        assertEquals("654321", ((TextView) settings.findViewById(R.id.tv_admin_pwd)).getText().toString());
        // A failed query carries no time.
        lockAnswers.onDeviceInfo(-17, null, null, null, null);
        Screens.idle();
        assertEquals(text(R.string.door_lock_err_admin_id_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorCodesGiveTheirTextsAndATimeoutDropsTheLink() {
        assertEquals(text(R.string.door_lock_err_electronic_key_expired), DoorLockErrors.getErrorMessage(-19));
        assertEquals(text(R.string.door_lock_err_card_not_exist), DoorLockErrors.getErrorMessage(-31));
        assertEquals(text(R.string.door_lock_err_unknown_error), DoorLockErrors.getErrorMessage(-99));
        assertEquals("DLOobj not call setDoorlockInfo()", DoorLockErrors.getErrorMessage(-33));
        assertEquals(text(R.string.door_lock_err_bluetoothe_closed), DoorLockErrors.getConnectErrorMessage(-34));
        assertEquals(text(R.string.door_lock_err_connect_failed), DoorLockErrors.getConnectErrorMessage(-2));
        DeviceController.connected = true;
        assertEquals(text(R.string.door_lock_err_timeout), DoorLockErrors.getErrorMessage(-2));
        assertFalse(DeviceController.connected);
    }

    @Test
    public void aFingerprintTimeIsReadAsYearMonthDayAndHour() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            TimeSlot slot = new TimeSlot(new FingerprintInfo(3, "26121508"));
            assertEquals(3, slot.getSlot());
            assertEquals(java.time.Instant.parse("2026-12-15T08:00:00Z").toEpochMilli(), slot.getTimeMillis());
            assertEquals(0, new TimeSlot(new FingerprintInfo(4, "soon")).getTimeMillis());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aPasswordsMinutesPickItsServerType() throws Exception {
        AppServer server = StartTesting.freshInstall();
        StartTesting.launch();
        SignInJobsTest.signUp(nextScreen(SignInActivity.class), server, "types@example.com", "secret1");
        int lock = server.addDevice("types@example.com", 4, "ZMKM00000003", "Door");
        int[] minutes = {-10, 0, 90, 65535, 70000};
        int[] sent = new int[1];
        for (int value : minutes) {
            DeviceApi.addAuthPasswordWithLimit(lock, "p" + value, "12345678", value, new BaseResponseCallback<BaseResultYLJT>(0) {
                @Override
                public void onSuccess(BaseResultYLJT result) {
                    sent[0]++;
                }

                @Override
                public void onFailure(String msg) {
                }
            });
            int count = sent[0];
            waitFor(() -> sent[0] == count + 1);
        }
        List<DeviceAuthBean> accounts = new ArrayList<>();
        DeviceApi.getEquipmentAuthAccounts(com.torvarix.smarthome.config.AppPreferences.getLoginUser().id, lock, 1, 20,
                new BaseResponseCallback<BaseResultYLJT<List<DeviceAuthBean>>>(0) {
                    @Override
                    public void onSuccess(BaseResultYLJT<List<DeviceAuthBean>> result) {
                        accounts.addAll(result.data);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
        waitFor(() -> accounts.size() == minutes.length);
        String[] types = {"4", "4", "3", "5", "5"};
        String[] kept = {"0", "0", "90", "65535", "65535"};
        for (int i = 0; i < minutes.length; i++) {
            assertEquals(types[i], accounts.get(i).type);
            assertEquals(kept[i], accounts.get(i).passwordMinutes);
        }
    }
}
