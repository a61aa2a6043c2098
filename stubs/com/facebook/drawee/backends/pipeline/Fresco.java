/*
 * Stand-in for Fresco, the image pipeline React Native draws its images with (its decoders need
 * Android native libraries): it only keeps whether it was initialised, with which context.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean hasBeenInitialized() {
        return sContext != null;
    }
}
