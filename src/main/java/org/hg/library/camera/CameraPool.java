package org.hg.library.camera;

import android.content.Context;

import java.util.List;

/**
 * Keeps a session open for each camera of the home list.
 */
public class CameraPool {

    public static void register(Context context, String did, String account, String password) {
        CameraRegistry.open(context, did, account, password);
    }

    /** Closes the sessions of cameras that are no longer in dids. */
    public static void destroyOthers(List<String> dids) {
        for (String did : CameraRegistry.openDids()) {
            if (!dids.contains(did)) {
                CameraRegistry.close(did);
            }
        }
    }
}
