/*
 * Configures a React Native host for a device panel inside an Activity. The NativeHostBuilder
 * supplies a UI path, which selects the JS bundle file, and a debug flag, which turns on developer
 * support. createReactInstanceManager assembles the instance manager from the host's getters and
 * the package list built by getPackages. That list puts caller packages first, then a fixed set,
 * then optional packages found by reflection. Outside debug mode, a native-module exception
 * handler logs device details and the stack trace, shows a crash toast and finishes the current
 * activity.
 */
package com.tuya.smart.android.panel.reactnative.nativehost;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.horcrux.svg.SvgPackage;
import com.imagepicker.ImagePickerPackage;
import com.tuya.sdk.panel.common.utils.AppUtils;
import com.tuya.sdk.panel.common.utils.PanelActivityParameterUtil;
import com.tuya.sdk.panel.common.utils.TYRCTFileUtil;
import com.tuya.smart.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.panel.manager.lottie.LottiePackage;
import com.tuya.smart.android.panel.reactnative.TYRCTPanelReactPackage;
import com.tuya.smart.chart.TYRCTChartPackage;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PanelNativeHost extends ReactNativeHost {

    /**
     * Read on every call to getUIPath and isDebug, so changes to the builder after construction
     * still affect later bundle and debug lookups.
     */
    private NativeHostBuilder mBuilder;
    /**
     * Caller-supplied packages; getPackages places these ahead of the built-in ones, and null or
     * empty means none are added.
     */
    private List<ReactPackage> mPackages;

    public PanelNativeHost(Activity activity, NativeHostBuilder builder, List<ReactPackage> packages) {
        // Only the Application is kept; the Activity itself is not stored by the host.
        super(activity.getApplication());
        mBuilder = builder;
        mPackages = packages;
    }

    /**
     * Renders the full stack trace of a throwable into a string for logging; if writing fails, the
     * caught exception's message is returned instead.
     */
    private String getExceptionStack(Throwable throwable) {
        String stackTrace = "";
        StringWriter writer;
        PrintWriter printWriter;
        try {
            writer = new StringWriter();
            printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            stackTrace = writer.toString();
            printWriter.close();
            writer.close();
        } catch (Exception e) {
            stackTrace = e.getMessage();
        }
        return stackTrace;
    }

    /**
     *  JavaScriptException
     */
    private NativeModuleCallExceptionHandler getNativeModuleCallExceptionHandler() {
        // Runs when a native module call throws; it gives up silently unless there is a current
        // React context, an attached activity, a device id and a cached device bean for that id.
        return new NativeModuleCallExceptionHandler() {
            @Override
            public void handleException(Exception e) {
                ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
                if (reactContext == null) {
                    return;
                }
                final Activity activity = reactContext.getCurrentActivity();
                if (activity == null) {
                    return;
                }
                String deviceId = PanelActivityParameterUtil.getDeviceId(activity);
                if (deviceId == null) {
                    return;
                }
                // The device bean is looked up twice; the first lookup only guards against a
                // device missing from the cache.
                if (TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId) == null) {
                    return;
                }
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                String pid = deviceBean.getProductId();
                String appRnVersion = deviceBean.getAppRnVersion();
                StringBuilder builder = new StringBuilder();
                L.i("NativeModuleCallException", builder
                        .append("\n ")
                        .append("phoneModel: " + Build.MODEL)
                        .append("\n ")
                        .append("appVersion: " + AppUtils.getVersionName(reactContext))
                        .append("\n ")
                        .append("appRnVersion: " + appRnVersion)
                        .append("\n ")
                        .append("deviceId: " + deviceId)
                        .append("\n ").append("pid: " + pid)
                        .append("\n ").append("type: " + e.getClass().toString())
                        .append("\n ").append("stack: " + getExceptionStack(e))
                        .toString());

                // The toast is posted to the UI thread because this handler may run on a React
                // background thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, activity.getString(R.string.ty_device_crash_tips), Toast.LENGTH_LONG).show();
                    }
                });
                // Closing the panel activity ends the session after a crash, so the panel is not
                // left in a broken state.
                activity.finish();
            }
        };
    }

    @Override
    protected ReactInstanceManager createReactInstanceManager() {
        // 实现ReactInstanceManagerBuilder相应设置
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSMainModulePath(getJSMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .setRedBoxHandler(getRedBoxHandler())
                .setJavaScriptExecutorFactory(getJavaScriptExecutorFactory())
                .setUIImplementationProvider(getUIImplementationProvider())
                .setInitialLifecycleState(getInitialState());

        // JavaScriptException handler
        if (!getUseDeveloperSupport()) {
            // Only installed when developer support is off, so in debug builds the React Native
            // error screen stays in charge of these exceptions.
            builder.setNativeModuleCallExceptionHandler(getNativeModuleCallExceptionHandler());
        }

        // Order matters: getPackages returns caller packages before the built-in ones.
        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }

        // A non-null bundle path from getJSBundleFile wins; otherwise the host falls back to its
        // bundled asset name, which must not be null or the assertion throws.
        String jsBundleFile = getJSBundleFile();
        if (jsBundleFile != null) {
            builder.setJSBundleFile(jsBundleFile);
        } else {
            builder.setBundleAssetName(Assertions.assertNotNull(getBundleAssetName()));
        }

        return builder.build();
    }

    /**
     * The manager starts as RESUMED, so it treats the hosting activity as already in the
     * foreground; subclasses may override this.
     */
    public LifecycleState getInitialState() {
        return LifecycleState.RESUMED;
    }

    @Override
    protected String getJSBundleFile() {
        // With an empty or null UI path the default host behaviour is used; otherwise the bundle
        // path is derived from the UI path by TYRCTFileUtil.
        String nativePath = mBuilder.getUIPath();
        if (TextUtils.isEmpty(nativePath)) {
            return super.getJSBundleFile();
        } else {
            return TYRCTFileUtil.RNUIMainPath(nativePath);
        }
    }

    @Override
    protected String getJSMainModuleName() {
        // Module path used by the development server when developer support is on.
        return "index";
    }


    /**
     * Builds a new list on every call: caller packages, then six fixed packages, then optional
     * packages whose classes are loaded by name and added only when present.
     */
    @Override
    protected List<ReactPackage> getPackages() {
        // 置于最顶层
        List<ReactPackage> _packags = new ArrayList<>();
        if (mPackages != null && !mPackages.isEmpty()) {
            _packags.addAll(mPackages);
        }
        List<ReactPackage> list = Arrays.asList(
                new MainReactPackage(),
                new TYRCTPanelReactPackage(),
                new SvgPackage(),
                new ImagePickerPackage(),
                new TYRCTChartPackage(),
                new LottiePackage()
        );
        _packags.addAll(list);

        // 清洁机组件
        try {
            // The sweeper and fetch-blob packages share one try block, so if the sweeper class
            // cannot be loaded or built, the fetch-blob package is skipped as well.
            Class clazz = Class.forName("com.tuya.reactnativesweeper.TYRCTSweeper");
            Constructor cons = clazz.getConstructor();
            _packags.add((ReactPackage) cons.newInstance());

            Class fetchBlobPackage = Class.forName("com.tuya.fetch.RNFetchBlobPackage");
            Constructor fetchBlobPackageCon = fetchBlobPackage.getConstructor();
            _packags.add((ReactPackage) fetchBlobPackageCon.newInstance());
        } catch (Exception e) {

        }

        // 高德地图
        try {
            // Each map package has its own try block; a missing class or a failing constructor
            // just leaves that package out.
            Class amapPackage = Class.forName("com.tuya.smart.amap.TYRCTAMapPackage");
            Constructor amapCon = amapPackage.getConstructor();
            _packags.add((ReactPackage) amapCon.newInstance());
        } catch (Exception e) {

        }

        // google 地图
        try {
            Class gmapPackage = Class.forName("com.tuya.smart.googlemap.TYRCTGoogleMapPackage");
            Constructor gmapCon = gmapPackage.getConstructor();
            _packags.add((ReactPackage) gmapCon.newInstance());
        } catch (Exception e) {

        }

        return _packags;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // The debug flag from the builder drives both developer support and whether the crash
        // handler is installed.
        return mBuilder.isDebug();
    }
}
