package org.hg.library.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.example.samplesep2p_appsdk.CamObj;
import com.example.samplesep2p_appsdk.CameraEventBean;
import com.example.samplesep2p_appsdk.TouchedView;
import com.p2p.AlarmBean;
import com.p2p.MSG_GET_CURRENT_WIFI_RESP;
import com.p2p.MSG_GET_DATETIME_RESP;
import com.p2p.MSG_GET_DEVICE_VERSION_RESP;
import com.p2p.MSG_GET_FTP_INFO_RESP;
import com.p2p.MSG_GET_USER_INFO2_RESP;
import com.p2p.REC_FILE_INFO;
import com.p2p.SEP2P_RESULT_WIFI_INFO;
import com.p2p.SimulatedCamera;
import com.p2p.USER_INFO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One connection to a VIEW camera (DID, user, password). Requests run in order on a worker thread
 * of the session; results and state changes reach the {@link PlaybackCallback}s on the main
 * thread. The public fields mirror the camera's state as last read or as a screen is about to set
 * it with {@link #sendCommand(int)}.
 */
public class DeviceSession {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;
    public static final int STATUS_DISCONNECTED = 3;
    public static final int STATUS_WRONG_PASSWORD = 5;
    /** No camera with this DID answers (yet): worth retrying. */
    public static final int STATUS_NOT_FOUND = 6;
    /** The camera is there but busy, e.g. rebooting: worth retrying. */
    public static final int STATUS_BUSY = 7;

    /** sendCommand bits: which fields to send. */
    public static final int PARAM_RESOLUTION = 1;
    public static final int PARAM_BRIGHTNESS = 2;
    public static final int PARAM_SATURATION = 16;
    public static final int PARAM_POWER_FREQUENCY = 64;
    public static final int PARAM_FLIP = 128;
    public static final int PARAM_MIC_VOLUME = 1024;
    public static final int PARAM_SPEAKER_VOLUME = 2048;

    /** Offsets in minutes of the camera's time-zone table, by index. */
    private static final int[] TIME_ZONE_MINUTES = {-720, -660, -600, -570, -540, -480, -420, -360, -300, -240, -210,
            -180, -120, -60, 0, 60, 120, 180, 210, 240, 270, 300, 330, 345, 360, 390, 420, 480, 525, 540, 570, 600, 630,
            660, 720, 765, 780, 840};

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final List<PlaybackCallback> searchCallbacks = new CopyOnWriteArrayList<>();
    private static Thread searchThread;

    public final String did;
    private String user;
    private String password;
    private final Context context;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<PlaybackCallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile int status = STATUS_IDLE;
    private volatile SimulatedCamera device;
    private SimulatedCamera.Link link;
    private TouchedView view;
    private List<Byte> resolutions = new ArrayList<>();
    private Map<String, Integer> deviceParams;
    private int frameRate = 15;
    private boolean paused;
    private volatile OutputStream recordStream;
    private String recordPath;
    private long recordStart;
    private REC_FILE_INFO playbackRecord;
    private int liveRun;
    private int playbackRun;
    private volatile int audioRun;
    private volatile int talkRun;

    public boolean playing;
    public boolean recording;
    public boolean audioEnabled;
    public byte resolutionIndex;
    public byte flipMode;
    public int brightness;
    public int saturation;
    public int micVolume;
    public int speakerVolume;
    public int powerFrequency;
    public int playPosition;
    public boolean playbackOpened;

    public DeviceSession(Context context, String did, String user, String password) {
        this.context = context.getApplicationContext();
        this.did = did;
        this.user = user;
        this.password = password;
    }

    // listeners

    public void addCallback(PlaybackCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(PlaybackCallback callback) {
        callbacks.remove(callback);
    }

    public void addListener(PlaybackCallback callback) {
        addCallback(callback);
    }

    public void removeListener(PlaybackCallback callback) {
        removeCallback(callback);
    }

    public void registerCallback(PlaybackCallback callback) {
        addCallback(callback);
    }

    public void unregisterCallback(PlaybackCallback callback) {
        removeCallback(callback);
    }

    public void addPlaybackCallback(PlaybackCallback callback) {
        addCallback(callback);
    }

    public void removePlaybackCallback(PlaybackCallback callback) {
        removeCallback(callback);
    }

    private interface Call {
        void to(PlaybackCallback callback);
    }

    private void report(final Call call) {
        mainHandler.post(() -> {
            for (PlaybackCallback callback : callbacks) {
                call.to(callback);
            }
        });
    }

    // LAN search

    public static void addSearchCallback(PlaybackCallback callback) {
        searchCallbacks.add(callback);
    }

    public static void removeSearchCallback(PlaybackCallback callback) {
        searchCallbacks.remove(callback);
    }

    /** Asks the LAN for cameras once a second until {@link #stopSearch()}. */
    public static synchronized void startSearch() {
        if (searchThread != null) {
            return;
        }
        searchThread = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                for (String found : SimulatedCamera.search()) {
                    for (PlaybackCallback callback : searchCallbacks) {
                        callback.onDeviceFound(found);
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "camera-search");
        searchThread.start();
    }

    public static synchronized void stopSearch() {
        if (searchThread != null) {
            searchThread.interrupt();
            searchThread = null;
        }
    }

    /** A new file in dir for a picture of the camera did, named by the time: DID_yyyyMMdd_HHmmss_SSS.jpg. */
    public static File getFile(String dir, String did) {
        return newFile(dir, did, ".jpg");
    }

    private static File newFile(String dir, String did, String extension) {
        File folder = new File(dir);
        folder.mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(folder, did + "_" + time + extension);
    }

    // connection

    public int getStatus() {
        return status;
    }

    public boolean isConnected() {
        return status == STATUS_CONNECTED;
    }

    /** Reaches the camera and logs in; onConnected or onConnectFailed and onError follow. */
    public void connect() {
        if (status == STATUS_CONNECTING || status == STATUS_CONNECTED) {
            return;
        }
        status = STATUS_CONNECTING;
        report(c -> {
            c.onConnecting();
            c.onLoadingStarted();
        });
        worker.execute(() -> {
            SimulatedCamera camera = SimulatedCamera.find(did);
            final int result;
            if (camera == null) {
                result = STATUS_NOT_FOUND;
            } else if (!camera.answers()) {
                result = STATUS_BUSY;
            } else {
                link = new SimulatedCamera.Link() {
                    @Override
                    public void onEvent(int type) {
                        onDeviceEvent(type);
                    }

                    @Override
                    public void onClosed() {
                        if (!worker.isShutdown()) {
                            worker.execute(() -> dropConnection());
                        }
                    }
                };
                result = camera.login(user, password, link) < 0 ? STATUS_WRONG_PASSWORD : STATUS_CONNECTED;
            }
            if (result == STATUS_CONNECTED) {
                device = camera;
                readParams();
            }
            status = result;
            if (result == STATUS_CONNECTED) {
                report(PlaybackCallback::onConnected);
            } else {
                final String message = errorMessage(result);
                report(c -> {
                    c.onConnectFailed();
                    c.onError(message);
                });
            }
        });
    }

    private static String errorMessage(int status) {
        switch (status) {
            case STATUS_WRONG_PASSWORD:
                return "wrong user name or password";
            case STATUS_NOT_FOUND:
                return "camera not online";
            case STATUS_BUSY:
                return "camera busy";
            default:
                return "not connected";
        }
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    public void disconnect() {
        if (status == STATUS_CONNECTING || status == STATUS_CONNECTED) {
            status = STATUS_DISCONNECTED;
        }
        // A released session dropped its connection as it was released.
        if (worker.isShutdown()) {
            return;
        }
        worker.execute(() -> {
            if (device != null) {
                device.logout(link);
            }
            dropConnection();
        });
    }

    /** Runs on the worker: ends streams and tells the screens. */
    private void dropConnection() {
        boolean wasConnected = device != null;
        device = null;
        closeRecordStream(recordStream);
        if (status == STATUS_CONNECTED) {
            status = STATUS_DISCONNECTED;
        }
        mainHandler.post(() -> {
            stopTicking();
            if (recording) {
                recording = false;
                for (PlaybackCallback callback : callbacks) {
                    callback.onRecordFinished(recordPath);
                }
            }
            if (wasConnected) {
                for (PlaybackCallback callback : callbacks) {
                    callback.onDisconnected();
                }
            }
        });
    }

    /** Stops the tickers and shuts the worker down; the session is not used again. */
    void release() {
        stopTicking();
        disconnect();
        worker.shutdown();
    }

    /**
     * Runs a request on the worker while connected; when not connected, onError says so.
     */
    private boolean request(final Runnable work) {
        if (!isConnected()) {
            report(c -> c.onError(errorMessage(status)));
            return false;
        }
        worker.execute(() -> {
            if (device != null) {
                work.run();
            }
        });
        return true;
    }

    private void onDeviceEvent(final int type) {
        final AlarmBean alarm = device == null ? null : device.getAlarm();
        report(c -> c.onAlarm(alarm));
        Intent intent = new Intent(CameraEventBean.ACTION).setPackage(context.getPackageName());
        intent.putExtra("bean", new CameraEventBean(did, type, null, 0));
        context.sendBroadcast(intent);
    }

    /** The picture of the camera's last alarm, on the worker; false when there is none or no connection. */
    public void getAlarmBitmap(final CamObj.GetAlarmBitmapCallback callback) {
        worker.execute(() -> {
            SimulatedCamera camera = device;
            Bitmap bitmap = camera == null ? null : camera.getAlarmPicture();
            callback.onGetAlarmBitmap(bitmap != null, bitmap);
        });
    }

    // view

    public void attachView(TouchedView view) {
        if (this.view != null && this.view != view) {
            this.view.deattachCamera();
        }
        this.view = view;
        view.attachCamera(this);
    }

    public void setTouchedView(TouchedView view) {
        attachView(view);
    }

    public void detachView(TouchedView view) {
        if (this.view == view) {
            this.view = null;
        }
    }

    // live video

    /** Starts the live stream into the attached view; onPlaying follows. */
    public void startLive() {
        if (playing || !isConnected()) {
            return;
        }
        paused = false;
        playing = true;
        final int run = ++liveRun;
        report(PlaybackCallback::onPlaying);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (run != liveRun || !playing) {
                    return;
                }
                worker.execute(() -> readFrame());
                mainHandler.postDelayed(this, 1000 / Math.max(frameRate, 1));
            }
        });
    }

    public void startVideo() {
        startLive();
    }

    public void start() {
        startLive();
    }

    public void resume() {
        startLive();
    }

    public boolean isPaused() {
        return paused;
    }

    /** Stops the live stream; {@link #resume()} starts it again. */
    public void stopPlay() {
        if (playing) {
            paused = true;
        }
        stopTicking();
    }

    private void stopTicking() {
        playing = false;
        liveRun++;
        playbackRun++;
    }

    /** Worker: one frame from the camera into the view and the recording. */
    private void readFrame() {
        if (device == null) {
            return;
        }
        byte[] frame = device.readVideoFrame();
        final Bitmap bitmap = BitmapFactory.decodeByteArray(frame, 0, frame.length);
        if (recordStream != null) {
            try {
                recordStream.write(frame);
            } catch (IOException e) {
                closeRecordStream(recordStream);
            }
        }
        mainHandler.post(() -> {
            if (view != null) {
                view.showFrame(bitmap);
            }
        });
    }

    /** Plays the camera's sound on the phone until disableAudio; onAudioEnabled follows. */
    public void enableAudio() {
        audioEnabled = true;
        final int run = ++audioRun;
        new Thread(() -> playAudio(run), "camera-audio").start();
        report(PlaybackCallback::onAudioEnabled);
    }

    /** Audio thread: the camera's sound frames into the phone's speaker while run is current. */
    private void playAudio(int run) {
        int size = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack speaker = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        speaker.play();
        SimulatedCamera camera;
        while (run == audioRun && (camera = device) != null) {
            byte[] frame = camera.readAudioFrame();
            speaker.write(ByteBuffer.wrap(frame), frame.length, AudioTrack.WRITE_BLOCKING);
        }
        speaker.release();
    }

    public void startAudio() {
        enableAudio();
    }

    public void disableAudio() {
        audioEnabled = false;
        audioRun++;
        report(PlaybackCallback::onAudioDisabled);
    }

    public void stopAudio() {
        disableAudio();
    }

    public void toggleAudio() {
        if (audioEnabled) {
            disableAudio();
        } else {
            enableAudio();
        }
    }

    /** Sends the phone's microphone to the camera until stopTalk; onTalkStateChanged follows. */
    public void startTalk() {
        final int run = ++talkRun;
        new Thread(() -> talk(run), "camera-talk").start();
        report(c -> c.onTalkStateChanged(true));
    }

    public void stopTalk() {
        talkRun++;
        report(c -> c.onTalkStateChanged(false));
    }

    /** Talk thread: the microphone (none without RECORD_AUDIO) to the camera while run is current. */
    private void talk(int run) {
        int size = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord mic = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        if (mic.getState() == AudioRecord.STATE_INITIALIZED) {
            mic.startRecording();
            byte[] buffer = new byte[SimulatedCamera.AUDIO_FRAME_BYTES];
            SimulatedCamera camera;
            while (run == talkRun && (camera = device) != null) {
                int read = mic.read(buffer, 0, buffer.length);
                if (read > 0) {
                    camera.talk(buffer, read);
                }
            }
            mic.stop();
        }
        mic.release();
    }

    /** Saves the next frame as getFile(dir, did); onSnapshotTaken follows. */
    public void takeSnapshot(final String dir) {
        request(() -> {
            byte[] frame = device.readVideoFrame();
            final File file = getFile(dir, did);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(frame);
            } catch (IOException e) {
                report(c -> c.onError(e.getMessage()));
                return;
            }
            report(c -> c.onSnapshotTaken(file));
        });
    }

    public void snapshot(String dir) {
        takeSnapshot(dir);
    }

    /** Writes the live stream into DID_time.mp4 in dir until stopRecord; onRecordingTime every second. */
    public void startRecord(final String dir) {
        if (recording) {
            return;
        }
        final File file = newFile(dir, did, ".mp4");
        try {
            recordStream = new FileOutputStream(file);
        } catch (IOException e) {
            report(c -> c.onRecordStateChanged(false, file.getAbsolutePath()));
            return;
        }
        recording = true;
        recordPath = file.getAbsolutePath();
        recordStart = SystemClock.elapsedRealtime();
        report(c -> c.onRecordStateChanged(true, recordPath));
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recording) {
                    final int seconds = (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000);
                    report(c -> c.onRecordingTime(seconds));
                    mainHandler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    public void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        final String path = recordPath;
        final OutputStream stream = recordStream;
        worker.execute(() -> {
            closeRecordStream(stream);
            report(c -> c.onRecordFinished(path));
        });
    }

    private void closeRecordStream(OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            if (recordStream == stream) {
                recordStream = null;
            }
        }
    }

    // pan and tilt

    public void ptzUp() {
        request(() -> device.move(0));
    }

    public void ptzDown() {
        request(() -> device.move(1));
    }

    public void ptzLeft() {
        request(() -> device.move(2));
    }

    public void ptzRight() {
        request(() -> device.move(3));
    }

    public void turnUp() {
        ptzUp();
    }

    public void turnDown() {
        ptzDown();
    }

    public void turnLeft() {
        ptzLeft();
    }

    public void turnRight() {
        ptzRight();
    }

    public void recover() {
        request(() -> {
            final boolean recovered = device.recover();
            report(c -> c.onRecoveryResult(recovered));
        });
    }

    // parameters

    /** Worker: reads the camera's parameters into the fields. */
    private void readParams() {
        final Map<String, Integer> params = device.getParams();
        final List<Byte> list = new ArrayList<>();
        for (byte index : device.getResolutions()) {
            list.add(index);
        }
        mainHandler.post(() -> {
            deviceParams = params;
            resolutions = list;
            refreshResolutionState();
            brightness = params.get("brightness");
            saturation = params.get("saturation");
            micVolume = params.get("mic_volume");
            speakerVolume = params.get("speaker_volume");
            powerFrequency = params.get("power_frequency");
        });
    }

    /**
     * Sets the frame rate of the live video (stream 0, the main one, is the only one the camera
     * has) of the live video and reads the parameters:
     * onParamsResult, onParamsLoaded and onResolutionChanged follow.
     */
    public void requestParams(int stream, int frameRate) {
        this.frameRate = frameRate;
        requestParams();
    }

    public void requestParams() {
        if (!isConnected()) {
            report(c -> c.onParamsResult(false));
            return;
        }
        worker.execute(() -> {
            final boolean ok = device != null;
            if (ok) {
                readParams();
            }
            report(c -> {
                c.onParamsResult(ok);
                if (ok) {
                    c.onParamsLoaded();
                    c.onResolutionChanged();
                }
            });
        });
    }

    public void startStream(int stream, int frameRate) {
        requestParams(stream, frameRate);
    }

    public void fetchParams() {
        requestParams();
    }

    public void requestCameraParams() {
        requestParams();
    }

    public List<Byte> getResolutions() {
        return resolutions;
    }

    /** Resolution and flip as the camera last reported them. */
    public void refreshResolutionState() {
        if (deviceParams != null) {
            resolutionIndex = deviceParams.get("resolution").byteValue();
            flipMode = deviceParams.get("flip").byteValue();
        }
    }

    /** Sends the fields named by the PARAM_ bits; onSetParamsResult and, for resolution or flip, onResolutionChanged follow. */
    public void sendCommand(final int mask) {
        final int[] values = {resolutionIndex, brightness, saturation, powerFrequency, flipMode, micVolume, speakerVolume};
        final int[] bits = {PARAM_RESOLUTION, PARAM_BRIGHTNESS, PARAM_SATURATION, PARAM_POWER_FREQUENCY, PARAM_FLIP,
                PARAM_MIC_VOLUME, PARAM_SPEAKER_VOLUME};
        final String[] names = {"resolution", "brightness", "saturation", "power_frequency", "flip", "mic_volume",
                "speaker_volume"};
        if (!request(() -> {
            for (int i = 0; i < bits.length; i++) {
                if ((mask & bits[i]) != 0) {
                    device.setParam(names[i], values[i]);
                }
            }
            readParams();
            report(c -> {
                c.onSetParamsResult(true);
                if ((mask & (PARAM_RESOLUTION | PARAM_FLIP)) != 0) {
                    c.onResolutionChanged();
                }
            });
        })) {
            report(c -> c.onSetParamsResult(false));
        }
    }

    public void sendParam(int mask) {
        sendCommand(mask);
    }

    public void setParams(int mask) {
        sendCommand(mask);
    }

    public void setCameraParams(int mask) {
        sendCommand(mask);
    }

    // time

    public static List<TimeZone> getTimeZoneList() {
        List<TimeZone> zones = new ArrayList<>();
        for (int i = 0; i < TIME_ZONE_MINUTES.length; i++) {
            zones.add(TimeZone.getTimeZone(getTimeZoneName(i)));
        }
        return zones;
    }

    /** "GMT+05:30" for the table entry index. */
    public static String getTimeZoneName(int index) {
        int minutes = TIME_ZONE_MINUTES[index];
        return String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60,
                Math.abs(minutes) % 60);
    }

    /** The table entry with the zone's offset now (daylight saving included), else the nearest. */
    public static int getTimeZoneIndex(TimeZone zone) {
        int minutes = zone.getOffset(System.currentTimeMillis()) / 60000;
        int best = 0;
        for (int i = 1; i < TIME_ZONE_MINUTES.length; i++) {
            if (Math.abs(TIME_ZONE_MINUTES[i] - minutes) < Math.abs(TIME_ZONE_MINUTES[best] - minutes)) {
                best = i;
            }
        }
        return best;
    }

    public static int getTimeZoneCode(TimeZone zone) {
        return getTimeZoneIndex(zone);
    }

    /** onGetDateTime follows. */
    public void requestDateTime() {
        request(() -> {
            final MSG_GET_DATETIME_RESP resp = new MSG_GET_DATETIME_RESP((int) (device.getClock() / 1000),
                    device.getTimeZoneIndex());
            report(c -> c.onGetDateTime(resp));
        });
    }

    /**
     * Sets the camera's clock to millis in the zone timeZoneIndex; offsetMillis is that zone's
     * offset now and must agree with the table. onSetDateTimeResult follows.
     */
    public void setDateTime(final long millis, final int offsetMillis, final int timeZoneIndex) {
        final boolean valid = timeZoneIndex >= 0 && timeZoneIndex < TIME_ZONE_MINUTES.length
                && TIME_ZONE_MINUTES[timeZoneIndex] * 60000 == offsetMillis;
        if (!request(() -> {
            if (valid) {
                device.setClock(millis, timeZoneIndex);
            }
            report(c -> c.onSetDateTimeResult(valid));
        })) {
            report(c -> c.onSetDateTimeResult(false));
        }
    }

    public void syncTime(long millis, int offsetMillis, int timeZoneCode) {
        setDateTime(millis, offsetMillis, timeZoneCode);
    }

    // Wi-Fi

    /** onCurrentWifi then onWifiList follow. */
    public void scanWifi() {
        request(() -> {
            final MSG_GET_CURRENT_WIFI_RESP current = device.getCurrentWifi();
            final List<SEP2P_RESULT_WIFI_INFO> list = device.scanWifi();
            report(c -> {
                c.onCurrentWifi(current);
                c.onWifiList(list);
            });
        });
    }

    /** onSetWifiResult follows. */
    public void setWifi(final SEP2P_RESULT_WIFI_INFO wifi, final String wifiPassword) {
        if (!request(() -> {
            final boolean ok = device.setWifi(wifi.getSSID(), wifiPassword);
            report(c -> c.onSetWifiResult(ok));
        })) {
            report(c -> c.onSetWifiResult(false));
        }
    }

    // users

    /** onUserInfo follows. */
    public void requestUserInfo() {
        request(() -> {
            USER_INFO[] users = device.getUsers();
            int current = -1;
            int canAddDel = 0;
            for (USER_INFO info : users) {
                if (info.getUserName().equals(user)) {
                    current = info.getnUserID();
                    canAddDel = info.getnUserRoleID() == 3 ? 1 : 0;
                }
            }
            final MSG_GET_USER_INFO2_RESP resp = new MSG_GET_USER_INFO2_RESP(users, current, canAddDel);
            report(c -> c.onUserInfo(resp));
        });
    }

    private interface UserChange {
        String apply();
    }

    private void changeUser(final UserChange change) {
        if (!request(() -> {
            final String error = change.apply();
            report(c -> c.onUserResult(error == null, error));
        })) {
            report(c -> c.onUserResult(false, errorMessage(status)));
        }
    }

    /** onUserResult follows for each of these. */
    public void addUser(final String name, final String pwd, final int role) {
        changeUser(() -> device.addUser(name, pwd, role));
    }

    public void editUser(final int id, final String name, final String pwd, final int role) {
        changeUser(() -> device.editUser(id, name, pwd, role));
    }

    public void deleteUser(final int id, String name, String pwd, int role) {
        changeUser(() -> device.deleteUser(id));
    }

    /** The credentials this session logs in with next time. */
    public void updateLoginInfo(String did, String user, String password) {
        if (this.did.equals(did)) {
            this.user = user;
            this.password = password;
        }
    }

    // alarm and FTP

    public void requestAlarmInfo() {
        request(() -> {
            final AlarmBean alarm = device.getAlarm();
            report(c -> c.onAlarmInfoLoaded(alarm));
        });
    }

    public void setAlarmInfo(final AlarmBean alarm) {
        if (!request(() -> {
            device.setAlarm(alarm);
            report(c -> c.onAlarmInfoSet(true));
        })) {
            report(c -> c.onAlarmInfoSet(false));
        }
    }

    public void requestFtpInfo() {
        request(() -> {
            final MSG_GET_FTP_INFO_RESP info = device.getFtp();
            report(c -> c.onFtpInfo(info));
        });
    }

    /** uploadInterval 0: upload each alarm as it happens. */
    public void setFtpInfo(final String server, final int port, final String ftpUser, final String ftpPassword,
                           final String dir, final int mode, int uploadInterval) {
        if (!request(() -> {
            device.setFtp(server, port, ftpUser, ftpPassword, dir, mode);
            report(c -> c.onSetFtpInfoResult(true));
        })) {
            report(c -> c.onSetFtpInfoResult(false));
        }
    }

    public void testFtp() {
        if (!request(() -> {
            final boolean ok = device.testFtp();
            report(c -> c.onFtpTestResult(ok));
        })) {
            report(c -> c.onFtpTestResult(false));
        }
    }

    // SD card

    /** onStatusUpdate then onSdCardCheckDone follow. */
    public void queryStatus() {
        if (!request(() -> {
            final SdCardRecordStatus sdCard = device.getSdCard();
            report(c -> {
                c.onStatusUpdate(sdCard);
                c.onSdCardCheckDone();
            });
        })) {
            report(PlaybackCallback::onSdCardCheckDone);
        }
    }

    public void refreshSdCardStatus() {
        queryStatus();
    }

    /** onSetResult follows. */
    public void saveSettings(final int coverInSdCard, final int recordTimeLen) {
        if (!request(() -> {
            device.setRecordSettings(coverInSdCard, recordTimeLen);
            report(c -> c.onSetResult(true));
        })) {
            report(c -> c.onSetResult(false));
        }
    }

    public void formatSdCard() {
        if (!request(() -> {
            final boolean ok = device.formatSdCard();
            report(c -> c.onFormatResult(ok));
        })) {
            report(c -> c.onFormatResult(false));
        }
    }

    /**
     * Page (from 1) of the recordings of one type (1 plan, 2 alarm) on the day of date, newest
     * first: onRecordsLoaded follows. False when not connected; then nothing follows.
     */
    public boolean loadRecords(Calendar date, final int type, final int page, final int pageSize) {
        if (!isConnected()) {
            return false;
        }
        final String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
        return request(() -> {
            List<REC_FILE_INFO> all = device.getRecords(day, type);
            final List<REC_FILE_INFO> list = new ArrayList<>();
            for (int i = all.size() - 1 - (page - 1) * pageSize; i >= 0 && list.size() < pageSize; i--) {
                list.add(all.get(i));
            }
            report(c -> c.onRecordsLoaded(list));
        });
    }

    public boolean queryRecords(Calendar date, int type, int page, int pageSize) {
        return loadRecords(date, type, page, pageSize);
    }

    /** onDeleteResult follows. */
    public void deleteFile(final REC_FILE_INFO record) {
        if (!request(() -> {
            final boolean ok = device.deleteRecord(record.getchFilePath());
            report(c -> c.onDeleteResult(ok));
        })) {
            report(c -> c.onDeleteResult(false));
        }
    }

    public void deleteRecord(REC_FILE_INFO record) {
        deleteFile(record);
    }

    // playback of SD recordings

    /**
     * Plays record from second position into view: onPlaybackReady, then onPlaybackProgress each
     * second, and at the end onPlaybackStatus(1) and onPlaybackEnded. A record the camera does not
     * have gives onPlaybackStatus(12).
     */
    public void startRecordPlayback(final REC_FILE_INFO record, final int position, TouchedView view) {
        stopTicking();
        attachView(view);
        if (!request(() -> {
            final REC_FILE_INFO found = device.getRecord(record.getchFilePath());
            mainHandler.post(() -> {
                if (found == null) {
                    for (PlaybackCallback callback : callbacks) {
                        callback.onPlaybackStatus(12);
                    }
                    return;
                }
                playbackRecord = found;
                playbackOpened = true;
                playing = true;
                playPosition = Math.max(0, Math.min(position, found.getnTimeLen_sec()));
                for (PlaybackCallback callback : callbacks) {
                    callback.onPlaybackReady();
                }
                final int run = ++playbackRun;
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (run != playbackRun || !playing) {
                            return;
                        }
                        worker.execute(() -> readFrame());
                        playPosition++;
                        if (playPosition >= playbackRecord.getnTimeLen_sec()) {
                            playPosition = playbackRecord.getnTimeLen_sec();
                            stopTicking();
                            for (PlaybackCallback callback : callbacks) {
                                callback.onPlaybackStatus(1);
                                callback.onPlaybackEnded();
                            }
                            return;
                        }
                        for (PlaybackCallback callback : callbacks) {
                            callback.onPlaybackProgress(playPosition);
                        }
                        mainHandler.postDelayed(this, 1000);
                    }
                }, 1000);
            });
        })) {
            report(c -> c.onPlaybackStatus(-1));
        }
    }

    public void stopRecordPlayback(REC_FILE_INFO record, TouchedView view) {
        stopPlayback();
    }

    /** Pauses the playback; playPosition stays where it was. */
    public void stopPlayback() {
        if (playbackOpened) {
            stopTicking();
        }
    }

    public void closePlayback() {
        stopPlayback();
        playbackOpened = false;
        playbackRecord = null;
    }

    // device

    /** True when the request went out; the camera then drops the connection. */
    public boolean reboot() {
        return request(() -> device.reboot());
    }

    public boolean restoreFactory() {
        return request(() -> device.restoreFactory());
    }

    public void queryVersion() {
        request(() -> {
            final MSG_GET_DEVICE_VERSION_RESP version = device.getVersion();
            report(c -> c.onVersionReceived(version));
        });
    }

    /**
     * What a session reports. Every method is empty; where screens name one event two ways, the
     * name the session calls hands on to the other.
     */
    public static class PlaybackCallback {
        public void onDeviceFound(String did) {
        }

        public void onConnecting() {
        }

        public void onLoadingStarted() {
        }

        public void onConnected() {
            onReady();
        }

        public void onReady() {
        }

        public void onConnectFailed() {
        }

        public void onDisconnected() {
        }

        public void onError(String message) {
            onFailure(message);
        }

        public void onFailure(String message) {
        }

        public void onParamsResult(boolean result) {
            onLoginResult(result);
        }

        public void onLoginResult(boolean result) {
        }

        public void onParamsLoaded() {
            onCameraParamsLoaded();
        }

        public void onCameraParamsLoaded() {
        }

        public void onSetParamsResult(boolean success) {
            onCameraParamsSet(success);
        }

        public void onCameraParamsSet(boolean success) {
        }

        public void onResolutionChanged() {
        }

        public void onSetDateTimeResult(boolean success) {
            onTimeSyncResult(success);
        }

        public void onTimeSyncResult(boolean result) {
            onSetupResult(result);
        }

        public void onSetupResult(boolean result) {
        }

        public void onGetDateTime(MSG_GET_DATETIME_RESP resp) {
        }

        public void onPlaying() {
        }

        public void onAudioEnabled() {
            onAudioOpened();
        }

        public void onAudioOpened() {
        }

        public void onAudioDisabled() {
            onAudioClosed();
        }

        public void onAudioClosed() {
        }

        public void onTalkStateChanged(boolean talking) {
        }

        public void onSnapshotTaken(File file) {
            onSnapshot(file);
        }

        public void onSnapshot(File file) {
        }

        public void onRecordStateChanged(boolean recording, String path) {
            onRecordStarted(recording, path);
        }

        public void onRecordStarted(boolean success, String path) {
        }

        public void onRecordFinished(String path) {
            onRecordStopped(path);
        }

        public void onRecordStopped(String path) {
        }

        public void onRecordingTime(int seconds) {
        }

        public void onRecoveryResult(boolean recovered) {
        }

        public void onAlarm(AlarmBean alarm) {
        }

        public void onAlarmInfoLoaded(AlarmBean alarm) {
        }

        public void onAlarmInfoSet(boolean success) {
        }

        public void onFtpInfo(MSG_GET_FTP_INFO_RESP info) {
        }

        public void onSetFtpInfoResult(boolean success) {
        }

        public void onFtpTestResult(boolean success) {
        }

        public void onUserInfo(MSG_GET_USER_INFO2_RESP resp) {
        }

        public void onUserResult(boolean success, String error) {
        }

        public void onVersionReceived(MSG_GET_DEVICE_VERSION_RESP resp) {
        }

        public void onCurrentWifi(MSG_GET_CURRENT_WIFI_RESP resp) {
        }

        public void onWifiList(List<SEP2P_RESULT_WIFI_INFO> list) {
        }

        public void onSetWifiResult(boolean success) {
            onWifiConfigResult(success);
        }

        public void onWifiConfigResult(boolean success) {
        }

        public void onStatusUpdate(SdCardRecordStatus status) {
            onSdCardStatus(status);
        }

        public void onSdCardStatus(SdCardRecordStatus status) {
        }

        public void onSdCardCheckDone() {
        }

        public void onSetResult(boolean success) {
        }

        public void onFormatResult(boolean success) {
        }

        public void onRecordsLoaded(List<REC_FILE_INFO> records) {
            onRecordListLoaded(records);
        }

        public void onRecordListLoaded(List<REC_FILE_INFO> records) {
        }

        public void onDeleteResult(boolean success) {
        }

        public void onPlaybackReady() {
        }

        public void onPlaybackProgress(int seconds) {
        }

        public void onPlaybackStatus(int reason) {
        }

        public void onPlaybackEnded() {
        }
    }
}
