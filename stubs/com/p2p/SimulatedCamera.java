package com.p2p;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

import org.hg.library.camera.SdCardRecordStatus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for a VIEW IP camera and the native P2P SDK that reaches it (neither is served). One
 * simulated camera, in this process, on the "LAN": it keeps its own state (users, video
 * parameters, clock and time zone, Wi-Fi, alarm and FTP settings, an SD card with recordings,
 * firmware version, pan/tilt position) and answers every request from that state, so what is set
 * is what is read back. Its video is a plain test frame whose colour follows brightness and
 * saturation; its sound is a test tone, and it keeps what clients say through it. Calls block
 * like requests over the network; callers run them off the main thread.
 */
public class SimulatedCamera {
    /** The camera on this LAN. */
    public static final String DID = "VIEW-000288-MJDSP";
    /** How long a reboot keeps the camera from answering. */
    public static final long REBOOT_MILLIS = 3000;
    /** Bytes in a frame of sound, either way: 40 ms of 16-bit mono PCM at 8000 Hz. */
    public static final int AUDIO_FRAME_BYTES = 640;
    /** Entries of its time-zone table (GMT-12:00 to GMT+14:00). */
    private static final int TIME_ZONE_COUNT = 38;

    private static final SimulatedCamera camera = new SimulatedCamera(DID);

    /** What a connected client hears from the camera without asking. */
    public interface Link {
        /** Event types: 1 motion, 2 alarm input, 3 sound. */
        void onEvent(int type);

        void onClosed();
    }

    private final String did;
    private final List<Link> links = new ArrayList<>();
    private final Map<String, Integer> params = new LinkedHashMap<>();
    private final List<USER_INFO> users = new ArrayList<>();
    private final List<REC_FILE_INFO> records = new ArrayList<>();
    private int nextUserId;
    private long clockOffsetMillis;
    private int timeZoneIndex;
    private String wifiSsid;
    private AlarmBean alarm;
    private MSG_GET_FTP_INFO_RESP ftp;
    private int sdCardStatus;
    private int recordTimeLen;
    private int coverInSdCard;
    private int pan;
    private int tilt;
    private long busyUntil;
    private Bitmap alarmPicture;
    private final ByteArrayOutputStream heard = new ByteArrayOutputStream();

    private SimulatedCamera(String did) {
        this.did = did;
        resetState();
    }

    /** DIDs of the cameras that answer a LAN search. */
    public static synchronized List<String> search() {
        List<String> found = new ArrayList<>();
        if (camera.answers()) {
            found.add(camera.did);
        }
        return found;
    }

    /** The camera with this DID; null when none is known. */
    public static SimulatedCamera find(String did) {
        return camera.did.equals(did) ? camera : null;
    }

    /** False while the camera reboots. */
    public synchronized boolean answers() {
        return SystemClock.elapsedRealtime() >= busyUntil;
    }

    /** The id of the user, or -1 for a wrong user name or password. */
    public synchronized int login(String user, String password, Link link) {
        for (USER_INFO info : users) {
            if (info.getUserName().equals(user) && info.getUserPwd().equals(password)) {
                links.add(link);
                return info.getnUserID();
            }
        }
        return -1;
    }

    public synchronized void logout(Link link) {
        links.remove(link);
    }

    // video parameters: resolution, brightness, saturation, flip, mic_volume, speaker_volume, power_frequency

    public synchronized Map<String, Integer> getParams() {
        return new LinkedHashMap<>(params);
    }

    public synchronized void setParam(String name, int value) {
        if (params.containsKey(name)) {
            params.put(name, value);
        }
    }

    /** Resolution indexes this camera can stream. */
    public byte[] getResolutions() {
        return new byte[]{2, 4, 6};
    }

    /** A frame of the live stream, JPEG-encoded. */
    public synchronized byte[] readVideoFrame() {
        int level = params.get("brightness");
        int tint = params.get("saturation") / 2;
        Bitmap frame = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(level, Math.max(level - tint, 0), Math.max(level - tint, 0)));
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        new Canvas(frame).drawRect(70 + pan, 35 + tilt, 90 + pan, 55 + tilt, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /** The next frame of the live sound (a 500 Hz tone); it comes when due, one every 40 ms. */
    public byte[] readAudioFrame() {
        try {
            Thread.sleep(40);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        byte[] frame = new byte[AUDIO_FRAME_BYTES];
        for (int i = 0; i < frame.length / 2; i++) {
            short sample = (short) (8000 * Math.sin(2 * Math.PI * i / 16));
            frame[2 * i] = (byte) sample;
            frame[2 * i + 1] = (byte) (sample >> 8);
        }
        return frame;
    }

    /** Plays what a client says (PCM as in {@link #AUDIO_FRAME_BYTES}) on its speaker and keeps it. */
    public synchronized void talk(byte[] pcm, int length) {
        heard.write(pcm, 0, length);
    }

    /** All that clients have said through it. */
    public synchronized byte[] getHeard() {
        return heard.toByteArray();
    }

    /** Direction: 0 up, 1 down, 2 left, 3 right. */
    public synchronized void move(int direction) {
        if (direction < 2) {
            tilt = Math.max(-30, Math.min(30, tilt + (direction == 0 ? -5 : 5)));
        } else {
            pan = Math.max(-60, Math.min(60, pan + (direction == 2 ? -5 : 5)));
        }
    }

    /** Moves back to the home position; true once there. */
    public synchronized boolean recover() {
        pan = 0;
        tilt = 0;
        return true;
    }

    public synchronized int[] getPosition() {
        return new int[]{pan, tilt};
    }

    // clock

    public synchronized long getClock() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    public synchronized int getTimeZoneIndex() {
        return timeZoneIndex;
    }

    /** False for an index outside its table of zones. */
    public synchronized boolean setClock(long millis, int timeZoneIndex) {
        if (timeZoneIndex < 0 || timeZoneIndex >= TIME_ZONE_COUNT) {
            return false;
        }
        clockOffsetMillis = millis - System.currentTimeMillis();
        this.timeZoneIndex = timeZoneIndex;
        return true;
    }

    // Wi-Fi

    public List<SEP2P_RESULT_WIFI_INFO> scanWifi() {
        List<SEP2P_RESULT_WIFI_INFO> list = new ArrayList<>();
        list.add(new SEP2P_RESULT_WIFI_INFO("HomeNet", "-48"));
        list.add(new SEP2P_RESULT_WIFI_INFO("HomeNet-5G", "-61"));
        list.add(new SEP2P_RESULT_WIFI_INFO("Neighbour", "-83"));
        return list;
    }

    public synchronized MSG_GET_CURRENT_WIFI_RESP getCurrentWifi() {
        return new MSG_GET_CURRENT_WIFI_RESP(wifiSsid == null ? "" : wifiSsid, wifiSsid == null ? 0 : 1);
    }

    /** Joins a network in range; WPA needs a password of 8 characters or more. */
    public synchronized boolean setWifi(String ssid, String password) {
        for (SEP2P_RESULT_WIFI_INFO info : scanWifi()) {
            if (info.getSSID().equals(ssid) && password.length() >= 8) {
                wifiSsid = ssid;
                return true;
            }
        }
        return false;
    }

    /** Wi-Fi credentials played as a sound wave near the camera: it joins that network as with setWifi. */
    public static void hearSoundWave(String ssid, String password) {
        camera.setWifi(ssid, password);
    }

    // users

    public synchronized USER_INFO[] getUsers() {
        return users.toArray(new USER_INFO[0]);
    }

    /** Null when done, else why not. */
    public synchronized String addUser(String name, String password, int role) {
        if (users.size() >= 8) {
            return "user list full";
        }
        if (indexOf(name) >= 0) {
            return "user exists";
        }
        users.add(new USER_INFO(nextUserId++, name, password, role));
        return null;
    }

    public synchronized String editUser(int id, String name, String password, int role) {
        int other = indexOf(name);
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getnUserID() == id) {
                if (other >= 0 && other != i) {
                    return "user exists";
                }
                users.set(i, new USER_INFO(id, name, password, role));
                return null;
            }
        }
        return "no such user";
    }

    public synchronized String deleteUser(int id) {
        if (id == 0) {
            return "the administrator cannot be deleted";
        }
        for (Iterator<USER_INFO> it = users.iterator(); it.hasNext(); ) {
            if (it.next().getnUserID() == id) {
                it.remove();
                return null;
            }
        }
        return "no such user";
    }

    private int indexOf(String name) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getUserName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    // alarm

    public synchronized AlarmBean getAlarm() {
        return copy(alarm);
    }

    public synchronized void setAlarm(AlarmBean alarm) {
        this.alarm = copy(alarm);
    }

    /** Something tripped the camera: it takes a picture and tells every client. */
    public void trigger(int type) {
        List<Link> listeners;
        synchronized (this) {
            alarmPicture = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
            alarmPicture.eraseColor(Color.RED);
            listeners = new ArrayList<>(links);
        }
        for (Link link : listeners) {
            link.onEvent(type);
        }
    }

    /** The picture of the last alarm, or null. */
    public synchronized Bitmap getAlarmPicture() {
        return alarmPicture;
    }

    private static AlarmBean copy(AlarmBean bean) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(bean);
            return (AlarmBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // FTP

    public synchronized MSG_GET_FTP_INFO_RESP getFtp() {
        return ftp;
    }

    public synchronized void setFtp(String server, int port, String user, String password, String dir, int mode) {
        ftp = new MSG_GET_FTP_INFO_RESP(server, port, user, password, dir, mode);
    }

    /** Opens a connection to the FTP server and reads its greeting ("220 ..."). */
    public boolean testFtp() {
        MSG_GET_FTP_INFO_RESP info = getFtp();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(info.getFTPSvr(), info.getnPort()), 3000);
            socket.setSoTimeout(3000);
            byte[] reply = new byte[3];
            int read = socket.getInputStream().read(reply);
            return read == 3 && new String(reply).equals("220");
        } catch (IOException e) {
            return false;
        }
    }

    // SD card

    public synchronized SdCardRecordStatus getSdCard() {
        int used = 0;
        for (REC_FILE_INFO record : records) {
            used += record.getnTimeLen_sec() / 60 + 1;
        }
        return new SdCardRecordStatus(sdCardStatus, 30000, 30000 - used, recordTimeLen, coverInSdCard);
    }

    public synchronized void setRecordSettings(int coverInSdCard, int recordTimeLen) {
        this.coverInSdCard = coverInSdCard;
        this.recordTimeLen = recordTimeLen;
    }

    public synchronized boolean formatSdCard() {
        records.clear();
        return sdCardStatus == 1;
    }

    /** Recordings of one type that start on day "yyyy-MM-dd", oldest first. */
    public synchronized List<REC_FILE_INFO> getRecords(String day, int type) {
        List<REC_FILE_INFO> list = new ArrayList<>();
        for (REC_FILE_INFO record : records) {
            if (record.getchStartTime().startsWith(day) && record.getchnRecType() == type) {
                list.add(record);
            }
        }
        return list;
    }

    public synchronized REC_FILE_INFO getRecord(String path) {
        for (REC_FILE_INFO record : records) {
            if (record.getchFilePath().equals(path)) {
                return record;
            }
        }
        return null;
    }

    public synchronized boolean deleteRecord(String path) {
        return records.remove(getRecord(path));
    }

    // device

    public MSG_GET_DEVICE_VERSION_RESP getVersion() {
        return new MSG_GET_DEVICE_VERSION_RESP("3.2.1.18", "1.0.4");
    }

    /** Drops every client and answers nothing for {@link #REBOOT_MILLIS}. */
    public void reboot() {
        List<Link> listeners;
        synchronized (this) {
            busyUntil = SystemClock.elapsedRealtime() + REBOOT_MILLIS;
            listeners = new ArrayList<>(links);
            links.clear();
        }
        for (Link link : listeners) {
            link.onClosed();
        }
    }

    /** Back to the state it left the factory in, then a reboot. */
    public void restoreFactory() {
        resetState();
        reboot();
    }

    private synchronized void resetState() {
        params.clear();
        params.put("resolution", 4);
        params.put("brightness", 128);
        params.put("saturation", 128);
        params.put("flip", 0);
        params.put("mic_volume", 3);
        params.put("speaker_volume", 3);
        params.put("power_frequency", 0);
        users.clear();
        users.add(new USER_INFO(0, "admin", "admin", 3));
        nextUserId = 1;
        clockOffsetMillis = 0;
        timeZoneIndex = 0;
        wifiSsid = null;
        alarm = new AlarmBean();
        alarm.setMotion_sensitivity0((byte) 5);
        ftp = new MSG_GET_FTP_INFO_RESP("", 21, "", "", "/", 1);
        sdCardStatus = 1;
        recordTimeLen = 10;
        coverInSdCard = 1;
        pan = 0;
        tilt = 0;
        alarmPicture = null;
        fillSdCard();
    }

    /** Today and the three days before: plan recordings at 08:00 and 20:00, alarms at 10:15 and 10:40. */
    private void fillSdCard() {
        records.clear();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat folder = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 4; i++) {
            String date = day.format(calendar.getTime());
            String dir = "/mnt/sd/record/" + folder.format(calendar.getTime()) + "/";
            records.add(new REC_FILE_INFO(dir + "P080000.mp4", date + " 08:00:00", date + " 08:10:00", 1));
            records.add(new REC_FILE_INFO(dir + "A101500.mp4", date + " 10:15:00", date + " 10:15:30", 2));
            records.add(new REC_FILE_INFO(dir + "A104000.mp4", date + " 10:40:00", date + " 10:40:20", 2));
            records.add(new REC_FILE_INFO(dir + "P200000.mp4", date + " 20:00:00", date + " 20:10:00", 1));
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
    }
}
