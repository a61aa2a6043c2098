package org.hg.library.camera;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The open camera sessions, one per DID, shared by every screen.
 */
public class CameraRegistry {
    private static final Map<String, DeviceSession> sessions = new HashMap<>();

    /** Called before a LAN search; the P2P layer of this build needs no setup. */
    public static void initialize(Context context) {
    }

    /** Ends that screen's search; open sessions stay. */
    public static void release(Context context) {
        DeviceSession.stopSearch();
    }

    /** Opens a session and starts connecting, unless one is open for did already. */
    public static synchronized void open(Context context, String did, String user, String password) {
        if (!sessions.containsKey(did)) {
            DeviceSession session = new DeviceSession(context, did, user, password);
            sessions.put(did, session);
            session.connect();
        }
    }

    /** The session of did, or null when none is open. */
    public static synchronized DeviceSession getSession(String did) {
        return sessions.get(did);
    }

    public static synchronized void close(String did) {
        DeviceSession session = sessions.remove(did);
        if (session != null) {
            session.release();
        }
    }

    public static synchronized void closeAll() {
        for (String did : new ArrayList<>(sessions.keySet())) {
            close(did);
        }
    }

    static synchronized List<String> openDids() {
        return new ArrayList<>(sessions.keySet());
    }
}
