package com.torvarix.smarthome.activity;

import static com.torvarix.smarthome.StartTesting.click;
import static com.torvarix.smarthome.StartTesting.nextScreen;
import static com.torvarix.smarthome.StartTesting.type;
import static com.torvarix.smarthome.StartTesting.waitFor;
import static com.torvarix.smarthome.activity.HomeJobsTest.itemOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.p2p.SimulatedCamera;
import com.torvarix.server.AppServer;
import com.torvarix.smarthome.R;
import com.torvarix.smarthome.Screens;
import com.torvarix.smarthome.StartTesting;
import com.torvarix.smarthome.activity.camera.AddLineCameraActivity1;
import com.torvarix.smarthome.activity.camera.AddLineCameraActivity2;
import com.torvarix.smarthome.activity.camera.AddLineCameraActivity3;
import com.torvarix.smarthome.activity.camera.AddLineCameraActivity4;
import com.torvarix.smarthome.activity.camera.AddWifiCameraActivity1;
import com.torvarix.smarthome.activity.camera.AddWifiCameraActivity2;
import com.torvarix.smarthome.activity.camera.AddWifiCameraActivity3;
import com.torvarix.smarthome.activity.camera.AddWifiCameraActivity5;
import com.torvarix.smarthome.activity.camera.AboutCameraActivity;
import com.torvarix.smarthome.activity.camera.CameraACFrequencyActivity;
import com.torvarix.smarthome.activity.camera.CameraAlarmSettingsActivity;
import com.torvarix.smarthome.activity.camera.CameraClockSettingsActivity;
import com.torvarix.smarthome.activity.camera.CameraMaintenanceActivity;
import com.torvarix.smarthome.activity.camera.CameraOtherSettingsActivity;
import com.torvarix.smarthome.activity.camera.CameraSDCardSettingsActivity;
import com.torvarix.smarthome.activity.camera.CameraVolumeSettingsActivity;
import com.torvarix.smarthome.activity.camera.CameraWifiListActivity;
import com.torvarix.smarthome.activity.camera.CameraControllerActivity;
import com.torvarix.smarthome.activity.camera.CameraSettingsActivity;
import com.torvarix.smarthome.activity.camera.CameraUserSettingsActivity;
import com.torvarix.smarthome.activity.camera.CameraWiFiSettingsActivity;
import com.torvarix.smarthome.activity.camera.EditCameraUserActivity;
import com.torvarix.smarthome.activity.camera.CameraControllerActivityNew;
import com.torvarix.smarthome.activity.camera.CameraPlayBackActivity;
import com.torvarix.smarthome.activity.camera.CameraPlaybackFullscreenActivity;
import com.torvarix.smarthome.activity.camera.CameraSDRecordListActivityNew;
import com.torvarix.smarthome.activity.camera.CameraSDRecordTypePickerActivity;
import com.torvarix.smarthome.activity.camera.WifiListActivity;
import com.torvarix.smarthome.activity.tscamera.TSCameraUserManagementActivity;
import com.torvarix.smarthome.activity.user.SignInActivity;
import com.torvarix.smarthome.activity.notice.NoticeDetailActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.config.AppConfig;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.database.CameraAlarmDatabase;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.hg.library.camera.CameraRegistry;
import org.hg.library.camera.DeviceSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

/** VIEW cameras (models 1 and 2) from the home screen, over the simulated camera and the app server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
    private static final String DID = SimulatedCamera.DID;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = StartTesting.freshInstall();
        CameraRegistry.closeAll();
        SimulatedCamera.find(DID).restoreFactory();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(SimulatedCamera.REBOOT_MILLIS + 1));
    }

    @After
    public void tearDown() {
        StartTesting.closeScreens();
        CameraRegistry.closeAll();
    }

    /** Signs a new account up and starts the app again on its home screen. */
    private MainActivity home(String email) {
        SignInJobsTest.signUpFromStart(server, email);
        return home2();
    }

    /**
     * Lets the home screen's first loads answer: its device lists close the sessions of cameras
     * they don't hold, which would cut off an add flow begun before they arrive.
     */
    private static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The home screen goes to the background while the add screens are on top, as on a phone. */
    private static AddDeviceActivity add(MainActivity main) {
        click(main.findViewById(R.id.btn_add_device));
        StartTesting.controllerOf(main).pause().stop();
        return nextScreen(AddDeviceActivity.class);
    }

    /** Back on the home screen, which reloads what changed. */
    private static void backHome(MainActivity main) {
        StartTesting.controllerOf(main).restart().resume();
    }

    /** "+" → type Camera → the model; returns the model picker. */
    private AddDeviceActivity2 pickModel(MainActivity main, String model) {
        AddDeviceActivity add = add(main);
        tapItem(add, "Camera");
        AddDeviceActivity2 models = nextScreen(AddDeviceActivity2.class);
        tapItem(models, model);
        return models;
    }

    /** The view showing text, once the lists it may be in have been laid out. */
    static View shown(Activity activity, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            layOutLists(activity.getWindow().getDecorView());
            return (found[0] = itemOf(activity, text)) != null;
        });
        return found[0];
    }

    /** Lays each list out at its full height (a screen this small leaves some no room). */
    private static void layOutLists(View view) {
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, 480, view.getMeasuredHeight());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                layOutLists(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Taps the list item showing text: its clickable container, or the nearest clickable parent. */
    static void tapItem(Activity activity, String text) {
        View view = shown(activity, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
            for (int id : new int[]{R.id.container_of_add_device_manual_item, R.id.container_of_item, R.id.container_device_info}) {
                if (view.findViewById(id) != null) {
                    view = view.findViewById(id);
                }
            }
        }
        click(view);
    }

    /** Answers the QR scanner that the screen started with the scanned text. */
    private static void scanned(Activity screen, String text) {
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("org.hg.zxingqrcodescanner.ZXingQRCodeReaderActivity", scan.getComponent().getClassName());
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("data", text));
        Screens.idle();
    }

    private AddWifiCameraActivity5 addWifiCamera(MainActivity main, String name, String password) {
        ScanResult network = new ScanResult();
        network.SSID = "HomeNet";
        network.capabilities = "[WPA2-PSK]";
        shadowOf((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(Collections.singletonList(network));
        AddDeviceActivity2 models = pickModel(main, "IP camera 2");
        scanned(models, "name=cam\ndid=" + DID);
        AddWifiCameraActivity1 step1 = nextScreen(AddWifiCameraActivity1.class);
        click(step1.findViewById(R.id.btn_next));
        AddWifiCameraActivity2 step2 = nextScreen(AddWifiCameraActivity2.class);
        assertEquals(DID, ((EditText) step2.findViewById(R.id.et_camera_did)).getText().toString());
        type(step2, R.id.et_camera_name, name);
        type(step2, R.id.et_camera_username, "admin");
        type(step2, R.id.et_camera_password, password);
        click(step2.findViewById(R.id.btn_next));
        AddWifiCameraActivity3 step3 = nextScreen(AddWifiCameraActivity3.class);
        click(step3.findViewById(R.id.btn_switch_wifi));
        WifiListActivity networks = nextScreen(WifiListActivity.class);
        Screens.tapRow((RecyclerView) networks.findViewById(R.id.recycler_view), 0);
        Screens.back(networks, step3);
        assertEquals("HomeNet", ((EditText) step3.findViewById(R.id.et_wifi_ssid)).getText().toString());
        type(step3, R.id.et_wifi_password, "password1");
        click(step3.findViewById(R.id.btn_next));
        AddWifiCameraActivity5 step5 = nextScreen(AddWifiCameraActivity5.class);
        waitFor(step5::isFinishing);
        return step5;
    }

    @Test
    public void aWifiCameraIsAddedFromHomeAndShowsThereWhileAWrongPasswordIsReported() {
        MainActivity main = home("wifi-cam@example.com");
        AddWifiCameraActivity5 wrong = addWifiCamera(main, "Porch", "guess");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(wrong).getResultCode());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("wrong user name or password"));
        backHome(main);
        StartTesting.closeScreens();

        main = home2();
        com.smarteye.SEAT_API.sent.clear();
        addWifiCamera(main, "Porch", "admin");
        backHome(main);
        // The credentials went out as sound, and the camera joined that network.
        assertTrue(new String(com.smarteye.SEAT_API.sent.get(0), java.nio.charset.StandardCharsets.ISO_8859_1).contains("HomeNet"));
        assertEquals("HomeNet", SimulatedCamera.find(DID).getCurrentWifi().getChSSID());
        MainActivity shown = main;
        waitFor(() -> itemOf(shown, "Porch") != null);
        assertEquals(1, AppInitializer.deviceList.size());
        assertEquals(2, AppInitializer.deviceList.get(0).equipmentList.get(0).equipmentModelNo);
        assertEquals("admin", AppInitializer.deviceList.get(0).equipmentList.get(0).equipmentPassword);
    }

    private MainActivity home2() {
        StartTesting.launch();
        MainActivity main = nextScreen(MainActivity.class);
        settle();
        return main;
    }

    /** A new account with the simulated camera (model 2, factory login) on its home screen. */
    private MainActivity homeWithCamera(String email) {
        home(email);
        server.registerDevice(DID, 2);
        boolean[] added = new boolean[1];
        DeviceApi.addEquipmentToClient(AppPreferences.getLoginUser().id, 2, DID, "Porch", "admin", "admin",
                new BaseResponseCallback<BaseResultYLJT<com.torvarix.smarthome.bean.DeviceBean>>(0) {
                    @Override
                    public void onSuccess(BaseResultYLJT<com.torvarix.smarthome.bean.DeviceBean> result) {
                        added[0] = true;
                    }

                    @Override
                    public void onFailure(String message) {
                        throw new AssertionError(message);
                    }
                });
        waitFor(() -> added[0]);
        StartTesting.closeScreens();
        MainActivity main = home2();
        shown(main, "Porch");
        waitFor(() -> CameraRegistry.getSession(DID) != null && CameraRegistry.getSession(DID).isConnected());
        return main;
    }

    @Test
    public void aCameraAlarmIsStoredNotifiedAndItsNotificationOpensTheNoticeDetailThroughTheLauncher() {
        homeWithCamera("alarm@example.com");
        SimulatedCamera.find(DID).trigger(1);
        int user = AppPreferences.getLoginUser().id;
        waitFor(() -> CameraAlarmDatabase.getInstance().countUnread(user) == 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shownNotes = shadowOf(manager).getAllNotifications();
        assertEquals(1, shownNotes.size());
        Notification note = shownNotes.get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.camera_motion_alarm),
                note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        StartTesting.closeScreens();
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        Robolectric.buildActivity(LauncherActivity.class, open).setup();
        nextScreen(MainActivity.class);
        NoticeDetailActivity detail = nextScreen(NoticeDetailActivity.class);
        assertTrue(StartTesting.visibleTexts(detail).contains(RuntimeEnvironment.getApplication().getString(R.string.camera_motion_alarm)));
    }

    @Test
    public void anOlderAlarmNotificationStillOpensItsOwnAlarm() {
        homeWithCamera("alarms@example.com");
        int user = AppPreferences.getLoginUser().id;
        SimulatedCamera.find(DID).trigger(1);
        waitFor(() -> CameraAlarmDatabase.getInstance().countUnread(user) == 1);
        SimulatedCamera.find(DID).trigger(3);
        waitFor(() -> CameraAlarmDatabase.getInstance().countUnread(user) == 2);
        String motion = RuntimeEnvironment.getApplication().getString(R.string.camera_motion_alarm);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification older = null;
        for (Notification note : shadowOf(manager).getAllNotifications()) {
            if (motion.equals(note.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
                older = note;
            }
        }

        StartTesting.closeScreens();
        Robolectric.buildActivity(LauncherActivity.class, shadowOf(older.contentIntent).getSavedIntent()).setup();
        nextScreen(MainActivity.class);
        NoticeDetailActivity detail = nextScreen(NoticeDetailActivity.class);
        assertTrue(StartTesting.visibleTexts(detail).contains(motion));
    }

    private static java.io.File[] filesIn(String dir) {
        java.io.File[] files = new java.io.File(dir).listFiles();
        return files == null ? new java.io.File[0] : files;
    }

    @Test
    public void liveViewPlaysTalksSnapsRecordsAndSetsTheCameraThenGoesFullScreen() {
        MainActivity main = homeWithCamera("live@example.com");
        SimulatedCamera device = SimulatedCamera.find(DID);
        // No alarm today: the strip shows the latest day before that has some, newest first.
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        for (com.p2p.REC_FILE_INFO record : device.getRecords(day.format(new java.util.Date()), 2)) {
            device.deleteRecord(record.getchFilePath());
        }
        tapItem(main, "Porch");
        CameraControllerActivityNew live = nextScreen(CameraControllerActivityNew.class);
        DeviceSession camera = CameraRegistry.getSession(DID);
        waitFor(() -> camera.playing);
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DAY_OF_MONTH, -1);
        shown(live, new java.text.SimpleDateFormat("MM-dd", java.util.Locale.US).format(yesterday.getTime()) + " 10:40");
        assertEquals(2, Screens.rows(live.findViewById(R.id.recycler_view_motion_detect)));

        int pictures = filesIn(AppConfig.cameraPicturesDir).length;
        click(live.findViewById(R.id.btn_snap));
        waitFor(() -> filesIn(AppConfig.cameraPicturesDir).length == pictures + 1);
        int videos = filesIn(AppConfig.cameraVideosDir).length;
        click(live.findViewById(R.id.btn_camera_record));
        waitFor(() -> camera.recording);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(live.findViewById(R.id.btn_camera_record));
        waitFor(() -> !camera.recording && filesIn(AppConfig.cameraVideosDir).length == videos + 1);

        List<byte[]> played = new java.util.concurrent.CopyOnWriteArrayList<>();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data));
        click(live.findViewById(R.id.btn_camera_audio));
        waitFor(() -> camera.audioEnabled && !played.isEmpty());
        // Holding the talk button mutes the sound and sends the phone's microphone to the camera;
        // letting go brings the sound back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                java.util.concurrent.locks.LockSupport.parkNanos(20_000_000);
                java.util.Arrays.fill(data, offset, offset + size, (byte) 7);
                return size;
            }
        });
        int heard = device.getHeard().length;
        click(live.findViewById(R.id.btn_talk));
        View talk = live.findViewById(R.id.btn_press_to_talk);
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(!camera.audioEnabled);
        waitFor(() -> device.getHeard().length > heard);
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(7, device.getHeard()[heard]);
        waitFor(() -> camera.audioEnabled);

        click(live.findViewById(R.id.btn_flip));
        waitFor(() -> device.getParams().get("flip") == 3);
        click(live.findViewById(R.id.btn_brightness));
        ((android.widget.SeekBar) live.findViewById(R.id.seek_bar)).setProgress(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> device.getParams().get("brightness") == 200);
        click(live.findViewById(R.id.tv_resolution));
        choose(0);
        waitFor(() -> device.getParams().get("resolution") == 2);

        click(live.findViewById(R.id.btn_direction));
        click(live.findViewById(R.id.btn_turn_right));
        waitFor(() -> device.getPosition()[0] == 5);
        click(live.findViewById(R.id.btn_recovery));
        waitFor(() -> device.getPosition()[0] == 0);

        click(live.findViewById(R.id.btn_fullscreen));
        CameraControllerActivity full = nextScreen(CameraControllerActivity.class);
        waitFor(() -> camera.playing);
        assertTrue(full.findViewById(R.id.btn_snap) != null);
    }

    @Test
    public void leavingTheLiveViewRightAfterMovingTheBrightnessSliderClosesItCleanly() {
        MainActivity main = homeWithCamera("slider@example.com");
        tapItem(main, "Porch");
        CameraControllerActivityNew live = nextScreen(CameraControllerActivityNew.class);
        waitFor(() -> CameraRegistry.getSession(DID).playing);
        click(live.findViewById(R.id.btn_brightness));
        ((android.widget.SeekBar) live.findViewById(R.id.seek_bar)).setProgress(200);
        live.finish();
        StartTesting.controllerOf(live).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(live.isDestroyed());
    }

    @Test
    public void sdPlaybackListsTheDaysAlarmRecordingsDeletesSomeAndPlaysOneToItsEndThenFullScreen() {
        MainActivity main = homeWithCamera("sd@example.com");
        tapItem(main, "Porch");
        CameraControllerActivityNew live = nextScreen(CameraControllerActivityNew.class);
        DeviceSession camera = CameraRegistry.getSession(DID);
        waitFor(() -> camera.playing);
        click(live.findViewById(R.id.btn_camera_sd_card_media));
        CameraSDRecordTypePickerActivity types = nextScreen(CameraSDRecordTypePickerActivity.class);
        click(types.findViewById(R.id.container_alarm_record));
        CameraSDRecordListActivityNew list = nextScreen(CameraSDRecordListActivityNew.class);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        shown(list, today + " 10:15:00");
        RecyclerView records = list.findViewById(R.id.recycler_view);
        assertEquals(2, Screens.rows(records));

        // Edit mode: the first (the latest) is picked and deleted on the camera.
        Screens.assertText(today + " 10:40:00", Screens.row(records, 0).findViewById(R.id.tv_text));
        click(list.findViewById(R.id.btn_right));
        Screens.tapRow(records, 0);
        click(list.findViewById(R.id.btn_delete));
        Screens.answer(android.content.DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> SimulatedCamera.find(DID).getRecords(today, 2).size() == 1);
        waitFor(() -> Screens.rows(records) == 1);
        assertEquals(today + " 10:15:00", SimulatedCamera.find(DID).getRecords(today, 2).get(0).getchStartTime());

        tapItem(list, today + " 10:15:00");
        CameraPlayBackActivity playback = nextScreen(CameraPlayBackActivity.class);
        waitFor(() -> camera.playbackOpened);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(camera.playPosition >= 4);
        Screens.assertText(CameraPlayBackActivity.formatTime(camera.playPosition), playback.findViewById(R.id.tv_current_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        waitFor(() -> !camera.playing);
        Screens.assertText("00:30", playback.findViewById(R.id.tv_current_time));
        click(playback.findViewById(R.id.btn_fullscreen));
        nextScreen(CameraPlaybackFullscreenActivity.class);
    }

    /** Today's 10:15 alarm recording on the playback screen, from the camera's live view. */
    private CameraPlayBackActivity playback(String email) {
        MainActivity main = homeWithCamera(email);
        tapItem(main, "Porch");
        CameraControllerActivityNew live = nextScreen(CameraControllerActivityNew.class);
        waitFor(() -> CameraRegistry.getSession(DID).playing);
        click(live.findViewById(R.id.btn_camera_sd_card_media));
        click(nextScreen(CameraSDRecordTypePickerActivity.class).findViewById(R.id.container_alarm_record));
        CameraSDRecordListActivityNew list = nextScreen(CameraSDRecordListActivityNew.class);
        tapItem(list, new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date()) + " 10:15:00");
        CameraPlayBackActivity playback = nextScreen(CameraPlayBackActivity.class);
        waitFor(() -> CameraRegistry.getSession(DID).playbackOpened);
        return playback;
    }

    @Test
    public void aPlaybackTurnedWithThePhoneClosesCleanly() {
        // The old screen stops the playback and lets the session go, so the new one closes at once.
        CameraPlayBackActivity turned = StartTesting.controllerOf(playback("turn@example.com")).recreate().get();
        assertTrue(turned.isFinishing());
        StartTesting.controllerOf(turned).pause().stop().destroy();
        assertTrue(turned.isDestroyed());
    }

    @Test
    public void aFullScreenPlaybackBroughtBackWithoutItsSessionClosesCleanly() {
        click(playback("restore@example.com").findViewById(R.id.btn_fullscreen));
        CameraPlaybackFullscreenActivity full = nextScreen(CameraPlaybackFullscreenActivity.class);
        StartTesting.controllerOf(full).pause().stop().destroy();
        // Brought back from its intent with the handed-over session gone, as after the app's process was killed.
        org.robolectric.android.controller.ActivityController<CameraPlaybackFullscreenActivity> restored =
                Robolectric.buildActivity(CameraPlaybackFullscreenActivity.class, full.getIntent()).setup(new android.os.Bundle());
        assertTrue(restored.get().isFinishing());
        restored.pause().stop().destroy();
        assertTrue(restored.get().isDestroyed());
    }

    @Test
    public void aFullScreenPlaybackTurnedWithThePhoneStaysOpen() {
        click(playback("rotate@example.com").findViewById(R.id.btn_fullscreen));
        CameraPlaybackFullscreenActivity full = nextScreen(CameraPlaybackFullscreenActivity.class);
        assertFalse(StartTesting.controllerOf(full).recreate().get().isFinishing());
    }

    /** The camera's settings from its "more" button on the home screen. */
    private CameraSettingsActivity settings(MainActivity main) {
        View item = shown(main, "Porch");
        while (item.findViewById(R.id.btn_more) == null) {
            item = (View) item.getParent();
        }
        click(item.findViewById(R.id.btn_more));
        return nextScreen(CameraSettingsActivity.class);
    }

    @Test
    public void settingsRenameJoinWifiManageUsersSetTheClockRebootAndDelete() {
        MainActivity main = homeWithCamera("settings@example.com");
        CameraSettingsActivity settings = settings(main);
        SimulatedCamera device = SimulatedCamera.find(DID);

        tapItem(settings, settings.getString(R.string.device_name));
        Screens.typeAndConfirm("Garden");
        waitFor(() -> itemOf(main, "Garden") != null);

        tapItem(settings, settings.getString(R.string.wifi_settings));
        CameraWiFiSettingsActivity wifi = nextScreen(CameraWiFiSettingsActivity.class);
        String network = device.scanWifi().get(0).getSSID();
        tapItem(wifi, network);
        android.app.Dialog ask = Screens.latestDialog();
        ((EditText) ask.findViewById(R.id.edit_text)).setText("password1");
        Screens.tap(ask.findViewById(R.id.btn_confirm));
        waitFor(() -> network.equals(device.getCurrentWifi().getChSSID()));

        tapItem(settings, settings.getString(R.string.user_settings));
        CameraUserSettingsActivity users = nextScreen(CameraUserSettingsActivity.class);
        shown(users, "admin");
        Screens.tapRight(users);
        EditCameraUserActivity add = nextScreen(EditCameraUserActivity.class);
        type(add, R.id.et_username, "guest");
        type(add, R.id.et_password, "guest1");
        Screens.tapRight(add);
        waitFor(add::isFinishing);
        assertEquals(3, role(device, "guest"));
        Screens.back(add, users);
        tapItem(users, "guest");
        EditCameraUserActivity edit = nextScreen(EditCameraUserActivity.class);
        click(edit.findViewById(R.id.btn_select_role));
        Screens.assertText(edit.getString(R.string.camera_role_admin), edit.findViewById(R.id.tv_role_2));
        click(edit.findViewById(R.id.tv_role_2));
        Screens.tapRight(edit);
        waitFor(() -> role(device, "guest") == 1);
        waitFor(edit::isFinishing);
        Screens.back(edit, users);
        tapItem(users, "guest");
        EditCameraUserActivity delete = nextScreen(EditCameraUserActivity.class);
        click(delete.findViewById(R.id.btn_delete));
        if (Screens.latestDialog() instanceof android.app.AlertDialog && Screens.latestDialog().isShowing()) {
            Screens.answer(android.content.DialogInterface.BUTTON_POSITIVE);
        }
        waitFor(() -> role(device, "guest") == -1);

        device.setClock(System.currentTimeMillis() - 3_600_000, 0);
        tapItem(settings, settings.getString(R.string.clock_settings));
        CameraClockSettingsActivity clock = nextScreen(CameraClockSettingsActivity.class);
        click(clock.findViewById(R.id.btn_calibrate_by_phone));
        waitFor(clock::isFinishing);
        assertTrue(Math.abs(device.getClock() - System.currentTimeMillis()) < 60_000);
        assertEquals(DeviceSession.getTimeZoneIndex(java.util.TimeZone.getDefault()), device.getTimeZoneIndex());

        tapItem(settings, settings.getString(R.string.equipment_maintenance));
        CameraMaintenanceActivity maintenance = nextScreen(CameraMaintenanceActivity.class);
        tapItem(maintenance, settings.getString(R.string.reboot_camera));
        Screens.answer(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals(settings.getString(R.string.camera_reboot_success), ShadowToast.getTextOfLatestToast());
        waitFor(() -> !device.answers());

        click(settings.findViewById(R.id.btn_delete));
        Screens.answer(android.content.DialogInterface.BUTTON_POSITIVE);
        waitFor(settings::isFinishing);
        waitFor(() -> itemOf(main, "Garden") == null);
        assertTrue(AppInitializer.deviceList.isEmpty());
    }

    private static int role(SimulatedCamera device, String name) {
        for (com.p2p.USER_INFO user : device.getUsers()) {
            if (name.equals(user.getUserName())) {
                return user.getnUserRoleID();
            }
        }
        return -1;
    }

    /** Picks row position of the latest single-choice dialog. */
    private static void choose(int position) {
        RecyclerView choices = Screens.latestDialog().findViewById(R.id.recycler_view);
        Screens.tap(Screens.row(choices, position).findViewById(R.id.item_single_choice_container));
    }

    @Test
    public void settingsAlarmSdCardVolumeFrequencyAboutAndAFactoryResetThatRemovesTheCamera() {
        MainActivity main = homeWithCamera("settings2@example.com");
        CameraSettingsActivity settings = settings(main);
        SimulatedCamera device = SimulatedCamera.find(DID);

        tapItem(settings, settings.getString(R.string.alarm_settings));
        CameraAlarmSettingsActivity alarm = nextScreen(CameraAlarmSettingsActivity.class);
        waitFor(() -> alarm.findViewById(R.id.btn_save).getVisibility() == View.VISIBLE);
        click(alarm.findViewById(R.id.btn_motion_detect_alarm));
        click(alarm.findViewById(R.id.btn_save));
        waitFor(() -> device.getAlarm().getMotion_armed()[0] == 1);

        tapItem(settings, settings.getString(R.string.sd_card_settings));
        CameraSDCardSettingsActivity sd = nextScreen(CameraSDCardSettingsActivity.class);
        waitFor(() -> sd.getString(R.string.sd_card_status_sd_card_inserted).equals(((android.widget.TextView) sd.findViewById(R.id.tv_sd_card_status)).getText().toString()));
        click(sd.findViewById(R.id.btn_record_video_on_sd_card));
        choose(1);
        click(sd.findViewById(R.id.btn_record_video_time));
        choose(2);
        click(sd.findViewById(R.id.btn_save));
        waitFor(() -> device.getSdCard().getRecordTimeLen() == 15 && device.getSdCard().getCoverInSdCard() == 0);
        click(sd.findViewById(R.id.btn_format_sd_card));
        Screens.answer(android.content.DialogInterface.BUTTON_POSITIVE);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        waitFor(() -> device.getRecords(today, 1).isEmpty());

        tapItem(settings, settings.getString(R.string.other_settings));
        CameraOtherSettingsActivity other = nextScreen(CameraOtherSettingsActivity.class);
        click(other.findViewById(R.id.btn_camera_volume_settings));
        CameraVolumeSettingsActivity volume = nextScreen(CameraVolumeSettingsActivity.class);
        ((android.widget.SeekBar) volume.findViewById(R.id.seek_bar_mic)).setProgress(79);
        Screens.tapRight(volume);
        waitFor(() -> device.getParams().get("mic_volume") == 80);
        click(other.findViewById(R.id.btn_camera_ac_frequency));
        CameraACFrequencyActivity frequency = nextScreen(CameraACFrequencyActivity.class);
        click(frequency.findViewById(R.id.btn_ac_frequency));
        choose(1);
        Screens.tapRight(frequency);
        waitFor(() -> device.getParams().get("power_frequency") == 1);

        tapItem(settings, settings.getString(R.string.about_camera));
        AboutCameraActivity about = nextScreen(AboutCameraActivity.class);
        waitFor(() -> device.getVersion().getFwddnsVer().equals(((android.widget.TextView) about.findViewById(R.id.tv_camera_firmware_version)).getText().toString()));

        tapItem(settings, settings.getString(R.string.equipment_maintenance));
        CameraMaintenanceActivity maintenance = nextScreen(CameraMaintenanceActivity.class);
        tapItem(maintenance, settings.getString(R.string.restore_factory_settings));
        Screens.answer(android.content.DialogInterface.BUTTON_POSITIVE);
        waitFor(maintenance::isFinishing);
        Screens.back(maintenance, settings);
        waitFor(settings::isFinishing);
        assertEquals(1, device.getUsers().length);
        waitFor(() -> itemOf(main, "Porch") == null);
        assertTrue(AppInitializer.deviceList.isEmpty());
    }

    @Test
    public void aWiredCameraFoundByLanSearchIsAddedAndMovedOntoWifiFromTheCamerasOwnScan() {
        MainActivity main = home("wired@example.com");
        server.registerDevice(DID, 1);
        AddDeviceActivity add = add(main);
        ((androidx.viewpager.widget.ViewPager) add.findViewById(R.id.view_pager)).setCurrentItem(1);
        Screens.idle();
        for (androidx.fragment.app.Fragment page : add.getSupportFragmentManager().getFragments()) {
            if (page instanceof com.torvarix.smarthome.fragment.AddDeviceSearchFragment) {
                click(page.getView().findViewById(R.id.btn_search));
            }
        }
        tapItem(add, DID);
        AddLineCameraActivity1 step1 = nextScreen(AddLineCameraActivity1.class);
        click(step1.findViewById(R.id.btn_next));
        AddLineCameraActivity2 step2 = nextScreen(AddLineCameraActivity2.class);
        type(step2, R.id.et_camera_name, "Garage");
        type(step2, R.id.et_camera_username, "admin");
        type(step2, R.id.et_camera_password, "admin");
        click(step2.findViewById(R.id.btn_next));
        AddLineCameraActivity3 step3 = nextScreen(AddLineCameraActivity3.class);
        // Added on the server; then it asks whether to set up the camera's Wi-Fi.
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        Screens.answer(android.content.DialogInterface.BUTTON_POSITIVE);
        AddLineCameraActivity4 wifi = nextScreen(AddLineCameraActivity4.class);
        click(wifi.findViewById(R.id.btn_switch_wifi));
        CameraWifiListActivity networks = nextScreen(CameraWifiListActivity.class);
        String network = SimulatedCamera.find(DID).scanWifi().get(1).getSSID();
        tapItem(networks, network);
        Screens.back(networks, wifi);
        type(wifi, R.id.et_wifi_password, "password1");
        click(wifi.findViewById(R.id.btn_connect));
        waitFor(() -> network.equals(SimulatedCamera.find(DID).getCurrentWifi().getChSSID()));
        waitFor(() -> Screens.dialog().isShowing());
        Screens.answer(android.content.DialogInterface.BUTTON_POSITIVE);
        Screens.back(wifi, step3);
        Screens.back(step3, step2);
        Screens.back(step2, step1);
        Screens.back(step1, add);
        assertTrue(add.isFinishing());
        backHome(main);
        waitFor(() -> itemOf(main, "Garage") != null);
        assertEquals(1, AppInitializer.deviceList.get(0).equipmentList.get(0).equipmentModelNo);
    }

    @Test
    public void aViewQrCodeOpensTheAddStepsOfItsModelAndASharedCameraIsAcceptedFromItsQrCode() throws Exception {
        homeWithCamera("owner@example.com");
        String[] key = new String[1];
        int cameraId = AppInitializer.deviceList.get(0).equipmentList.get(0).clientEquipmentId;
        DeviceApi.getClientEquipmentQrCodeKey(cameraId, new BaseResponseCallback<BaseResultYLJT<com.torvarix.smarthome.bean.QRCodeKeyBean>>(0) {
            @Override
            public void onSuccess(BaseResultYLJT<com.torvarix.smarthome.bean.QRCodeKeyBean> result) {
                key[0] = result.data.qrCodeKey;
            }

            @Override
            public void onFailure(String message) {
                throw new AssertionError(message);
            }
        });
        waitFor(() -> key[0] != null);
        StartTesting.closeScreens();
        StartTesting.freshInstall();

        MainActivity main = home("guest@example.com");
        AddDeviceActivity add = add(main);
        Screens.tapRight(add);
        scanned(add, "VIEW-000288-MJDSP");
        nextScreen(AddWifiCameraActivity1.class);
        Screens.tapRight(add);
        scanned(add, "YLJT_JSON:{\"dataType\":1,\"p1\":\"" + cameraId + "\",\"p2\":\"" + key[0] + "\"}");
        waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.add_shared_device_success), ShadowToast.getTextOfLatestToast());
        backHome(main);
        shown(main, "Porch");
        assertEquals(1, AppInitializer.deviceAuthList.size());
    }

    @Test
    public void multiViewPlaysTheTickedCameras() {
        MainActivity main = homeWithCamera("multi@example.com");
        click(main.findViewById(R.id.btn_multipoint_monitor));
        MultiCameraPickerActivity picker = nextScreen(MultiCameraPickerActivity.class);
        // The cameras come ticked (up to nine); unticking the only one leaves nothing to play.
        tapItem(picker, "Porch");
        click(picker.findViewById(R.id.btn_next));
        tapItem(picker, "Porch");
        click(picker.findViewById(R.id.btn_next));
        MultiCameraPlayerActivity player = nextScreen(MultiCameraPlayerActivity.class);
        waitFor(() -> CameraRegistry.getSession(DID).playing);
        assertTrue(((android.view.ViewGroup) player.findViewById(R.id.frame_layout_1)).findViewById(R.id.touched_view) != null);
    }

    @Test
    public void anAccountSessionThatExpiresDuringTheLiveViewSignsOutAndEndsTheCamerasSession() {
        MainActivity main = homeWithCamera("expired@example.com");
        tapItem(main, "Porch");
        CameraControllerActivityNew live = nextScreen(CameraControllerActivityNew.class);
        DeviceSession camera = CameraRegistry.getSession(DID);
        waitFor(() -> camera.playing);
        server.expireTokens("expired@example.com");
        // The share list asks the server, which answers that the session has expired.
        click(live.findViewById(R.id.btn_share_device));
        nextScreen(TSCameraUserManagementActivity.class);
        waitFor(() -> AppPreferences.getLoginUser() == null);
        // The live stream ended with the camera's session.
        assertTrue(!camera.playing && CameraRegistry.getSession(DID) == null);
        nextScreen(SignInActivity.class);
        // The live view, closing after that, lets go of its camera's released session.
        StartTesting.closeScreens();
    }
}
