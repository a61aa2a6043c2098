package com.torvarix.smarthome.activity;

import static com.torvarix.smarthome.StartTesting.click;
import static com.torvarix.smarthome.StartTesting.nextScreen;
import static com.torvarix.smarthome.StartTesting.type;
import static com.torvarix.smarthome.StartTesting.visibleTexts;
import static com.torvarix.smarthome.StartTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dps.server.PushServer;
import com.evvedor.ppcs_api.PushManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixretro.play.HGTSCameraManager;
import com.ixretro.push.PushBean;
import com.ixretro.play.HGTSCameraObj;
import com.ixretro.playlibrary.SimulatedTSCamera;
import com.ixretro.tocopush.DPS_Service;
import com.ixretro.tocopush.PushSingletons;
import com.torvarix.server.AppServer;
import com.torvarix.smarthome.R;
import com.torvarix.smarthome.Screens;
import com.torvarix.smarthome.StartTesting;
import com.torvarix.smarthome.activity.camera.CameraSDRecordTypePickerActivity;
import com.torvarix.smarthome.activity.tscamera.AddTSCameraActivity1;
import com.torvarix.smarthome.activity.tscamera.AddTSCameraByQRCodeActivity2;
import com.torvarix.smarthome.activity.tscamera.AddTSCameraByQRCodeActivity3;
import com.torvarix.smarthome.activity.tscamera.AddTSCameraByQRCodeActivity4;
import com.torvarix.smarthome.activity.tscamera.AddTSCameraUserActivity;
import com.torvarix.smarthome.activity.tscamera.TSCameraACFrequencyActivity;
import com.torvarix.smarthome.activity.tscamera.TSCameraAlarmSettingsActivity;
import com.torvarix.smarthome.activity.tscamera.TSCameraControllerActivity;
import com.torvarix.smarthome.activity.tscamera.TSCameraControllerActivityNew;
import com.torvarix.smarthome.activity.tscamera.TSCameraInformationActivity;
import com.torvarix.smarthome.activity.tscamera.TSCameraOtherSettingsActivity;
import com.torvarix.smarthome.activity.tscamera.TSCameraPlayBackActivity;
import com.torvarix.smarthome.activity.tscamera.TSCameraSDCardSettingsActivity;
import com.torvarix.smarthome.activity.tscamera.TSCameraSDRecordListActivityNew;
import com.torvarix.smarthome.activity.tscamera.TSCameraSettingsActivity;
import com.torvarix.smarthome.activity.tscamera.TSCameraUserManagementActivity;
import com.torvarix.smarthome.activity.tscamera.TSCameraVolumeSettingsActivity;
import com.torvarix.smarthome.activity.notice.NoticeDetailActivity;
import com.torvarix.smarthome.activity.user.SignInActivity;
import com.torvarix.smarthome.api.AccountApi;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.bean.CameraMediaBean;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.config.MessageCache;
import com.torvarix.smarthome.database.CameraAlarmDatabase;
import com.torvarix.smarthome.database.CameraMediaDatabase;
import com.torvarix.smarthome.fragment.SignInFragment;
import com.torvarix.smarthome.jpush.TestActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** TS cameras (model 101) from the home screen: add by QR, live view, SD playback, settings, share, alarms. */
@RunWith(RobolectricTestRunner.class)
public class TSCameraJobsTest {
    private AppServer server;
    private PushServer pushServer;

    @Before
    public void setUp() throws Exception {
        server = StartTesting.freshInstall();
        pushServer = new PushServer();
        // The Application of this test starts push against this test's push server.
        PushSingletons.reset();
        PushManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        StartTesting.closeScreens();
        PushManager.deinit();
        pushServer.close();
    }

    /** Signs up, starts again and returns the home screen. */
    private MainActivity home(String email) {
        SignInJobsTest.signUpFromStart(server, email);
        StartTesting.launch();
        return nextScreen(MainActivity.class);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text, or the nearest parent that takes clicks. */
    private static void tapText(Activity activity, String text) {
        waitFor(() -> withText(activity.getWindow().getDecorView(), text) != null);
        View view = withText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static String readQRCode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** Home "+" → camera → TS camera → Wi-Fi → QR read by the camera → added; returns the live view it opens. */
    private TSCameraControllerActivityNew addByQRCode(MainActivity main, String did) throws Exception {
        click(main.findViewById(R.id.btn_add_device));
        AddDeviceActivity add = nextScreen(AddDeviceActivity.class);
        tapText(add, "Camera");
        AddDeviceActivity2 models = nextScreen(AddDeviceActivity2.class);
        tapText(models, "TS camera");
        AddTSCameraActivity1 step1 = nextScreen(AddTSCameraActivity1.class);
        click(step1.findViewById(R.id.btn_next));
        AddTSCameraByQRCodeActivity2 wifi = nextScreen(AddTSCameraByQRCodeActivity2.class);
        type(wifi, R.id.et_wifi_ssid, "HomeWiFi");
        type(wifi, R.id.et_wifi_password, "wifi-pass");
        click(wifi.findViewById(R.id.btn_next));
        AddTSCameraByQRCodeActivity3 qr = nextScreen(AddTSCameraByQRCodeActivity3.class);
        String code = readQRCode(qr.findViewById(R.id.iv_qr_code));
        String uid = String.valueOf(AppPreferences.getLoginUser().id);
        assertTrue(code, code.startsWith("s=HomeWiFi&p=wifi-pass&u=" + uid + "&l=2&t="));

        SimulatedTSCamera camera = new SimulatedTSCamera(did, 3, 7, Collections.emptyList());
        camera.scanQRCode(code);
        click(qr.findViewById(R.id.btn_next));
        AddTSCameraByQRCodeActivity4 config = nextScreen(AddTSCameraByQRCodeActivity4.class);
        waitFor(config::isFinishing);
        camera.stop();
        assertEquals("admin", camera.getConfig().getString("admin_pwd"));
        assertEquals(uid, camera.getConfig().getString("uuid"));
        return nextScreen(TSCameraControllerActivityNew.class);
    }

    @Test
    public void addsATSCameraByQRCodeAndItShowsOnTheHomeScreen() throws Exception {
        MainActivity main = home("ts-add@example.com");
        TSCameraControllerActivityNew live = addByQRCode(main, "TSCAM-700001-QRADD");
        DeviceBean added = AppInitializer.deviceList.get(0).equipmentList.get(0);
        assertEquals("TSCAM-700001-QRADD", added.equipmentDid);
        assertEquals(7, added.getAttributeChannel());
        assertNotNull(withText(main.getWindow().getDecorView(), added.equipmentNote));
        // Subscribed for the camera's alarms on channel 7.
        waitFor(() -> pushServer.sendAlarm("TSCAM-700001-QRADD", 2, 1700000000L, "m", "r") == 1);
        assertEquals(added.equipmentNote, live.getTitle().toString());
    }

    @Test
    public void liveViewPlaysWithSoundTalkRecordFlipSceneAndBattery() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TSCameraControllerActivityNew live = addByQRCode(home("ts-live@example.com"), "TSCAM-700002-LIVEV");
        HGTSCameraObj camera = HGTSCameraManager.getCamObj("TSCAM-700002-LIVEV");
        waitFor(() -> camera.mIsVideoPlaying && "86%".equals(((TextView) live.findViewById(R.id.tv_battery)).getText().toString()));

        click(live.findViewById(R.id.btn_camera_audio));
        waitFor(() -> camera.mIsAudioPlaying);
        click(live.findViewById(R.id.btn_talk));
        assertEquals(View.VISIBLE, live.findViewById(R.id.container_press_to_talk).getVisibility());
        View talk = live.findViewById(R.id.btn_press_to_talk);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(live.getString(R.string.speaking), ((TextView) live.findViewById(R.id.label_hold_to_talk)).getText().toString());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Sound was on before talking, so it comes back.
        waitFor(() -> camera.mIsAudioPlaying);

        int user = AppPreferences.getLoginUser().id;
        // The snapshot is left out: Robolectric's legacy Bitmap takes no RGB_565 pixels, and its
        // native graphics do not run on Linux Arm.
        click(live.findViewById(R.id.btn_camera_record));
        waitFor(() -> camera.mIsRecording && live.findViewById(R.id.container_recording).getVisibility() == View.VISIBLE);
        Thread.sleep(500);
        click(live.findViewById(R.id.btn_camera_record));
        waitFor(() -> media(user, 2).size() == 1);
        assertTrue(new File(media(user, 2).get(0).filePath).length() > 0);

        click(live.findViewById(R.id.btn_camera_flip));
        waitFor(() -> camera.mConfigs.isFlip());
        click(live.findViewById(R.id.btn_scene));
        RecyclerView scenes = Screens.latestDialog().findViewById(R.id.recycler_view);
        click(Screens.row(scenes, 2));
        waitFor(() -> camera.mConfigs.scene == 2);

        click(live.findViewById(R.id.btn_fullscreen));
        TSCameraControllerActivity full = nextScreen(TSCameraControllerActivity.class);
        waitFor(() -> "86%".equals(((TextView) full.findViewById(R.id.tv_battery)).getText().toString()));
        assertEquals(live.getTitle().toString(), ((TextView) full.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(camera.mIsVideoPlaying);
    }

    @Test
    public void aCancelledTouchOnTheTalkButtonEndsTheTalk() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TSCameraControllerActivityNew live = addByQRCode(home("ts-talk@example.com"), "TSCAM-700004-TALKC");
        HGTSCameraObj camera = HGTSCameraManager.getCamObj("TSCAM-700004-TALKC");
        waitFor(() -> camera.mIsVideoPlaying);
        click(live.findViewById(R.id.btn_camera_audio));
        waitFor(() -> camera.mIsAudioPlaying);
        click(live.findViewById(R.id.btn_talk));
        View talk = live.findViewById(R.id.btn_press_to_talk);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor(() -> !camera.mIsAudioPlaying);
        // The system takes the gesture away, e.g. for a call: the talk ends and the sound comes back.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        waitFor(() -> camera.mIsAudioPlaying);
        waitFor(() -> live.getString(R.string.press_to_talk).equals(((TextView) live.findViewById(R.id.label_hold_to_talk)).getText().toString()));
    }

    private static List<CameraMediaBean> media(int user, int type) {
        return CameraMediaDatabase.getInstance().queryMedia(user, "TSCAM-700002-LIVEV", type, 0, Long.MAX_VALUE);
    }

    @Test
    public void sdPlaybackPicksAlarmRecordsOfADayAndPlaysOneToItsEnd() throws Exception {
        TSCameraControllerActivityNew live = addByQRCode(home("ts-sd@example.com"), "TSCAM-700003-SDPLAY");
        HGTSCameraObj camera = HGTSCameraManager.getCamObj("TSCAM-700003-SDPLAY");
        waitFor(() -> camera.mConfigs.sd_total > 0);
        click(live.findViewById(R.id.btn_camera_sd_card_media));
        CameraSDRecordTypePickerActivity picker = nextScreen(CameraSDRecordTypePickerActivity.class);
        click(picker.findViewById(R.id.container_alarm_record));
        TSCameraSDRecordListActivityNew list = nextScreen(TSCameraSDRecordListActivityNew.class);
        RecyclerView days = list.findViewById(R.id.recycler_view_days);
        // Yesterday: the camera recorded two alarms (12:40:05, 5 s; 19:10:09, 8 s) and two plan records.
        View yesterday = Screens.row(days, Screens.rows(days) - 2);
        click(yesterday.findViewById(R.id.container_of_day));
        // The list asks the camera half a second after a day is picked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView records = list.findViewById(R.id.recycler_view);
        waitFor(() -> Screens.rows(records) == 2);
        View first = Screens.row(records, 0);
        assertEquals(list.getString(R.string.camera_record_time, "12:40:05"), ((TextView) first.findViewById(R.id.tv_text)).getText().toString());
        click(first);
        TSCameraPlayBackActivity playback = nextScreen(TSCameraPlayBackActivity.class);
        waitFor(() -> camera.mIsPlaybackPlaying);
        long started = System.currentTimeMillis();
        waitFor(() -> playback.getString(R.string.toast_play_record_ended).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(System.currentTimeMillis() - started >= 4000);
        assertFalse(camera.mIsPlaybackPlaying);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void choose(int row) {
        click(Screens.row(Screens.latestDialog().findViewById(R.id.recycler_view), row));
    }

    @Test
    public void settingsRenameTuneTheCameraAndDeleteIt() throws Exception {
        MainActivity main = home("ts-settings@example.com");
        TSCameraControllerActivityNew live = addByQRCode(main, "TSCAM-700004-SETUP");
        HGTSCameraObj camera = HGTSCameraManager.getCamObj("TSCAM-700004-SETUP");
        waitFor(camera::isConnected);
        Screens.tapRight(live);
        TSCameraSettingsActivity settings = nextScreen(TSCameraSettingsActivity.class);

        click(settings.findViewById(R.id.btn_device_name));
        Screens.typeAndConfirm("Porch");
        waitFor(() -> "Porch".equals(text(settings, R.id.tv_device_name)) && "Porch".equals(live.getTitle().toString()));
        waitFor(() -> withText(main.getWindow().getDecorView(), "Porch") != null);

        click(settings.findViewById(R.id.btn_alarm_settings));
        TSCameraAlarmSettingsActivity alarm = nextScreen(TSCameraAlarmSettingsActivity.class);
        waitFor(() -> alarm.findViewById(R.id.btn_save).getVisibility() == View.VISIBLE);
        assertEquals(alarm.getString(R.string.level_middle), text(alarm, R.id.tv_motion_detect_sensitivity));
        click(alarm.findViewById(R.id.btn_motion_detect_sensitivity));
        choose(2);
        click(alarm.findViewById(R.id.btn_save));
        waitFor(alarm::isFinishing);
        assertEquals(3, camera.mConfigs.pir_on);

        click(settings.findViewById(R.id.btn_sd_card_settings));
        TSCameraSDCardSettingsActivity sd = nextScreen(TSCameraSDCardSettingsActivity.class);
        waitFor(() -> sd.findViewById(R.id.btn_save).getVisibility() == View.VISIBLE);
        assertEquals("29.72GB", text(sd, R.id.tv_total_capacity_of_sd_card));
        assertTrue(camera.mConfigs.sd_used > 0);
        click(sd.findViewById(R.id.btn_format_sd_card));
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> camera.mConfigs.sd_used == 0 && "29.72GB".equals(text(sd, R.id.tv_available_capacity_of_sd_card)));
        click(sd.findViewById(R.id.btn_record_video_on_sd_card));
        choose(1);
        assertEquals(sd.getString(R.string.off), text(sd, R.id.tv_record_video_on_sd_card));
        click(sd.findViewById(R.id.btn_save));
        waitFor(sd::isFinishing);
        assertEquals(0, camera.mConfigs.rec_on);

        click(settings.findViewById(R.id.btn_other_settings));
        TSCameraOtherSettingsActivity other = nextScreen(TSCameraOtherSettingsActivity.class);
        click(other.findViewById(R.id.btn_camera_volume_settings));
        TSCameraVolumeSettingsActivity volume = nextScreen(TSCameraVolumeSettingsActivity.class);
        waitFor(() -> "60%".equals(text(volume, R.id.tv_spk_volume)));
        ((SeekBar) volume.findViewById(R.id.seek_bar_spk)).setProgress(9);
        ((SeekBar) volume.findViewById(R.id.seek_bar_mic)).setProgress(3);
        assertEquals("30%", text(volume, R.id.tv_mic_volume));
        Screens.tapRight(volume);
        waitFor(volume::isFinishing);
        assertEquals(Arrays.asList(9, 3), Arrays.asList(camera.mConfigs.ring_volume, camera.mConfigs.intercom_volume));
        click(other.findViewById(R.id.btn_camera_ac_frequency));
        TSCameraACFrequencyActivity frequency = nextScreen(TSCameraACFrequencyActivity.class);
        waitFor(() -> "50Hz".equals(text(frequency, R.id.tv_ac_frequency)));
        click(frequency.findViewById(R.id.btn_ac_frequency));
        choose(1);
        Screens.tapRight(frequency);
        waitFor(frequency::isFinishing);
        assertEquals(60, camera.mConfigs.anti_freq);

        click(settings.findViewById(R.id.btn_device_information));
        TSCameraInformationActivity information = nextScreen(TSCameraInformationActivity.class);
        waitFor(() -> "1.0.3".equals(text(information, R.id.tv_camera_firmware_version)));
        assertEquals("TSCAM-700004-SETUP", text(information, R.id.tv_did));
        click(information.findViewById(R.id.btn_check_update));
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "1.0.5".equals(text(information, R.id.tv_camera_firmware_version)));

        click(settings.findViewById(R.id.btn_delete));
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> settings.isFinishing() && live.isFinishing());
        waitFor(() -> AppInitializer.deviceList.isEmpty() && withText(main.getWindow().getDecorView(), "Porch") == null);
        // No longer subscribed: the camera's alarms reach nobody.
        waitFor(() -> pushServer.sendAlarm("TSCAM-700004-SETUP", 2, 1700000000L, "m", "r") == 0);
    }

    private static MainActivity signIn(String email) {
        StartTesting.launch();
        SignInActivity signIn = nextScreen(SignInActivity.class);
        for (Fragment fragment : signIn.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SignInFragment) {
                type(fragment.getView(), R.id.et_email, email);
                type(fragment.getView(), R.id.et_password, "secret1");
            }
        }
        click(signIn.findViewById(R.id.btn_sign_in));
        return nextScreen(MainActivity.class);
    }

    private static void signOut() {
        StartTesting.closeScreens();
        AccountApi.signOut(RuntimeEnvironment.getApplication());
    }

    @Test
    public void shareListsAddsByEmailAndByQRCodeAndRemovesAnAccount() throws Exception {
        home("ts-friend@example.com");
        signOut();
        MainActivity main = home("ts-owner@example.com");
        TSCameraControllerActivityNew live = addByQRCode(main, "TSCAM-700005-SHARE");
        click(live.findViewById(R.id.btn_share_device));
        TSCameraUserManagementActivity users = nextScreen(TSCameraUserManagementActivity.class);
        waitFor(() -> users.findViewById(R.id.empty_data_view).getVisibility() == View.VISIBLE);

        click(users.findViewById(R.id.btn_add_user));
        AddTSCameraUserActivity add = nextScreen(AddTSCameraUserActivity.class);
        ImageView qr = add.findViewById(R.id.iv_qr_code);
        waitFor(() -> qr.getDrawable() != null);
        String code = readQRCode(qr);
        assertTrue(code, code.startsWith("YLJT_JSON:{\"dataType\":1,\"p1\":\"" + AppInitializer.deviceList.get(0).equipmentList.get(0).clientEquipmentId + "\""));
        ((ViewPager) add.findViewById(R.id.view_pager)).setCurrentItem(1);
        Screens.idle();
        View byEmail = (View) add.findViewById(R.id.et_email).getParent();
        type(byEmail, R.id.et_email, "anna@example.com");
        click(byEmail.findViewById(R.id.btn_share));
        waitFor(add::isFinishing);
        Screens.back(add, users);
        RecyclerView list = users.findViewById(R.id.recycler_view);
        waitFor(() -> Screens.rows(list) == 1);
        assertEquals("anna@example.com", ((TextView) Screens.row(list, 0).findViewById(R.id.tv_phone_or_email)).getText().toString());

        // The friend scans the code from the home screen's add page and gets the camera.
        signOut();
        MainActivity friend = signIn("ts-friend@example.com");
        click(friend.findViewById(R.id.btn_add_device));
        AddDeviceActivity scan = nextScreen(AddDeviceActivity.class);
        Screens.tapRight(scan);
        Intent scanner = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("data", code));
        waitFor(scan::isFinishing);
        waitFor(() -> AppInitializer.deviceAuthList.size() == 1 && withText(friend.getWindow().getDecorView(),
                AppInitializer.deviceAuthList.get(0).equipmentNote) != null);
        assertTrue(AppInitializer.deviceAuthList.get(0).isTSCamera());

        signOut();
        main = signIn("ts-owner@example.com");
        tapText(main, main.getString(R.string.device_type_name_camera));
        click(nextScreen(TSCameraControllerActivityNew.class).findViewById(R.id.btn_share_device));
        TSCameraUserManagementActivity shared = nextScreen(TSCameraUserManagementActivity.class);
        RecyclerView accounts = shared.findViewById(R.id.recycler_view);
        waitFor(() -> Screens.rows(accounts) == 2);
        assertEquals("ts-friend@example.com", ((TextView) Screens.row(accounts, 1).findViewById(R.id.tv_phone_or_email)).getText().toString());
        Screens.tapRight(shared);
        click(Screens.row(accounts, 0).findViewById(R.id.btn_delete));
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> Screens.rows(accounts) == 1);
        assertEquals("ts-friend@example.com", ((TextView) Screens.row(accounts, 0).findViewById(R.id.tv_phone_or_email)).getText().toString());
    }

    @Test
    public void aMotionAlarmIsNotifiedAndItsNotificationOpensTheNoticeDetail() throws Exception {
        MainActivity main = home("ts-alarm@example.com");
        addByQRCode(main, "TSCAM-700006-ALARM");
        String name = AppInitializer.deviceList.get(0).equipmentList.get(0).equipmentNote;
        // The service that push init asked for, as the system starts it.
        ServiceController<DPS_Service> service = Robolectric.buildService(DPS_Service.class).create();
        try {
            long ts = 1700000123L;
            waitFor(() -> pushServer.sendAlarm("TSCAM-700006-ALARM", 2, ts, "msg-1", "rec-1") == 1);
            NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
            waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(ts * 1000));
            assertEquals(main.getString(R.string.tscamera_push_title_2, name, time),
                    notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

            // The app's screens are closed; the notification starts it again.
            StartTesting.closeScreens();
            Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
            Robolectric.buildActivity(LauncherActivity.class, opened).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            nextScreen(MainActivity.class);
            NoticeDetailActivity detail = nextScreen(NoticeDetailActivity.class);
            assertEquals(detail.getString(R.string.camera_record_type_2), text(detail, R.id.tv_message_title));
            assertTrue(text(detail, R.id.tv_content).contains(name));
        } finally {
            service.destroy();
        }
    }

    private static void jpush(String action, Bundle extras) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtras(extras));
        Screens.idle();
    }

    @Test
    public void jpushMessagesReloadDevicesAndMessagesAndAnOpenedNotificationIsShown() throws Exception {
        MainActivity main = home("ts-jpush@example.com");
        StartTesting.waitForRequests();
        server.addDevice("ts-jpush@example.com", 101, "TSCAM-700007-JPUSH", "Garage");
        Bundle devices = new Bundle();
        devices.putString("cn.jpush.android.EXTRA", "{\"type\":\"101\"}");
        jpush("cn.jpush.android.intent.MESSAGE_RECEIVED", devices);
        waitFor(() -> withText(main.getWindow().getDecorView(), "Garage") != null);

        StartTesting.waitForMessageFetches();
        server.sendMessage("ts-jpush@example.com", "Maintenance", "Tonight");
        Bundle messages = new Bundle();
        messages.putString("cn.jpush.android.EXTRA", "{\"type\":\"1\"}");
        jpush("cn.jpush.android.intent.MESSAGE_RECEIVED", messages);
        waitFor(() -> MessageCache.getMessages().size() == 1);
        assertEquals("Maintenance", MessageCache.getMessages().get(0).messageTitle);

        Bundle notification = new Bundle();
        notification.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "Welcome");
        notification.putString("cn.jpush.android.ALERT", "Hello");
        jpush("cn.jpush.android.intent.NOTIFICATION_OPENED", notification);
        assertTrue(visibleTexts(nextScreen(TestActivity.class)).contains("Welcome\nHello"));
    }

    private static void motion(PushBean bean) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.ixretro.push.MOTION_DETECT")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("bean", bean));
        Screens.idle();
    }

    @Test
    public void alarmsOfOtherModesUnknownCamerasOrAHandledTimeAreDroppedAndSilencedOnesOnlyStored() {
        StartTesting.launch();
        SignInJobsTest.signUp(nextScreen(SignInActivity.class), server, "ts-filter@example.com", "secret1");
        server.addDevice("ts-filter@example.com", 101, "TSCAM-700008-FILTR", "Porch");
        StartTesting.closeScreens();
        StartTesting.launch();
        nextScreen(MainActivity.class);
        waitFor(() -> AppInitializer.deviceList.size() == 1);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        int user = AppPreferences.getLoginUser().id;

        motion(new PushBean("TSCAM-700008-FILTR", "a", 1, 1700000201L, "r"));
        motion(new PushBean("TSCAM-799999-OTHER", "b", 2, 1700000202L, "r"));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        motion(new PushBean("TSCAM-700008-FILTR", "c", 2, 1700000203L, "r"));
        motion(new PushBean("TSCAM-700008-FILTR", "d", 2, 1700000203L, "r"));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals(1, CameraAlarmDatabase.getInstance().countUnread(user));

        AppPreferences.setDeviceNotifications(false);
        motion(new PushBean("TSCAM-700008-FILTR", "e", 2, 1700000204L, "r"));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals(2, CameraAlarmDatabase.getInstance().countUnread(user));
    }

    @Test
    public void alarmsOfTwoCamerasInTheSameSecondAreBothStoredAndShown() {
        StartTesting.launch();
        SignInJobsTest.signUp(nextScreen(SignInActivity.class), server, "ts-two@example.com", "secret1");
        server.addDevice("ts-two@example.com", 101, "TSCAM-700009-FRONT", "Front");
        server.addDevice("ts-two@example.com", 101, "TSCAM-700010-BACKY", "Back");
        StartTesting.closeScreens();
        StartTesting.launch();
        nextScreen(MainActivity.class);
        waitFor(() -> AppInitializer.deviceList.stream().mapToInt(l -> l.equipmentList == null ? 0 : l.equipmentList.size()).sum() == 2);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

        motion(new PushBean("TSCAM-700009-FRONT", "f", 2, 1700000301L, "r"));
        motion(new PushBean("TSCAM-700010-BACKY", "g", 2, 1700000301L, "r"));
        assertEquals(2, CameraAlarmDatabase.getInstance().countUnread(AppPreferences.getLoginUser().id));
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }
}
