package com.example.samplesep2p_appsdk;

import android.graphics.Bitmap;

/**
 * Camera object of the P2P sample; the app uses only its alarm-picture callback.
 */
public class CamObj {

    public interface GetAlarmBitmapCallback {
        /** result is false when the camera has no picture; bitmap is then null. */
        void onGetAlarmBitmap(boolean result, Bitmap bitmap);
    }
}
