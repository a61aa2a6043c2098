package com.tuya.smart.android.panel;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/** Starts Fresco, the image pipeline of the panels' React Native views, once per process. */
public class FrescoManager {

    public static boolean hasBeenInitialized() {
        return Fresco.hasBeenInitialized();
    }

    public static void initFresco(Application application) {
        Fresco.initialize(application);
    }
}
