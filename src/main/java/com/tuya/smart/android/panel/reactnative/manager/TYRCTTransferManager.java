/*
 * Bridges the home SDK's transfer channel to JavaScript. startConnect registers this module as the
 * data listener plus a connection callback and starts the channel; connection results reach
 * JavaScript as "transferState" events with a boolean state, and received bytes as "transferData"
 * events holding hex text. Subscription calls use the device id taken from the current activity's
 * launch parameters. stopConnect, also run when the bridge instance is destroyed, stops the
 * channel and removes both registrations.
 */
package com.tuya.smart.android.panel.reactnative.manager;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.tuya.sdk.panel.common.utils.PanelActivityParameterUtil;
import com.tuya.sdk.panel.common.utils.RNCommonUtil;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.home.sdk.callback.ITuyaTransferCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

public class TYRCTTransferManager extends ReactContextBaseJavaModule implements ITuyaDataCallback<TransferDataBean> {

    private static final String TAG = "TYRCTTransferManager";
    private final ReactApplicationContext mContext;
    @Deprecated
    private String mDeviceID;
    /**
     * Replaced by each initConnect; only the latest callback is kept for stopConnect to
     * unregister.
     */
    private ITuyaTransferCallback mCallBack;

    public TYRCTTransferManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return TAG;
    }

    private void initConnect() {
        // Registers this module so received data arrives in onSuccess.
        TuyaHomeSdk.getTransferInstance().registerTransferDataListener(TYRCTTransferManager.this);

        // Both connection outcomes emit the same "transferState" event, differing only in the
        // state flag.
        mCallBack = new ITuyaTransferCallback() {
            @Override
            public void onConnectError(String s, String s1) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putBoolean("state", false);
                RNCommonUtil.sendEvent(mContext, "transferState", writableMap);
                L.i(TAG, "onConnectError");
            }

            @Override
            public void onConnectSuccess() {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putBoolean("state", true);
                RNCommonUtil.sendEvent(mContext, "transferState", writableMap);
                L.i(TAG, "onConnectSuccess");
            }
        };
        TuyaHomeSdk.getTransferInstance().registerTransferCallback(mCallBack);
    }

    /**
     * The id is cached once read. If read with no activity before any id is cached, it is ""
     * until a later read with a current activity fetches it.
     */
    private String getDeviceID() {
        if (TextUtils.isEmpty(mDeviceID) && getCurrentActivity() != null) {
            mDeviceID = PanelActivityParameterUtil.getDeviceId(getCurrentActivity());
        } else if (mDeviceID == null) {
            mDeviceID = "";
        }
        return mDeviceID;
    }


    @Override
    public void onCatalystInstanceDestroy() {
        // Stops the channel and removes both registrations when the bridge is torn down.
        stopConnect();
    }


    @Override
    public void onSuccess(TransferDataBean bean) {
        L.i(TAG, "onReceived  TransferDataBean  from  devId=" + getDeviceID() + " currentPage devId=" + getDeviceID());
        // Incoming data is dropped while no device id is known.
        if (TextUtils.isEmpty(getDeviceID())) {
            return;
        }
        WritableMap writableMap = Arguments.createMap();
        // The payload bytes are sent to JavaScript as a hex string, since WritableMap has no byte
        // type.
        writableMap.putString("data", HexUtil.bytesToHexString(bean.getData()));
        RNCommonUtil.sendEvent(mContext, "transferData", writableMap);
        L.i(TAG, "sendEvent to RN  transferData:" + HexUtil.bytesToHexString(bean.getData()));
    }

    /**
     * Transfer errors raise no event on the JavaScript side.
     */
    @Override
    public void onError(String s, String s1) {

    }

    @ReactMethod
    public void startConnect() {
        // Listeners are registered before the channel starts so the first connection and data
        // events are caught.
        initConnect();
        TuyaHomeSdk.getTransferInstance().startConnect();
        L.i(TAG, "startConnect");
    }

    @ReactMethod
    public void stopConnect() {
        TuyaHomeSdk.getTransferInstance().stopConnect();
        // mCallBack is still null when stopConnect runs before any startConnect.
        if (mCallBack != null) {
            TuyaHomeSdk.getTransferInstance().unRegisterTransferCallback(mCallBack);
        }
        TuyaHomeSdk.getTransferInstance().unRegisterTransferDataListener(this);
        L.i(TAG, "stopConnect");
    }

    @ReactMethod
    public void subscribeDevice() {
        L.i(TAG, "subscribeDevice  is called =" + getDeviceID());
        // Passes "" as the id when no activity has supplied one yet.
        TuyaHomeSdk.getTransferInstance().subscribeDevice(getDeviceID());
    }

    @ReactMethod
    public void disSubscribeDevice() {
        L.i(TAG, "disSubscribeDevice  is called =" + getDeviceID());
        TuyaHomeSdk.getTransferInstance().unSubscribeDevice(getDeviceID());
    }


}
