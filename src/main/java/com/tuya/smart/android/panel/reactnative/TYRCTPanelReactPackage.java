package com.tuya.smart.android.panel.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.sdk.panel.base.presenter.TuyaPanel;
import com.tuya.sdk.panel.component.topBar.OnPressedRightMemuListener;
import com.tuya.smart.android.panel.api.ITuyaPressedRightMenuListener;
import com.tuya.smart.android.panel.manager.switchButton.TYRCTSwitchViewManager;
import com.tuya.smart.android.panel.manager.viewmanager.TYRCTCurveLineChartManager;
import com.tuya.smart.android.panel.manager.viewmanager.TYRCTHueCircleViewManager;
import com.tuya.smart.android.panel.manager.viewmanager.TYRCTMultiLineChartManager;
import com.tuya.smart.android.panel.manager.viewmanager.TYRCTNewTopBarViewManager;
import com.tuya.smart.android.panel.manager.viewmanager.TYRCTNumberPickerViewManager;
import com.tuya.smart.android.panel.manager.viewmanager.TYRCTPickerViewManager;
import com.tuya.smart.android.panel.manager.viewmanager.TYRCTSeekBarManager;
import com.tuya.smart.android.panel.manager.viewmanager.TYRCTSimpleLineChartManager;
import com.tuya.smart.android.panel.manager.viewmanager.TYRCTTopBarViewManager;
import com.tuya.smart.android.panel.reactnative.manager.TYRCTMusicManager;
import com.tuya.smart.android.panel.reactnative.manager.TYRCTPanelManager;
import com.tuya.smart.android.panel.reactnative.manager.TYRCTPublicManager;
import com.tuya.smart.android.panel.reactnative.manager.TYRCTTransferManager;

import java.util.Arrays;
import java.util.List;

/** The panels' native modules and views for React Native. */
public class TYRCTPanelReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new TYRCTPanelManager(reactContext),
                new TYRCTPublicManager(reactContext),
                new TYRCTTransferManager(reactContext),
                new TYRCTMusicManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The top bar's "more" menu goes to the right-menu listener the app registered with the
        // panel, read when the menu is chosen.
        OnPressedRightMemuListener rightMenuListener = new OnPressedRightMemuListener() {
            @Override
            public void onPressedRightMenu(String devId) {
                ITuyaPressedRightMenuListener listener = TuyaPanel.getInstance().getPressedRightMenuListener();
                if (listener != null) {
                    listener.onPressedRightMenu(devId);
                }
            }
        };
        return Arrays.<ViewManager>asList(
                new TYRCTSwitchViewManager(),
                new TYRCTSeekBarManager(),
                new TYRCTPickerViewManager(),
                new TYRCTNumberPickerViewManager(),
                new TYRCTHueCircleViewManager(),
                new TYRCTTopBarViewManager(reactContext, rightMenuListener),
                new TYRCTNewTopBarViewManager(),
                new TYRCTSimpleLineChartManager(),
                new TYRCTCurveLineChartManager(),
                new TYRCTMultiLineChartManager());
    }
}
