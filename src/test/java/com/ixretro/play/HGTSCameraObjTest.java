package com.ixretro.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceView;

import com.ixretro.playlibrary.SimulatedTSCamera;
import com.ixretro.playlibrary.TOCOPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The TS camera jobs through HGTSCameraObj against the TOCO_Player stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HGTSCameraObjTest {

    private static final String OWNER = "owner-uuid-0001";

    /** Keeps what each listener method received; listeners are held weakly, so the test keeps it. */
    static class Events extends HGTSCallback {
        HGTSAllConfigs configs;
        HGTSBatteryStatus battery;
        Integer connectFailed, pir, rec, volume, flip, format, upgrade, playback;
        boolean playing, audio, completed;
        String recordStarted, recordStopped;
        List<HGTSRecordInfo> records;

        @Override public void onGetAllConfigsResult(int i, HGTSAllConfigs c) { configs = c; }
        @Override public void onGetBatteryStatus(int i, HGTSBatteryStatus b) { battery = b; }
        @Override public void onConnectFailed(int code) { connectFailed = code; }
        @Override public void onSetMotionSensitivityResult(int i) { pir = i; }
        @Override public void onSetRecordInSDCard(int i) { rec = i; }
        @Override public void onSetVolumeResult(int i) { volume = i; }
        @Override public void onSetFlipResult(int i) { flip = i; }
        @Override public void onFormatResult(int i) { format = i; }
        @Override public void onUpgradeResult(int i) { upgrade = i; }
        @Override public void onStartPlay() { playing = true; }
        @Override public void onStartAudio() { audio = true; }
        @Override public void onStopAudio() { audio = false; }
        @Override public void onStartRecord(String path) { recordStarted = path; }
        @Override public void onStopRecord(String path) { recordStopped = path; }
        @Override public void onGetRecListResult(int i, List<HGTSRecordInfo> list) { records = list; }
        @Override public void onStartPlayback(int i) { playback = i; }
        @Override public void onPlaybackCompleted() { completed = true; }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static HGTSCameraObj connected(String did, Events events) throws InterruptedException {
        HGTSCameraObj camera = new HGTSCameraObj(did);
        camera.setCameraInfo(OWNER, "admin", 0);
        camera.addCallback(events);
        camera.connect();
        await(() -> events.configs != null && events.battery != null);
        return camera;
    }

    @Test
    public void provisionsByQRCode() throws Exception {
        String uuid = HGTSCameraObj.randomUUID();
        SimulatedTSCamera device = new SimulatedTSCamera("TSCAM-100001-QRADD", 3, 7, Collections.emptyList());
        device.scanQRCode(HGTSCameraObj.getWiFiQRCode("HomeWiFi", "secret", uuid, false));
        Object[] result = new Object[1];
        HGTSCameraObj.setCurrentWifiByQRCode(uuid, "admin",
                (err, did, u, channel, style) -> result[0] = Arrays.asList(err, did, u, channel, style));
        await(() -> result[0] != null);
        device.stop();

        assertEquals(Arrays.asList(0, "TSCAM-100001-QRADD", uuid, 3, 7), result[0]);
        assertEquals("admin", device.getConfig().getString("admin_pwd"));
    }

    @Test
    public void listsWiFiOfTheCameraAccessPoint() throws Exception {
        SimulatedTSCamera device = new SimulatedTSCamera("TSCAM-100002-APADD", 3, 7, Arrays.asList("HomeWiFi", "Office"));
        device.startAccessPoint();
        Object[] result = new Object[1];
        HGTSCameraObj.getWiFiList((err, ssids) -> result[0] = Arrays.asList(err, ssids));
        await(() -> result[0] != null);
        device.stop();

        assertEquals(Arrays.asList(0, Arrays.asList("HomeWiFi", "Office")), result[0]);
    }

    @Test
    public void connectsReadsAndChangesSettings() throws Exception {
        Events events = new Events();
        HGTSCameraObj camera = connected("TSCAM-200001-SETUP", events);
        assertEquals("1.0.3", events.configs.sw_ver);
        assertEquals(2, events.configs.pir_on);
        assertTrue(events.configs.sd_used > 0);
        assertEquals(86, events.battery.percent);
        assertEquals(TOCOPlayer.DEV_Battery_Status.DEV_BATTERY_NORMAL.ordinal(), events.battery.status);

        camera.setMotionSensitivity(3);
        camera.setRecordInSDCard(0);
        camera.setVolume(4, 8);
        camera.toggleFlip();
        camera.formatSDCard();
        await(() -> events.pir != null && events.rec != null && events.volume != null && events.flip != null && events.format != null);
        assertEquals(Arrays.asList(0, 0, 0, 0, 0), Arrays.asList(events.pir, events.rec, events.volume, events.flip, events.format));

        events.configs = null;
        camera.getAllConfigs();
        await(() -> events.configs != null);
        HGTSAllConfigs read = events.configs;
        assertEquals(Arrays.asList(3, 0, 4, 8, 0L), Arrays.asList(read.pir_on, read.rec_on, read.intercom_volume, read.ring_volume, read.sd_used));
        assertTrue(read.isFlip());
    }

    @Test
    public void playsLiveWithSoundTalkAndRecording() throws Exception {
        Events events = new Events();
        HGTSCameraObj camera = connected("TSCAM-300001-LIVE", events);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        camera.attachSurfaceView(new SurfaceView(activity));
        camera.startPlay();
        await(() -> events.playing);
        camera.toggleAudio();
        await(() -> events.audio);
        camera.startTalk();
        camera.stopTalk();

        // snapshot() is left out: Robolectric's legacy Bitmap cannot take RGB_565 pixels, and its
        // native graphics do not run on Linux Arm.
        File dir = Files.createTempDirectory("ts").toFile();
        camera.startRecord(dir.getPath());
        Thread.sleep(500);
        camera.stopRecord();
        assertEquals(events.recordStarted, events.recordStopped);
        File file = new File(events.recordStopped);
        assertEquals(dir, file.getParentFile());
        assertTrue(file.length() > 0);
    }

    @Test
    public void playsAnSDRecordUntilItEnds() throws Exception {
        Events events = new Events();
        HGTSCameraObj camera = connected("TSCAM-400001-SDREC", events);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        camera.getRecList(yesterday);
        await(() -> events.records != null);
        assertEquals(4, events.records.size());

        HGTSRecordInfo shortest = Collections.min(events.records, Comparator.comparingInt(r -> Integer.parseInt(r.last)));
        assertTrue(shortest.isAlarm());
        camera.startPlayback(shortest);
        await(() -> events.playback != null);
        assertEquals(0, (int) events.playback);
        long started = System.currentTimeMillis();
        await(() -> events.completed);
        assertTrue(System.currentTimeMillis() - started >= (Integer.parseInt(shortest.last) - 1) * 1000L);
        assertFalse(camera.mIsPlaybackPlaying);
    }

    @Test
    public void managesUsersAndUpgrades() throws Exception {
        Events events = new Events();
        HGTSCameraObj camera = connected("TSCAM-500001-USERS", events);
        camera.upgrade();
        await(() -> events.upgrade != null);
        assertEquals(0, (int) events.upgrade);
        events.configs = null;
        camera.getAllConfigs();
        await(() -> events.configs != null);
        assertEquals("1.0.5", events.configs.sw_ver);

        // The camera object has no user calls; the share screen's calls go to the player directly.
        long player = TOCOPlayer.TOCO_CreatePlayer(new Object());
        assertEquals(0, TOCOPlayer.TOCO_Connect(player, "TSCAM-500001-USERS", null, OWNER, "1.0.0", null, null));
        byte[] share = new byte[256];
        assertEquals(0, TOCOPlayer.TOCO_GetShareString(player, "friend-uuid", "Anna", 86400, 0, share));
        assertTrue(new String(share).trim().contains("TSCAM-500001-USERS"));
        assertEquals(Arrays.asList(OWNER, "friend-uuid"), userIds(player));
        assertEquals(0, TOCOPlayer.TOCO_RemoveUsers(player, "[\"friend-uuid\"]"));
        assertEquals(Collections.singletonList(OWNER), userIds(player));
        TOCOPlayer.TOCO_DestroyPlayer(player);
    }

    static List<String> userIds(long player) throws Exception {
        byte[] buffer = new byte[2048];
        assertEquals(0, TOCOPlayer.TOCO_GetUserList(player, buffer));
        JSONArray users = new JSONArray(new String(buffer).trim());
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < users.length(); i++) {
            ids.add(users.getJSONObject(i).getString("uuid"));
        }
        return ids;
    }
}
