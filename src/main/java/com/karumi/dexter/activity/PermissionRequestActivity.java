/*
 * Screen that asks for one or more permissions named in its start intent and hands every outcome
 * to PermissionRequestHelper. onCreate shows the device brand and starts the request. Any activity
 * launched from here sets waitingForSettings, so the next onResume asks the helper to recheck the
 * same permissions. The first resume after onCreate is skipped, because that is the one that
 * follows creation and not a return.
 */
package com.karumi.dexter.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.karumi.dexter.PermissionRequestHelper;
import com.karumi.dexter.R;

public class PermissionRequestActivity extends Activity {

    /**
     * Set by both startActivity overrides and cleared by the onResume that rechecks.
     */
    private boolean waitingForSettings;

    private String[] permissionNames;

    private boolean skipNextResume;

    public static void start(Activity activity, String permissionName) {
        start(activity, new String[]{permissionName});
    }

    /**
     * The names travel under the "permission_names" extra, which onCreate reads back.
     */
    public static void start(Activity activity, String[] permissionNames) {
        final Intent intent = new Intent(activity, PermissionRequestActivity.class);
        intent.putExtra("permission_names", permissionNames);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not used here; coming back is handled in onResume through
        // waitingForSettings.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_permission_request);

        String brand = Build.BRAND;
        TextView textView = (TextView) findViewById(R.id.tv_brand);
        textView.setText(brand);
        permissionNames = getIntent().getStringArrayExtra("permission_names");

        // Without names there is nothing to ask, so the screen closes at once.
        if (permissionNames == null || permissionNames.length == 0) {
            finish();
            return;
        }

        // The resume that follows this request is skipped
        skipNextResume = true;

        // On Android 8.0+ the install permission is requested separately
        if (permissionNames.length == 1 && permissionNames[0].equals(Manifest.permission.INSTALL_PACKAGES) && Build.VERSION.SDK_INT >= 26) {
            // Request code 1 is the one the helper receives for the install permission request.
            PermissionRequestHelper.requestInstallPermission(this, 1);
        } else {
            PermissionRequestHelper.onActivityReady(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the grant results are passed on; the helper is given this activity to identify the
        // request.
        PermissionRequestHelper.onPermissionsResult(this, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (skipNextResume) {
            skipNextResume = false;
            return;
        }

        // Back from an activity started here: check the permissions again
        if (waitingForSettings) {
            waitingForSettings = false;
            // A single name goes through the single-permission recheck; otherwise the whole array
            // is passed.
            if (permissionNames.length == 1) {
                PermissionRequestHelper.recheckPermission(this, permissionNames[0]);
            } else {
                PermissionRequestHelper.recheckPermissions(this, permissionNames);
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from this activity, including those made by the helper, marks a pending
        // recheck.
        super.startActivity(intent);
        waitingForSettings = true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        waitingForSettings = true;
    }
}
