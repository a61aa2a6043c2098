/*
 * Stand-in for a runtime-permission helper of an unnamed library that is not served (its package
 * is obfuscated in the tree): a(permission) tells whether the activity holds a permission,
 * a(permissions, grantResults) whether a request granted them all.
 */
package com.i.a.b;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionUtils {
    private final Activity mActivity;

    public PermissionUtils(Activity activity) {
        mActivity = activity;
    }

    public boolean a(String permission) {
        return mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean a(String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null || grantResults.length < permissions.length) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
