package com.karumi.dexter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.karumi.dexter.activity.PermissionRequestActivity;

/**
 * Asks for a set of permissions through PermissionRequestActivity and hands the outcome to the
 * waiting PermissionRequests.Callback callback: true only when every permission is granted. One request at a time; a
 * new one replaces the callback of one still open.
 */
public class PermissionRequestHelper {
    static final int REQUEST_CODE = 42;
    private static PermissionRequests.Callback pendingCallback;

    static void request(Activity activity, String[] permissionNames, PermissionRequests.Callback callback) {
        if (allGranted(activity, permissionNames)) {
            callback.onResult(true);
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

    /**
     * All granted answers true. A denial first offers the app's system settings; the request
     * screen checks again when the person comes back from there.
     */
    public static void onPermissionsResult(final Activity activity, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            finish(activity, true);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_settings_title)
                .setMessage(R.string.permission_settings_message)
                .setPositiveButton(R.string.permission_open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish(activity, false);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private static void finish(Activity activity, boolean granted) {
        PermissionRequests.Callback callback = pendingCallback;
        pendingCallback = null;
        activity.finish();
        if (callback != null) {
            callback.onResult(granted);
        }
    }
}
