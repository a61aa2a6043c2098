/*
 * Runs a React Native app inside a panel activity, supplying its own launch options, a lazily
 * built panel host and its own root view. The base delegate's lifecycle drives it: onCreate sets
 * the system bar color first, loadApp mounts the root view with the host's instance manager and
 * makes it the activity content, and onDestroy unmounts that view before destroying and clearing
 * the host and emptying the package list.
 */
package com.tuya.smart.android.panel.reactnative.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.sdk.panel.common.utils.PanelActivityParameterUtil;
import com.tuya.smart.android.panel.reactnative.nativehost.NativeHostBuilder;
import com.tuya.smart.android.panel.reactnative.nativehost.PanelNativeHost;

import java.util.List;

public class BaseReactDelegate extends ReactActivityDelegate {

    private Activity mActivity;
    private List<ReactPackage> mPackages;
    private ReactRootView mReactRootView;
    private Bundle mLaunchOptions;
    private ReactNativeHost mNativeHost;

    public BaseReactDelegate(Activity activity, String mainComponentName, Bundle launchOptions, List<ReactPackage> packages) {
        super(activity, mainComponentName);
        mActivity = activity;
        mLaunchOptions = launchOptions;
        mPackages = packages;
    }

    @Override
    protected Bundle getLaunchOptions() {
        return mLaunchOptions;
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        // Built once per delegate; the UI path and debug flag come from the activity's launch
        // parameters, and the package list is handed to the host as given.
        if (mNativeHost == null) {
            NativeHostBuilder builder = new NativeHostBuilder();
            builder.setUIPath(PanelActivityParameterUtil.getUIPath(mActivity));
            builder.setDebug(PanelActivityParameterUtil.isDebug(mActivity));
            mNativeHost = new PanelNativeHost(mActivity, builder, mPackages);
        }
        return mNativeHost;
    }

    @Override
    protected void loadApp(String appKey) {
        if (mReactRootView != null) {
            // One delegate holds one root view, so a second load before onDestroy is refused.
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        mReactRootView = createRootView();
        mReactRootView.startReactApplication(getReactNativeHost().getReactInstanceManager(),
                appKey,
                getLaunchOptions());
        mActivity.setContentView(mReactRootView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the bar color is in place before the base delegate's
        // creation work runs.
        CommonUtil.initSystemBarColorForRN(mActivity, Color.parseColor("#000000"));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        // getReactNativeHost builds a host here if none exists yet; teardown runs only when the
        // host already holds an instance.
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostDestroy(mActivity);
            getReactNativeHost().clear();
            // Clears the same list object the constructor received, so the caller's list is
            // emptied too.
            mPackages.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
