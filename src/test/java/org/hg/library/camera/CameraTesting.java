package org.hg.library.camera;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.p2p.AlarmBean;
import com.p2p.MSG_GET_CURRENT_WIFI_RESP;
import com.p2p.MSG_GET_DATETIME_RESP;
import com.p2p.MSG_GET_DEVICE_VERSION_RESP;
import com.p2p.MSG_GET_USER_INFO2_RESP;
import com.p2p.REC_FILE_INFO;
import com.p2p.SEP2P_RESULT_WIFI_INFO;
import com.p2p.SimulatedCamera;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Opens sessions to the simulated camera and keeps what they report. */
class CameraTesting {
    static final String DID = SimulatedCamera.DID;

    /** The simulated camera back to factory state, awake again. */
    static void resetCamera() {
        CameraRegistry.closeAll();
        SimulatedCamera.find(DID).restoreFactory();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SimulatedCamera.REBOOT_MILLIS + 1));
    }

    /** Runs the main looper until done, for at most 10 s. */
    static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens a session through the registry as the screens do and waits for its answer. */
    static Events open(String did, String user, String password) {
        CameraRegistry.open(RuntimeEnvironment.getApplication(), did, user, password);
        Events events = new Events();
        CameraRegistry.getSession(did).addCallback(events);
        await("connect result", () -> events.connected || events.error != null);
        return events;
    }

    static class Events extends DeviceSession.PlaybackCallback {
        boolean connected;
        boolean disconnected;
        String error;
        Boolean login;
        Boolean setResult;
        Boolean timeResult;
        Boolean wifiResult;
        Boolean userResult;
        Boolean alarmSet;
        Boolean sdSet;
        Boolean formatted;
        Boolean deleted;
        Boolean recovered;
        boolean paramsLoaded;
        MSG_GET_DATETIME_RESP dateTime;
        MSG_GET_CURRENT_WIFI_RESP currentWifi;
        List<SEP2P_RESULT_WIFI_INFO> wifiList;
        MSG_GET_USER_INFO2_RESP users;
        AlarmBean alarm;
        SdCardRecordStatus sdCard;
        List<REC_FILE_INFO> records;
        MSG_GET_DEVICE_VERSION_RESP version;
        File snapshot;
        String recordPath;
        String recordFinished;
        Boolean audio;
        final List<Integer> progress = new ArrayList<>();
        final List<Integer> playbackStatus = new ArrayList<>();
        boolean playbackEnded;

        @Override
        public void onReady() {
            connected = true;
        }

        @Override
        public void onDisconnected() {
            disconnected = true;
        }

        @Override
        public void onFailure(String message) {
            error = message;
        }

        @Override
        public void onLoginResult(boolean result) {
            login = result;
        }

        @Override
        public void onCameraParamsLoaded() {
            paramsLoaded = true;
        }

        @Override
        public void onCameraParamsSet(boolean success) {
            setResult = success;
        }

        @Override
        public void onSetupResult(boolean result) {
            timeResult = result;
        }

        @Override
        public void onGetDateTime(MSG_GET_DATETIME_RESP resp) {
            dateTime = resp;
        }

        @Override
        public void onCurrentWifi(MSG_GET_CURRENT_WIFI_RESP resp) {
            currentWifi = resp;
        }

        @Override
        public void onWifiList(List<SEP2P_RESULT_WIFI_INFO> list) {
            wifiList = list;
        }

        @Override
        public void onWifiConfigResult(boolean success) {
            wifiResult = success;
        }

        @Override
        public void onUserInfo(MSG_GET_USER_INFO2_RESP resp) {
            users = resp;
        }

        @Override
        public void onUserResult(boolean success, String message) {
            userResult = success;
        }

        @Override
        public void onAlarmInfoLoaded(AlarmBean bean) {
            alarm = bean;
        }

        @Override
        public void onAlarmInfoSet(boolean success) {
            alarmSet = success;
        }

        @Override
        public void onSdCardStatus(SdCardRecordStatus status) {
            sdCard = status;
        }

        @Override
        public void onSetResult(boolean success) {
            sdSet = success;
        }

        @Override
        public void onFormatResult(boolean success) {
            formatted = success;
        }

        @Override
        public void onRecordListLoaded(List<REC_FILE_INFO> list) {
            records = list;
        }

        @Override
        public void onDeleteResult(boolean success) {
            deleted = success;
        }

        @Override
        public void onVersionReceived(MSG_GET_DEVICE_VERSION_RESP resp) {
            version = resp;
        }

        @Override
        public void onSnapshot(File file) {
            snapshot = file;
        }

        @Override
        public void onRecordStarted(boolean success, String path) {
            recordPath = success ? path : null;
        }

        @Override
        public void onRecordStopped(String path) {
            recordFinished = path;
        }

        @Override
        public void onAudioOpened() {
            audio = true;
        }

        @Override
        public void onAudioClosed() {
            audio = false;
        }

        @Override
        public void onRecoveryResult(boolean result) {
            recovered = result;
        }

        @Override
        public void onPlaybackProgress(int seconds) {
            progress.add(seconds);
        }

        @Override
        public void onPlaybackStatus(int reason) {
            playbackStatus.add(reason);
        }

        @Override
        public void onPlaybackEnded() {
            playbackEnded = true;
        }
    }
}
