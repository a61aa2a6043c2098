package com.karumi.dexter;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

/**
 * The app's permission helper: each method asks for what one feature needs and answers
 * Callback.onResult(true) once all of it is granted, onResult(false) otherwise.
 */
public class PermissionRequests {

    public interface Callback {
        void onResult(boolean allGranted);
    }

    /** Camera. */
    public static void requestCamera(Activity activity, Callback callback) {
        request(activity, new String[]{Manifest.permission.CAMERA}, callback);
    }

    /** Microphone. */
    public static void requestMicrophone(Activity activity, Callback callback) {
        request(activity, new String[]{Manifest.permission.RECORD_AUDIO}, callback);
    }

    /** Bluetooth and location, for the locks. */
    public static void requestBluetooth(Activity activity, Callback callback) {
        request(activity, Build.VERSION.SDK_INT >= 31
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, callback);
    }

    /** Contacts. */
    public static void requestContacts(Activity activity, Callback callback) {
        request(activity, new String[]{Manifest.permission.READ_CONTACTS}, callback);
    }

    /** Wi-Fi scan results. */
    public static void requestWifiScan(Activity activity, Callback callback) {
        request(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, callback);
    }

    /** Location, to read the connected Wi-Fi's SSID. */
    public static void requestLocation(Activity activity, Callback callback) {
        request(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, callback);
    }

    /** Storage for snapshots, recordings and downloads. */
    public static void requestStorage(Activity activity, Callback callback) {
        request(activity, Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, callback);
    }

    /** Installing a downloaded APK. */
    public static void requestInstall(Activity activity, Callback callback) {
        request(activity, new String[]{Manifest.permission.INSTALL_PACKAGES}, callback);
    }

    private static void request(Activity activity, String[] permissions, Callback callback) {
        PermissionRequestHelper.request(activity, permissions, callback);
    }
}
