/*
 * Turns native panel events into named React Native events. Each public method first checks that a
 * ReactContext has been set and that it has an active Catalyst instance, and sends nothing
 * otherwise. Payloads are built as WritableMaps, or parsed from JSON strings, and emitted through
 * RNCommonUtil.sendEvent. A ReactContext must be supplied through setReactContext before any event
 * can reach JavaScript. The panel presenters own one instance each and call it from SDK listener
 * callbacks and from their own lifecycle methods.
 */
package com.tuya.sdk.panel.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.sdk.panel.common.utils.RNCommonUtil;
import com.tuya.sdk.panel.event.GeneralEventModel;
import com.tuya.sdk.panel.event.type.ScanEventModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

public class RNPanelEventPresenter extends BasePresenter implements IRNPanelEvent {

    private static final String TAG = "RNPanelEventPresenter";
    /**
     * Stays null until setReactContext is called. Until then, and whenever no Catalyst instance is
     * active, every event is silently discarded.
     */
    private ReactContext mReactContext;

    public void setReactContext(ReactContext reactContext) {
        mReactContext = reactContext;
    }

    @Override
    public void notifyDevOnline(boolean isOnline) {
        if (mReactContext == null) {
            return;
        }
        if (mReactContext.hasActiveCatalystInstance()) {
            L.logInLocal(TAG, "deviceStateChange:" + isOnline);
            WritableMap params = Arguments.createMap();
            params.putBoolean("state", isOnline);
            RNCommonUtil.sendEvent(mReactContext, "deviceStateChange", params);
        }
    }

    @Override
    public void networkChanged(boolean isOnline) {
        if (mReactContext == null) {
            return;
        }
        if (mReactContext.hasActiveCatalystInstance()) {
            L.logInLocal(TAG, "networkChanged:" + isOnline);
            WritableMap params = Arguments.createMap();
            params.putBoolean("state", isOnline);
            RNCommonUtil.sendEvent(mReactContext, "networkStateChange", params);
        }
    }

    @Override
    public void notifyDevLocalOnline(boolean isOnline) {
        if (mReactContext == null) {
            return;
        }
        if (mReactContext.hasActiveCatalystInstance()) {
            L.logInLocal(TAG, "deviceLocalStateChange:" + isOnline);
            WritableMap params = Arguments.createMap();
            params.putBoolean("state", isOnline);
            RNCommonUtil.sendEvent(mReactContext, "deviceLocalStateChange", params);
        }
    }

    @Override
    public void notifyBluetoothChanged(boolean isOnline) {
        if (mReactContext == null) {
            return;
        }
        if (mReactContext.hasActiveCatalystInstance()) {
            L.logInLocal(TAG, "bluetoothChanged:" + isOnline);
            WritableMap params = Arguments.createMap();
            params.putBoolean("state", isOnline);
            RNCommonUtil.sendEvent(mReactContext, "bluetoothChange", params);
        }
    }

    /**
     * Sends the event with a null payload. onPause of the panel presenter drives it.
     */
    public void sendEnterBackgroundEvent() {
        if (mReactContext == null) {
            return;
        }
        if (mReactContext.hasActiveCatalystInstance()) {
            RNCommonUtil.sendEvent(mReactContext, "enterBackgroundEvent", null);
        }
    }

    public void sendEnterForegroundEvent() {
        if (mReactContext == null) {
            return;
        }
        if (mReactContext.hasActiveCatalystInstance()) {
            RNCommonUtil.sendEvent(mReactContext, "enterForegroundEvent", null);
        }
    }

    @Override
    public void publishDps(String dps) {
        // The log line is written even when the event is then dropped for lack of a context.
        L.logInLocal(TAG, "dps " + dps);
        if (mReactContext == null) {
            return;
        }
        if (mReactContext.hasActiveCatalystInstance()) {
            // The DP JSON string is parsed into a map, so JavaScript receives an object rather
            // than the raw string.
            RNCommonUtil.sendEvent(mReactContext, "dpDataChange", RNCommonUtil.parseToWritableMap(dps));
        }
    }

    @Override
    public void generalEvent(GeneralEventModel eventModel) {
        if (mReactContext == null) {
            return;
        }
        if (mReactContext.hasActiveCatalystInstance()) {
            WritableMap params = Arguments.createMap();
            Bundle bundle = eventModel.getBundle();
            // Only a bundle whose action is "createFamilyMember" or "linkMember" produces an
            // event. A null bundle or any other action sends nothing.
            if (bundle != null) {
                String action = bundle.getString("action");
                if (TextUtils.equals(action, "createFamilyMember")) {
                    // The long ids are sent as decimal strings, for example a homeId of 42 becomes
                    // "42".
                    params.putString("homeId",""+bundle.getLong("homeId"));
                    params.putString("nickName",bundle.getString("nickName"));
                    params.putBoolean("admin",bundle.getBoolean("admin"));
                    params.putString("memberId",""+bundle.getLong("memberId"));
                    // The "" + prefix turns a missing headPic or account into the text "null".
                    // nickName is passed through unchanged and can stay null.
                    params.putString("headPic",""+bundle.getString("headPic"));
                    params.putString("account",""+bundle.getString("account"));
                    RNCommonUtil.sendEvent(mReactContext, "addMember", params);
                } else if (TextUtils.equals(action, "linkMember")) {
                    params.putBoolean("admin",bundle.getBoolean("admin"));
                    params.putString("memberId",""+bundle.getLong("memberId"));
                    params.putString("account",bundle.getString("account"));
                    RNCommonUtil.sendEvent(mReactContext, "linkMember", params);
                }
            }
        }
    }
    @Override
    public void alarmTimerUpdate() {
        if (mReactContext == null) {
            return;
        }
        if (mReactContext.hasActiveCatalystInstance()) {
            // The event name "linkageTimeUpdate" differs from the method name, and the payload is
            // always an empty map.
            RNCommonUtil.sendEvent(mReactContext, "linkageTimeUpdate", Arguments.createMap());
        }
    }

    @Override
    public void deviceChanged() {
        if (mReactContext == null) {
            return;
        }
        if (mReactContext.hasActiveCatalystInstance()) {
            RNCommonUtil.sendEvent(mReactContext, "deviceChanged", Arguments.createMap());
        }
    }

    @Override
    public void scanResult(ScanEventModel scanEventModel) {
        if (mReactContext == null) {
            return;
        }
        if (mReactContext.hasActiveCatalystInstance()) {
            WritableMap params = Arguments.createMap();
            // Result and source are copied unchanged from the model, so either one may be null in
            // the payload.
            params.putString("result", scanEventModel.getResult());
            params.putString("source", scanEventModel.getSource());
            RNCommonUtil.sendEvent(mReactContext, "scanResult", params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void publishSubDevAddOrRemove(String devId, String action, WritableMap info) {
        if (mReactContext == null) {
            return;
        }
        if (mReactContext.hasActiveCatalystInstance()) {
            WritableMap map = Arguments.createMap();
            map.putString("devId", devId);
            map.putString("action", action);
            // devInfo is omitted when info is null, so JavaScript must allow the key to be absent.
            if (info != null) {
                map.putMap("devInfo", info);
            }
            RNCommonUtil.sendEvent(mReactContext, "subDevAddOrRemove", map);
        }
    }

    public void publishSubDevDps(String devId, String dps) {
        L.logInLocal(TAG, "dps " + dps);
        if (mReactContext == null) {
            return;
        }
        if (mReactContext.hasActiveCatalystInstance()) {
            WritableMap params = Arguments.createMap();
            params.putString("devId", devId);
            // Unlike publishDps, the dps string is sent raw rather than parsed into a map.
            params.putString("dps", dps);
            RNCommonUtil.sendEvent(mReactContext, "subDevDpDataChange", params);
        }
    }

    public void publishSubInfoUpdate(String devId, WritableMap info) {
        if (mReactContext == null) {
            return;
        }
        if (mReactContext.hasActiveCatalystInstance()) {
            WritableMap params = Arguments.createMap();
            params.putString("devId", devId);
            // info is put even when it is null.
            params.putMap("devInfo", info);
            RNCommonUtil.sendEvent(mReactContext, "subDevInfoUpdate", params);
        }
    }

    public void publishWifiSubDevDpDataChange(String devId, String dps){
        try {
            if (mReactContext == null) {
                return;
            }
            if (mReactContext.hasActiveCatalystInstance()) {
                WritableMap params = Arguments.createMap();
                // The dps string is parsed with fastjson first. If the string is not a valid JSON
                // object, or anything else throws, the exception is swallowed and no event is
                // sent.
                WritableMap wmap = RNCommonUtil.parseToWritableMap(JSON.parseObject(dps));
                params.putString("devId",devId);
                params.putMap("dps",wmap);
                RNCommonUtil.sendEvent(mReactContext, "wifiSubDevDpDataChange", params);
            }
        }catch (Exception e){
        }

    }
}
