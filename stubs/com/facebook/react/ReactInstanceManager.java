/*
 * Stand-in for React Native 0.59 (com.facebook.react:react-native), whose runtime (JavaScript
 * engine, bridge, Yoga layout) needs Android native libraries that cannot load here. It keeps the
 * real package and class names and only the members the project calls. What it does: the
 * instance manager builds the packages it is given into a ReactApplicationContext with their
 * native modules and view managers; a ReactRootView started with a component name attaches to it
 * and holds them; lifecycle, back and permission events reach the modules as in React Native. No
 * JavaScript bundle is run: calls into JavaScript modules (events) are kept in the context.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final String mJSBundleFile;
    private final List<ReactRootView> mAttachedRootViews = new ArrayList<>();
    private LifecycleState mLifecycleState;
    private ReactApplicationContext mCurrentReactContext;
    private List<ViewManager> mViewManagers;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;

    private final DevSupportManager mDevSupportManager = new DevSupportManager() {
        @Override
        public void handleReloadJS() {
            recreateReactContextInBackground();
        }
    };

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        mApplication = builder.mApplication;
        mPackages = builder.mPackages;
        mJSBundleFile = builder.mJSBundleFile != null ? builder.mJSBundleFile : "assets://" + builder.mBundleAssetName;
        mLifecycleState = builder.mInitialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public String getJSBundleFile() {
        return mJSBundleFile;
    }

    public DevSupportManager getDevSupportManager() {
        return mDevSupportManager;
    }

    public void createReactContextInBackground() {
        if (mCurrentReactContext == null) {
            recreateReactContextInBackground();
        }
    }

    /** Builds a new context from the packages: their native modules, then their view managers. */
    public void recreateReactContextInBackground() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.destroy();
        }
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        mCurrentReactContext = context;
        mViewManagers = null;
        context.initializeWithInstance(modules);
        getOrCreateViewManagers(context);
        if (mCurrentActivity != null && mLifecycleState == LifecycleState.RESUMED) {
            context.onHostResume(mCurrentActivity);
        }
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public List<ViewManager> getOrCreateViewManagers(ReactApplicationContext catalystApplicationContext) {
        if (mViewManagers == null) {
            mViewManagers = new ArrayList<>();
            for (ReactPackage reactPackage : mPackages) {
                mViewManagers.addAll(reactPackage.createViewManagers(catalystApplicationContext));
            }
        }
        return mViewManagers;
    }

    public void attachRootView(ReactRootView rootView) {
        mAttachedRootViews.add(rootView);
        createReactContextInBackground();
    }

    public void detachRootView(ReactRootView rootView) {
        mAttachedRootViews.remove(rootView);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mCurrentActivity = activity;
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostPause();
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mLifecycleState = LifecycleState.BEFORE_CREATE;
            if (mCurrentReactContext != null) {
                mCurrentReactContext.onHostDestroy();
            }
            mCurrentActivity = null;
        }
    }

    /** With no JavaScript to handle the back press, it goes to the default handler. */
    public void onBackPressed() {
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void destroy() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.destroy();
            mCurrentReactContext = null;
        }
        mViewManagers = null;
    }
}
