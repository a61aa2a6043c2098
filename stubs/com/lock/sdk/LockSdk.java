package com.lock.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lock.model.FingerprintInfo;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the vendor BLE lock SDK (not served). A simulated door lock stands in for the
 * device: it advertises an id starting "ZMKM", takes one link, and keeps its admin id, keypad
 * password, clock, dynamic code table, last key schedule, fingerprints, unlock records, battery
 * voltage and setup mode in the app's preferences, so it outlives the app as a lock does. Each
 * command is answered on the main thread through the BleCallback with a result code (see
 * BleCallback); the lock drops an idle link after 30 seconds.
 */
public class LockSdk {
    private static final long LATENCY = 300;
    private static final long CONNECT_TIMEOUT = 10000;
    private static final long IDLE_DROP = 30000;
    private static final long FINGER_PRESS = 1000;
    private static final int FINGER_PRESSES = 3;
    private static final int FINGER_SLOTS = 100;
    private static final long MAX_CLOCK_DRIFT = 5 * 60 * 1000;
    private static final float FULL_VOLTS = 6.0f;
    private static final float EMPTY_VOLTS = 4.6f;
    private static final float VOLTS_PER_UNLOCK = 0.002f;
    private static LockSdk instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private Context context;
    private BleCallback callback;
    private boolean scanning;
    private boolean connected;
    private final Runnable idleDrop = () -> {
        if (connected) {
            connected = false;
            State state = load();
            callback.onCardFound(state.address, state.id);
        }
    };

    /** What the lock keeps. */
    private static class State {
        String id;
        String address;
        boolean setupMode = true;
        String admin;
        String password;
        String dynamicCode;
        long clockOffset;
        Category category;
        Date start;
        Date end;
        String[] windows;
        List<FingerprintInfo> fingerprints = new ArrayList<>();
        List<Long> records = new ArrayList<>();
        float volts = FULL_VOLTS;
    }

    public static synchronized LockSdk getInstance(Context context) {
        if (instance == null) {
            instance = new LockSdk();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void registerCallback(BleCallback callback) {
        this.callback = callback;
    }

    public boolean isEnabled() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Reports the lock once per scan, while Bluetooth is on and the scan runs. */
    public void startScan(final BleCallback scanCallback) {
        scanning = isEnabled();
        handler.postDelayed(() -> {
            if (scanning) {
                State state = load();
                scanCallback.onDeviceFound(state.address, state.id);
            }
        }, LATENCY);
    }

    public void stopScan() {
        scanning = false;
    }

    public void connect(final String address) {
        final State state = load();
        if (!isEnabled()) {
            handler.postDelayed(() -> callback.onConnectFailed(-34, address), LATENCY);
        } else if (!state.address.equals(address)) {
            handler.postDelayed(() -> callback.onConnectFailed(-2, address), CONNECT_TIMEOUT);
        } else {
            handler.postDelayed(() -> {
                connected = true;
                keepAlive();
                callback.onDeviceLost(address, state.id);
            }, LATENCY);
        }
    }

    public void disconnect() {
        if (connected) {
            connected = false;
            handler.removeCallbacks(idleDrop);
            final State state = load();
            handler.postDelayed(() -> callback.onConnectionReset(state.address, state.id), LATENCY);
        }
    }

    /** Setup mode query. */
    public void stopAll() {
        final State state = load();
        answer(connected ? 0 : -32, code -> callback.onSetupModeQueried(code, code == 0 && state.setupMode));
    }

    /** Sets the admin id and the clock in setup mode; the admin may send the time again later. */
    public void sendCurrentTime(String adminId, Date time) {
        State state = load();
        int code = connected ? 0 : -32;
        if (code == 0 && state.setupMode) {
            state.setupMode = false;
            state.admin = adminId;
            state.password = digits(6);
        } else if (code == 0 && !adminId.equals(state.admin)) {
            code = -18;
        }
        if (code == 0) {
            state.clockOffset = time.getTime() - System.currentTimeMillis();
            save(state);
        }
        answer(code, callback::onSetAdmin);
    }

    public void syncTime(String adminId, Date time) {
        State state = load();
        int code = check(state, adminId);
        if (code == 0) {
            state.clockOffset = time.getTime() - System.currentTimeMillis();
            save(state);
        }
        answer(code, callback::onResetLockTime);
    }

    /**
     * Opens the door. Open2 opens only between start and end (null: no bound) and, by the lock's
     * clock, within the "HH:mm" window of a weekday or of the weekend. The sender's time must be
     * within five minutes of the lock's clock.
     */
    public void setSchedule(String adminId, Category category, Date now, Date start, Date end, String startTime,
            String endTime, String startWeekend, String endWeekend) {
        State state = load();
        int access = check(state, adminId);
        int code = access;
        long clock = System.currentTimeMillis() + state.clockOffset;
        if (code == 0 && Math.abs(now.getTime() - clock) > MAX_CLOCK_DRIFT) {
            code = -22;
        }
        if (code == 0 && category == Category.Open2) {
            state.category = category;
            state.start = start;
            state.end = end;
            state.windows = new String[] {startTime, endTime, startWeekend, endWeekend};
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(clock);
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
            String time = new SimpleDateFormat("HH:mm", Locale.US).format(calendar.getTime());
            if (start != null && clock < start.getTime()) {
                code = -20;
            } else if (end != null && clock > end.getTime()) {
                code = -19;
            } else if (time.compareTo(weekend ? startWeekend : startTime) < 0
                    || time.compareTo(weekend ? endWeekend : endTime) > 0) {
                code = -21;
            }
        }
        if (code == 0) {
            state.records.add(clock);
            state.volts = Math.max(EMPTY_VOLTS, state.volts - VOLTS_PER_UNLOCK);
        }
        if (access == 0) {
            save(state);
        }
        answer(code, callback::onUnlock);
    }

    /** Stores the dynamic code table. */
    public void sendData(String adminId, String value) {
        State state = load();
        int code = check(state, adminId);
        if (code == 0 && (value == null || !value.matches("[0-9]+"))) {
            code = -16;
        }
        if (code == 0) {
            state.dynamicCode = value;
            save(state);
        }
        answer(code, callback::onSetDynamicPassword);
    }

    /** Changes the keypad admin password. */
    public void sendPayload(String adminId, String password) {
        State state = load();
        int code = check(state, adminId);
        if (code == 0 && !password.matches("[0-9]+")) {
            code = -16;
        }
        if (code == 0) {
            state.password = password;
            save(state);
        }
        answer(code, callback::onChangeDoorPassword);
    }

    /** Deletes the fingerprint in the given slot. */
    public void sendValue(String adminId, int index) {
        State state = load();
        int code = check(state, adminId);
        if (code == 0) {
            code = -28;
            for (Iterator<FingerprintInfo> it = state.fingerprints.iterator(); it.hasNext(); ) {
                if (it.next().getIndex() == index) {
                    it.remove();
                    code = 0;
                    save(state);
                }
            }
        }
        answer(code, callback::onDoorPasswordChanged);
    }

    /**
     * Enrols a fingerprint valid until the given time: the lock waits for the finger (0), takes
     * three presses, then reports the new slot (1).
     */
    public void sendTime(final String adminId, Date expiry) {
        final State state = load();
        int code = check(state, adminId);
        int index = 1;
        while (code == 0 && indexUsed(state, index)) {
            index++;
        }
        if (index > FINGER_SLOTS) {
            code = -26;
        }
        answer(code, c -> callback.onTimeSlotQueried(c, null));
        if (code != 0) {
            return;
        }
        for (int press = 1; press <= FINGER_PRESSES; press++) {
            final int progress = press;
            handler.postDelayed(() -> {
                if (connected) {
                    keepAlive();
                    callback.onLockStateChanged(0, true, progress);
                }
            }, LATENCY + press * FINGER_PRESS);
        }
        final FingerprintInfo info = new FingerprintInfo(index, new SimpleDateFormat("yyMMddHH", Locale.US).format(expiry));
        handler.postDelayed(() -> {
            if (connected) {
                State current = load();
                current.fingerprints.add(info);
                save(current);
                keepAlive();
                callback.onTimeSlotQueried(1, info);
            }
        }, LATENCY + (FINGER_PRESSES + 1) * FINGER_PRESS);
    }

    /** Deletes at most count unlock records made before the given time, oldest first. */
    public void sendTimedValue(String adminId, int count, Date before) {
        State state = load();
        int code = check(state, adminId);
        for (Iterator<Long> it = state.records.iterator(); code == 0 && count > 0 && it.hasNext(); ) {
            if (it.next() < before.getTime()) {
                it.remove();
                count--;
            }
        }
        if (code == 0) {
            save(state);
        }
        answer(code, callback::onDeleteUnlockRecord);
    }

    /** Factory reset: back to setup mode with nothing kept but the battery. */
    public void deleteDevice(String adminId) {
        State state = load();
        int code = check(state, adminId);
        if (code == 0) {
            State fresh = new State();
            fresh.id = state.id;
            fresh.address = state.address;
            fresh.volts = state.volts;
            save(fresh);
        }
        answer(code, callback::onResetDevice);
    }

    /** Device info: keypad admin password, battery volts, lock time and fingerprint count. */
    public void removeDevice(String adminId) {
        final State state = load();
        final String time = new SimpleDateFormat("yyMMddHHmmss", Locale.US)
                .format(new Date(System.currentTimeMillis() + state.clockOffset));
        answer(check(state, adminId), code -> {
            if (code == 0) {
                callback.onDeviceInfo(0, state.password, state.volts, time, state.fingerprints.size());
            } else {
                callback.onDeviceInfo(code, null, null, null, null);
            }
        });
    }

    /** Fingerprint list, reported with 1 for success. */
    public void queryStatus(String adminId) {
        final State state = load();
        answer(check(state, adminId), code -> callback.onTimeSlotsQueried(code == 0 ? 1 : code,
                code == 0 ? state.fingerprints : null));
    }

    private interface Answer {
        void send(int code);
    }

    private void answer(final int code, final Answer answer) {
        if (connected) {
            keepAlive();
        }
        handler.postDelayed(() -> answer.send(code), LATENCY);
    }

    private void keepAlive() {
        handler.removeCallbacks(idleDrop);
        handler.postDelayed(idleDrop, IDLE_DROP);
    }

    private int check(State state, String adminId) {
        if (!connected) {
            return -32;
        }
        return state.setupMode || !state.admin.equals(adminId) ? -17 : 0;
    }

    private static boolean indexUsed(State state, int index) {
        for (FingerprintInfo info : state.fingerprints) {
            if (info.getIndex() == index) {
                return true;
            }
        }
        return false;
    }

    private String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("simulated_door_lock", Context.MODE_PRIVATE);
    }

    private State load() {
        State state = new Gson().fromJson(prefs().getString("state", null), State.class);
        if (state == null) {
            state = new State();
            state.id = String.format("ZMKM%08X", random.nextInt());
            state.address = String.format("C0:4C:%02X:%02X:%02X:%02X", random.nextInt(256), random.nextInt(256),
                    random.nextInt(256), random.nextInt(256));
            save(state);
        }
        return state;
    }

    private void save(State state) {
        prefs().edit().putString("state", new Gson().toJson(state)).apply();
    }
}
