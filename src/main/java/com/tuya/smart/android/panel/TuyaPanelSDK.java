/*
 * Static entry point that initialises the SDK and tracks live activities. init stores the
 * Application and initialises TuyaSdk with the app's RN version string. It then registers
 * lifecycle callbacks and initialises Fresco only if that has not already happened. The callbacks
 * keep two creation-ordered lists, all activities and those that are BaseReactActivity, and remove
 * entries on destroy. getDevId and getGroupId read their parameters from the activity that
 * getCurrentActivity returns.
 */
package com.tuya.smart.android.panel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tuya.sdk.panel.base.activity.BaseReactActivity;
import com.tuya.sdk.panel.base.presenter.TuyaPanel;
import com.tuya.sdk.panel.common.utils.PanelActivityParameterUtil;
import com.tuya.smart.R;
import com.tuya.smart.android.network.IApiUrlProvider;
import com.tuya.smart.android.panel.api.ITuyaPanel;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class TuyaPanelSDK {
    /**
     * Entries are kept in creation order and stay until their activity is destroyed.
     */
    private static List<Activity> mRNActivities = new ArrayList<>();
    private static List<Activity> mActivities = new ArrayList<>();
    private static Application mApplication;

    /**
     * Counts only BaseReactActivity instances that are still alive.
     */
    public static int getActivitySize() {
        return mRNActivities.size();
    }

    public static Application getApplication() {
        return mApplication;
    }

    public static Activity getCurrentActivity() {
        // Returns the most recently created activity that is still alive, which need not be the
        // one in front; returns null when none are tracked.
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }


    public static String getDevId() {
        return PanelActivityParameterUtil.getDeviceId(getCurrentActivity());
    }

    public static long getGroupId() {
        return PanelActivityParameterUtil.getGroupId(getCurrentActivity());
    }


    /**
     * 涂鸦面板 API
     *
     * @return api 对象
     */
    public static ITuyaPanel getPanelInstance() {
        return TuyaPanel.getInstance();
    }


    /**
     * 初始化sdk
     *
     * @param application 应用上下文
     * @param appKey      分配的appKey
     * @param appSecret   分配的appSecret
     */
    public static void init(Application application,
                            String appKey,
                            String appSecret) {
        init(application, appKey, appSecret, null);
    }

    public static void init(Application application,
                            String appKey,
                            String appSecret, IApiUrlProvider apiUrlProvider) {
        final String tag = "android";
        final String appVersion = application.getResources().getString(R.string.app_rn_version);
        // mApplication must be set before recordActivities, which registers its callbacks on it.
        mApplication = application;
        TuyaSdk.init(application, appKey, appSecret, tag, appVersion, apiUrlProvider);
        recordActivities();
        if (!FrescoManager.hasBeenInitialized()) {
            FrescoManager.initFresco(application);
        }
    }

    /**
     * Requires init to have set mApplication first.
     */
    public static void recordActivities() {
        mApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof BaseReactActivity) {
                    mRNActivities.add(activity);
                }
                mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing a React activity from both lists keeps getActivitySize and
                // getCurrentActivity in step with destroyed activities.
                if (activity instanceof BaseReactActivity && !mRNActivities.isEmpty())
                    mRNActivities.remove(activity);
                mActivities.remove(activity);
            }
        });
    }
}
