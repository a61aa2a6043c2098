/*
 * Hosts a React Native root by forwarding lifecycle, back, key, intent and permission events to a
 * BaseReactDelegate. The delegate is built in onCreate from the abstract hooks, and every other
 * override assumes onCreate has already run. In developer-support mode on API 23 and above, if
 * overlay permission is missing, it opens the overlay settings screen, shows a toast and finishes.
 */
package com.tuya.sdk.panel.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.ReactPackage;
import com.tuya.sdk.panel.common.utils.ToastUtil;
import com.tuya.smart.android.panel.reactnative.delegate.BaseReactDelegate;

import java.util.List;

public abstract class BaseReactActivity extends ToolbarActivity implements DefaultHardwareBackBtnHandler,
        PermissionAwareActivity {

    private static final String REDBOX_PERMISSION_MESSAGE =
            "Overlay permissions needs to be granted in order for react native apps to run in dev mode";

    private BaseReactDelegate mDelegate;

    protected abstract String getMainComponentName();

    protected abstract Bundle getLaunchOptions();

    public abstract List<ReactPackage> getPackages();

    protected abstract boolean getUseDeveloperSupport();

    /**
     * True only during the 200 ms after a first R key release.
     */
    protected boolean mDoRefresh = false;

    /**
     * Called once from onCreate, so the hooks are read at that moment and later field changes do
     * not reach the delegate.
     */
    protected BaseReactDelegate createReactActivityDelegate() {
        return new BaseReactDelegate(this, getMainComponentName(), getLaunchOptions(), getPackages());
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // The delegate calls this when the JS side does not handle back. Going straight to the
        // Activity implementation avoids looping back into the delegate through onBackPressed.
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The delegate returns true when it consumed the event.
        if (!mDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDelegate = createReactActivityDelegate();
        mDelegate.onCreate(savedInstanceState);

        // Settings.canDrawOverlays exists only from API 23, hence the version check.
        if (getUseDeveloperSupport() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent serviceIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                serviceIntent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(serviceIntent);
                ToastUtil.showToast(this, REDBOX_PERMISSION_MESSAGE);
                // Finishes after the delegate was created, so onDestroy still finds a delegate to
                // release.
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The delegate is torn down before the Activity.
        mDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Pressing R twice within 200 ms reloads the React app
        if (keyCode == KeyEvent.KEYCODE_R && !(getCurrentFocus() instanceof EditText)) {
            // A second R within the window reloads JS and clears the flag.
            if (mDoRefresh) {
                mDelegate.getReactInstanceManager().getDevSupportManager().handleReloadJS();
                mDoRefresh = false;
            } else {
                mDoRefresh = true;
                // The Handler binds to the calling thread's looper, here the UI thread, and clears
                // the flag once the window ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseReactActivity.this.mDoRefresh = false;
                    }
                }, 200L);
            }
        }
        // Every key, including R, is still offered to the delegate.
        if (mDelegate.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (!mDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go only to the delegate, without calling the Activity's own handler.
        mDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mDelegate.requestPermissions(permissions, requestCode, listener);
    }

}
