package com.ixretro.push;

import android.app.Application;

import com.evvedor.ppcs_api.PushManager;

/**
 * The push bench's Application (benches/push): starts the push manager, which MainActivity2
 * restarts on each resume, as the app's Application does.
 */
public class PushBenchApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PushManager.init(this);
    }
}
