package com.smarteye;

import com.p2p.SimulatedCamera;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SEAT sound-wave encoder (a native library that plays Wi-Fi credentials as
 * sound for a camera to hear; not served). It plays nothing: it frames what it is asked to send,
 * records each frame in {@link #sent}, so a caller can see what would have been played, and hands
 * the network it carries to the simulated camera in earshot ({@link SimulatedCamera}).
 * Results follow the library's convention: 0 or more on success, negative on a wrong state.
 */
public class SEAT_API {
    /** Receives the camera's "configured" answer; never called here, as the simulated camera sends none. */
    public interface IMsgConfigOK {
        void showMessage(String msg);
    }

    /** Frames sent, in order: Wi-Fi frames and smart-link frames alike. */
    public static final List<byte[]> sent = new ArrayList<>();

    private static IMsgConfigOK configOK;
    private boolean initialised;
    private boolean smartlinkRunning;
    private final List<Boolean> started = new ArrayList<>();

    public static void setInterfaceConfigOK(IMsgConfigOK listener) {
        configOK = listener;
    }

    public int SEAT_Init(int mode, int channels) {
        initialised = true;
        return 0;
    }

    public int SEAT_DeInit() {
        initialised = false;
        return 0;
    }

    /** Fills handle[0] with a new encoder's handle. */
    public int SEAT_Create(int[] handle, int mode, int channels) {
        if (!initialised) {
            return -1;
        }
        handle[0] = started.size();
        started.add(false);
        return 0;
    }

    public int SEAT_Destroy(int[] handle) {
        return valid(handle[0]) ? 0 : -1;
    }

    public int SEAT_SetCallback(int handle, int intervalMillis) {
        return valid(handle) ? 0 : -1;
    }

    public int SEAT_SetCallbackConfigOK(int enable) {
        return 0;
    }

    public int SEAT_Start(int handle) {
        if (!valid(handle)) {
            return -1;
        }
        started.set(handle, true);
        return 0;
    }

    public int SEAT_Stop(int handle) {
        if (!valid(handle)) {
            return -1;
        }
        started.set(handle, false);
        return 0;
    }

    /** Frames SSID, password, security mode and key; returns the frame's length. */
    public int SEAT_WriteSSIDWiFi2(int handle, int mode, byte[] ssid, int ssidLength, byte[] password,
                                   int passwordLength, int securityMode, byte[] extra, byte[] key, int keyLength) {
        if (!valid(handle) || !started.get(handle)) {
            return -1;
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(mode);
        field(frame, ssid, ssidLength);
        field(frame, password, passwordLength);
        frame.write(securityMode);
        field(frame, key, keyLength);
        SimulatedCamera.hearSoundWave(new String(ssid, 0, ssidLength), new String(password, 0, passwordLength));
        return record(frame);
    }

    public int SEAT_SmartlinkStart(int mode) {
        smartlinkRunning = true;
        return 0;
    }

    public int SEAT_SmartlinkSend(byte[] ssid, int ssidLength, byte[] password, int passwordLength, byte[] custom,
                                  int customLength) {
        if (!smartlinkRunning) {
            return -1;
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        field(frame, ssid, ssidLength);
        field(frame, password, passwordLength);
        field(frame, custom, customLength);
        SimulatedCamera.hearSoundWave(new String(ssid, 0, ssidLength), new String(password, 0, passwordLength));
        return record(frame);
    }

    public int SEAT_SmartlinkStop() {
        smartlinkRunning = false;
        return 0;
    }

    private boolean valid(int handle) {
        return initialised && handle >= 0 && handle < started.size();
    }

    private static void field(ByteArrayOutputStream frame, byte[] value, int length) {
        frame.write(length);
        if (value != null) {
            frame.write(value, 0, length);
        }
    }

    private static int record(ByteArrayOutputStream frame) {
        synchronized (sent) {
            sent.add(frame.toByteArray());
        }
        return frame.size();
    }
}
