/*
 * Loads the native library "TOCO_Push" once, when the class is initialized, and exposes
 * package-private native getters with two mode constants. DPS_Service calls getDEES, getDP and
 * getDEEK with MODE_OFF for DPS_API.DPS_Initialize. A load failure is only logged, so a later
 * native call throws UnsatisfiedLinkError.
 */
package com.ixretro.tocopush;

import android.util.Log;

public class TOCOPush {
    static final int MODE_OFF = 0;
    static final int MODE_ON = 1;

    static {
        try {
            System.loadLibrary("TOCO_Push");
        } catch (UnsatisfiedLinkError ule) {
            Log.e("TOCOPlayer", "!!!!! loadLibrary(TOCO_Player), Error:" + ule.getMessage());
        }
    }

    static final native String getADN();

    static final native String getIEES();

    static final native String getAEE128K();

    static final native String getGEEEDK();

    static final native String getASA128K();

    static final native String getISAS();

    static final native String[] getQEED();

    static final native String[] getQSAD();

    static final native int getMD();

    static final native String getGSAEDK();

    static final native String getDEES();

    static final native String getDEEK();

    static final native int getDP();
}
