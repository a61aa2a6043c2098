/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.android.network.IApiUrlProvider;

import de.greenrobot.event.EventBus;

/** The SDK's entry: the application it serves and its event bus (greenrobot's EventBus 2). */
public class TuyaSdk {
    private static final EventBus EVENT_BUS = new EventBus();
    private static Application sApplication;
    private static String sAppKey;

    public static void init(Application application, String appKey, String appSecret, String ttid,
                            String appVersion, IApiUrlProvider apiUrlProvider) {
        sApplication = application;
        sAppKey = appKey;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static EventBus getEventBus() {
        return EVENT_BUS;
    }
}
