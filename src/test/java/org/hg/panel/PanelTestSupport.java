package org.hg.panel;

import com.torvarix.smarthome.Screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.tuya.sdk.panel.base.activity.WifiDevicePanelActivity;
import com.tuya.sdk.panel.common.utils.StorageUtil;
import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.hg.device.HomeSdkFacade;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

/** Signs in, pairs devices and opens their panels the way the home screen does. */
class PanelTestSupport {
    /** What a panel load reported, in order: "start", "progress N", "success", "error CODE". */
    static class LoadLog implements ITuyaPanelLoadCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onStart(String devId) {
            events.add("start");
        }

        @Override
        public void onError(String devId, int errorCode, String errorMsg) {
            events.add("error " + errorCode);
        }

        @Override
        public void onProgress(String devId, int progress) {
            events.add("progress " + progress);
        }

        @Override
        public void onSuccess(String devId) {
            events.add("success");
        }

        String last() {
            return events.isEmpty() ? null : events.get(events.size() - 1);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (downloads run on OkHttp's threads). */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    static void signIn() {
        HomeSdkFacade.logout(new com.tuya.smart.android.user.api.ILogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        HomeSdkFacade.setLoginInfo("86", "user-" + UUID.randomUUID(), "secret", "3");
        // The panel's cache lives under the app's files; the stand-in disk has room for bundles.
        ShadowStatFs.registerStats(new File(StorageUtil.getTuyaCacheDirectory()), 100000, 100000, 100000);
    }

    /** Pairs a device (token, then the EZ activator) and returns the SDK's cached bean of it. */
    static DeviceBean pairDevice() {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(Screens.pairDevice().getDevId());
    }

    /** Opens the device's panel from a plain activity; returns the panel activity's intent. */
    static Intent openPanel(Activity caller, DeviceBean device, LoadLog log) throws InterruptedException {
        PanelLauncher.openPanel(caller, device.getDevId(), log);
        waitFor(() -> log.events.contains("success") || (log.last() != null && log.last().startsWith("error")));
        return shadowOf(caller).getNextStartedActivity();
    }

    static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static WifiDevicePanelActivity startPanel(Intent intent) {
        return Robolectric.buildActivity(WifiDevicePanelActivity.class, intent).setup().get();
    }

    static ReactRootView rootView(Activity panel) {
        return (ReactRootView) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
    }

    static ReactContext reactContext(Activity panel) {
        return rootView(panel).getReactInstanceManager().getCurrentReactContext();
    }

    /** The events sent to JavaScript with this name, as their data. */
    static List<Object> events(ReactContext context, String name) {
        List<Object> found = new ArrayList<>();
        for (Object[] call : context.getJSModuleCalls()) {
            if ("emit".equals(call[0]) && name.equals(call[1])) {
                found.add(call[2]);
            }
        }
        return found;
    }
}
