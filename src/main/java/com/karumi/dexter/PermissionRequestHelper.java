package com.karumi.dexter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.karumi.dexter.activity.PermissionRequestActivity;

/**
 * Asks for a set of permissions through PermissionRequestActivity and hands the outcome to the
 * waiting n.a_2 callback: true only when every permission is granted. One request at a time; a
 * new one replaces the callback of one still open.
 */
public class PermissionRequestHelper {
    static final int REQUEST_CODE = 42;
    private static n.a_2 pendingCallback;

    static void request(Activity activity, String[] permissionNames, n.a_2 callback) {
        if (allGranted(activity, permissionNames)) {
            callback.a(true);
            return;
        }
        pendingCallback = callback;
        PermissionRequestActivity.start(activity, permissionNames);
    }

    static boolean allGranted(Context context, String[] permissionNames) {
        for (String name : permissionNames) {
            if (!isGranted(context, name)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(Context context, String name) {
        if (Manifest.permission.INSTALL_PACKAGES.equals(name)) {
            return Build.VERSION.SDK_INT < 26 || context.getPackageManager().canRequestPackageInstalls();
        }
        return context.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
    }

    public static void onActivityReady(Activity activity) {
        String[] names = activity.getIntent().getStringArrayExtra("permission_names");
        activity.requestPermissions(names, REQUEST_CODE);
    }

    /** Opens the system screen that lets this app install packages. */
    public static void requestInstallPermission(Activity activity, int requestCode) {
        if (isGranted(activity, Manifest.permission.INSTALL_PACKAGES)) {
            finish(activity, true);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void recheckPermission(Activity activity, String permissionName) {
        finish(activity, isGranted(activity, permissionName));
    }

    public static void recheckPermissions(Activity activity, String[] permissionNames) {
        finish(activity, allGranted(activity, permissionNames));
    }

    public static void onPermissionsResult(Activity activity, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        finish(activity, granted);
    }

    private static void finish(Activity activity, boolean granted) {
        n.a_2 callback = pendingCallback;
        pendingCallback = null;
        activity.finish();
        if (callback != null) {
            callback.a(granted);
        }
    }
}
