/*
 * Bridges React Native panel JavaScript to the home SDK as a native module. Each @ReactMethod
 * reads its arguments from ReadableMap or ReadableArray and calls the SDK, a lazily built panel
 * presenter or a shared business object. Answers go back through Callback objects, or as events
 * such as "activatorDidReceiveDevice" and "speakerMqttEventData". The device id, group id, home
 * id, coordinates and universal-panel flag are read from the current Activity on first use and
 * then cached, so the first read must happen while an Activity is attached. Host pause and resume
 * are forwarded to the presenter, and onCatalystInstanceDestroy releases the recorder, business
 * object, presenter, MQTT listener and sub-device activators.
 */
package com.tuya.smart.android.panel.reactnative.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.NoSuchKeyException;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.i.a.b.PermissionUtils;
import com.tuya.sdk.panel.base.business.RNPanelBusiness;
import com.tuya.sdk.panel.base.presenter.RNPanelPresenter;
import com.tuya.sdk.panel.base.presenter.TuyaPanel;
import com.tuya.sdk.panel.common.bean.LatLngBean;
import com.tuya.sdk.panel.common.bean.TuyaLatLonAddress;
import com.tuya.sdk.panel.common.bean.TuyaLatLonPoint;
import com.tuya.sdk.panel.common.config.PanelConfig;
import com.tuya.sdk.panel.common.geocode.AndroidGeoCodeSearch;
import com.tuya.sdk.panel.common.geocode.IGeoCodeSearch;
import com.tuya.sdk.panel.common.geocode.OnTuyaGeocodeSearchListener;
import com.tuya.sdk.panel.common.utils.AppUtils;
import com.tuya.sdk.panel.common.utils.BluetoothUtils;
import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.sdk.panel.common.utils.DialogUtil;
import com.tuya.sdk.panel.common.utils.FileUtil;
import com.tuya.sdk.panel.common.utils.MapUtil;
import com.tuya.sdk.panel.common.utils.PanelActivityParameterUtil;
import com.tuya.sdk.panel.common.utils.PositionUtil;
import com.tuya.sdk.panel.common.utils.RNCommonUtil;
import com.tuya.sdk.panel.common.utils.TYRCTFileUtil;
import com.tuya.sdk.panel.common.utils.TuyaJniUtil;
import com.tuya.sdk.panel.component.topBar.OnPressedRightMemuListener;
import com.tuya.sdk.panel.component.topBar.TopBarFactory;
import com.tuya.sdk.panel.utils.Recorder;
import com.tuya.smart.R;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.panel.api.ITuyaPressedRightMenuListener;
import com.tuya.smart.android.panel.reactnative.manager.presenter.PanelManagerPresenterFactory;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements LifecycleEventListener so host pause and resume reach the presenter once initialize
 * registers it. Implements PermissionListener so the RECORD_AUDIO request made in startListening
 * comes back to onRequestPermissionsResult.
 */
public class TYRCTPanelManager extends ReactContextBaseJavaModule implements LifecycleEventListener, PermissionListener {
    private static final String TAG = "TYRCTPanelManager";

    /**
     * Home id that means no home; getDeviceList compares against it before it builds a home
     * instance.
     */
    private static final long NONE_FAMILY_ID = 0L;
    /**
     * Request code sent with the RECORD_AUDIO permission request and matched in
     * onRequestPermissionsResult; results with any other code skip the switch, and the method
     * still returns true.
     */
    private static final int MUSIC_RECORD_AUDIO = 168;

    /**
     * Gateway sub-device activators keyed by sub-device id. activeSubDeviceWithGwId destroys and
     * removes an existing entry before storing a new one, so each id maps to at most one
     * activator.
     */
    private HashMap<String, ITuyaActivator> mActivatorMap = new HashMap<>();
    /**
     * The boxed ids below stay null until first read; after that the cached value is used even if
     * another Activity becomes current.
     */
    private String mDeviceId;
    private Long mHomeId;
    private Long mGroupId;
    /**
     * Boxed so null can mean "not yet read"; isUniversalPanel unboxes it after the first read.
     */
    private Boolean isUniversalPanel;
    private RNPanelBusiness mPanelBusiness;
    private RNPanelPresenter mPanelPresenter;
    private Recorder mRecorder;
    private PermissionUtils mPermissionUtils;
    /**
     * Volatile so that when startConnectMqtt or stopConnectMqtt replaces the listener, the new
     * reference is visible to every thread that reads it afterwards, including
     * onCatalystInstanceDestroy.
     */
    private volatile ITuyaMqttRetainChannelListener mqttListener;
    /**
     * Null until getLat or getLon reads it from the Activity parameters; updateLocation is the
     * only reader.
     */
    private Double lat;
    private Double lon;


    public TYRCTPanelManager(ReactApplicationContext reactContext) {
        super(reactContext);

    }

    /**
     * Copies each top-level entry of a JSON object string into the request's POST data and skips
     * null values; an empty string adds nothing. Example: postData {"mode":1,"x":null} adds only
     * mode=1.
     */
    private void apiParamsPutPostData(String postData, ApiParams apiParams) {
        if (!TextUtils.isEmpty(postData)) {
            JSONObject jsonObject = JSONObject.parseObject(postData);
            if (jsonObject != null) {
                Set<String> keys = jsonObject.keySet();
                if (keys != null) {
                    for (String key : keys) {
                        Object value = jsonObject.get(key);
                        if (value != null) {
                            apiParams.putPostData(key, value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the business object on first use. onCatalystInstanceDestroy destroys it and sets the
     * field back to null, so a later call builds a new one.
     */
    private RNPanelBusiness getBusiness() {
        if (mPanelBusiness == null) {
            mPanelBusiness = new RNPanelBusiness();
        }
        return mPanelBusiness;
    }

    /**
     * Reverse-geocodes the points and answers the callback with an array of {address, latitude,
     * longitude, subAddress} maps, or with an error result. Both geocoder implementations below
     * share the same listener, so the output format does not depend on which one runs.
     */
    private void getGeocodeLocation(final Callback callback, ArrayList<TuyaLatLonPoint> arrayList) {
        OnTuyaGeocodeSearchListener onTuyaGeocodeSearchListener = new OnTuyaGeocodeSearchListener() {
            @Override
            public void onTuyaRegeocodeError(Exception e) {
                callback.invoke(RNCommonUtil.toErrorResult(e.getMessage()));
            }

            @Override
            public void onTuyaRegeocodeSearched(List<TuyaLatLonAddress> tuyaLatLonAddresses) {
                try {
                    WritableArray result = Arguments.createArray();
                    // A null or empty address list is reported as an error whose message is the
                    // text "null", not as an empty array.
                    if (tuyaLatLonAddresses == null || tuyaLatLonAddresses.isEmpty()) {
                        callback.invoke(RNCommonUtil.toErrorResult("null"));
                        return;
                    }
                    for (TuyaLatLonAddress tuyaLatLonAddress : tuyaLatLonAddresses) {
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("address", tuyaLatLonAddress.address);
                        writableMap.putDouble("latitude", tuyaLatLonAddress.latitude);
                        writableMap.putDouble("longitude", tuyaLatLonAddress.longitude);
                        writableMap.putString("subAddress", tuyaLatLonAddress.subAddress);
                        result.pushMap(writableMap);
                    }
                    callback.invoke(result);
                } catch (Exception e) {
                    // Any exception while building the array is still turned into an error result,
                    // so the JS side gets an answer.
                    callback.invoke(RNCommonUtil.toErrorResult(e.getMessage()));
                }
            }
        };
        //如果没引用高德实现，默认使用系统geocode实现
        try {
            //高德地图
            Class<?> clazz = Class.forName("com.tuya.smart.panel_amap_geocode.AmapGeocodeSearch");
            IGeoCodeSearch iGeoCodeSearch = (IGeoCodeSearch) clazz.getConstructor().newInstance();
            iGeoCodeSearch.getLocationAddress(getCurrentActivity(), arrayList, onTuyaGeocodeSearchListener);
        } catch (Exception e) {
            //系统地图
            AndroidGeoCodeSearch androidGeoCodeSearch = new AndroidGeoCodeSearch();
            androidGeoCodeSearch.getLocationAddress(getCurrentActivity(), arrayList, onTuyaGeocodeSearchListener);
        }

    }

    /**
     * Supplies the "lang" constant. When the group id is not -1, its group bean exists and has
     * type 0, an online member of the group is used; otherwise the panel's own device is used. The
     * result is empty if no device is found or the device's i18n time is not positive. It is also
     * empty if parsing the cached file throws, since that exception is swallowed and the map keeps
     * its empty value.
     */
    private Map getLang() {
        Map map = new HashMap();
        GroupBean groupBean;
        DeviceBean deviceBean;
        if (getGroupId() != -1L && (groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(getGroupId())) != null
                && groupBean.getType() == 0) {
            deviceBean = CommonUtil.getOnlineDev(groupBean.getDeviceBeans());
        } else {
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDeviceId());
            deviceBean = devBean;

        }
        if (deviceBean == null) {
            return map;
        }

        long langTime = deviceBean.getI18nTime();
        String productId = deviceBean.getProductId();
        // The i18n time and product id together name the cached translation file, so a
        // non-positive time means no file is looked up.
        if (langTime > 0) {
            String contentByFile = FileUtil.readTxtFile(TYRCTFileUtil.getI18nFileName(productId, langTime));
            try {
                map = JSONObject.parseObject(contentByFile, HashMap.class);
            } catch (Exception e) {
            }
        }
        return map;
    }

    /**
     * ReadableMap.getDouble throws when a key is missing; calculationDistance catches that and
     * returns an error result.
     */
    public static LatLngBean getLatLng(ReadableMap pos) {
        return new LatLngBean(pos.getDouble("latitude"), pos.getDouble("longitude"));
    }


    /**
     * Called by the three put*DpData methods with the JS "option" value before each send.
     */
    private void playShakeAndVoice(int option) {
    }

    /**
     * Creates the recorder once and starts it with the application context. It is reached only
     * after RECORD_AUDIO is granted, either from startListening or from
     * onRequestPermissionsResult. Exceptions are printed and swallowed, so JS gets no error
     * result.
     */
    private void gotoRecorder() {
        try {
            if (mRecorder == null) {
                mRecorder = new Recorder();
            }
            mRecorder.startListening(getReactApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts pairing a gateway sub-device with a 120-second timeout. Each activated device is
     * emitted as an "activatorDidReceiveDevice" event. An empty subDevId calls errorCallback with
     * no arguments.
     */
    @ReactMethod
    public void activeSubDeviceWithGwId(String subDevId, final Callback callback, final Callback errorCallback) {
        if (!TextUtils.isEmpty(subDevId)) {
            // Tearing down a previous activator for the same id first keeps one running activator
            // per sub-device in the map.
            if (mActivatorMap.get(subDevId) != null) {
                mActivatorMap.get(subDevId).onDestroy();
                mActivatorMap.remove(subDevId);
            }
            TuyaGwSubDevActivatorBuilder builder = new TuyaGwSubDevActivatorBuilder()
                    .setDevId(subDevId)
                    .setTimeOut(120)
                    .setListener(new ITuyaSmartActivatorListener() {
                        @Override
                        public void onError(String s, String s1) {
                        }

                        @Override
                        public void onActiveSuccess(DeviceBean devResp) {
                            // When the presenter cannot be built (no Activity or no active
                            // catalyst instance) or devResp is null, the event carries an empty
                            // map.
                            WritableMap writableArray = Arguments.createMap();
                            if (getPanel() != null && devResp != null) {
                                writableArray = getPanel().getDevInfo(devResp);
                            }
                            RNCommonUtil.sendEvent(getReactApplicationContext(), "activatorDidReceiveDevice", writableArray);
                        }

                        @Override
                        public void onStep(String s, Object o) {

                        }
                    });
            // The activator is stored after start so stopActiveSubDeviceWithGwId and
            // onCatalystInstanceDestroy can reach it later.
            ITuyaActivator activator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(builder);
            activator.start();
            mActivatorMap.put(subDevId, activator);
        } else {
            if (errorCallback != null) {
                errorCallback.invoke();
            }
        }
    }

    /**
     * Decrypts only for a device with a non-empty mesh id. It uses the mesh bean's local key when
     * that bean exists, and otherwise the device's own local key. If the device is unknown or has
     * no mesh id, the callback is not invoked.
     */
    @ReactMethod
    public void aes128DecryptedStringWithPassword(String data, Callback callback) {
        // 兼容直连老设备，meshbean = null
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDeviceId());
        if (deviceBean != null && deviceBean.getMeshId() != null && deviceBean.getMeshId().length() > 0) {
            DeviceBean meshbean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getMeshId());
            if (meshbean != null) {
                callback.invoke(decryptString(data, meshbean.getLocalKey()));
            } else {
                callback.invoke(decryptString(data, deviceBean.getLocalKey()));
            }
        }
    }

    /**
     * For a device with a mesh id, encrypts with the mesh bean's local key, and only if that bean
     * exists. For a device without a mesh id, it uses the device's own local key. If either bean
     * is missing, the callback is not invoked.
     */
    @ReactMethod
    public void aes128EncryptedStringWithPassword(String data, Callback callback) {
        // 兼容直连老设备，meshbean = null
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDeviceId());
        if (deviceBean != null) {
            if (deviceBean.getMeshId() != null && deviceBean.getMeshId().length() > 0) {
                DeviceBean meshbean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getMeshId());
                if (meshbean != null) {
                    callback.invoke(encryptString(data, meshbean.getLocalKey()));
                }
            } else {
                callback.invoke(encryptString(data, deviceBean.getLocalKey()));
            }
        }
    }


    /**
     * Sends a server API call for the panel. It proceeds only while the panel's group is a type-0
     * group or its device is still in the local data cache; otherwise it answers "device is
     * removed". On failure the whole BusinessResponse is serialized to JSON for errorCallback; on
     * success the raw response string is passed.
     */
    @ReactMethod
    public void apiRNRequest(ReadableMap apiParamsMap, final Callback successCallback, final Callback errorCallback) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(getGroupId());
        if ((groupBean != null && groupBean.getType() == 0) || TuyaHomeSdk.getDataInstance().getDeviceBean(getDeviceId()) != null) {
            HashMap<String, Object> map = RNCommonUtil.parseToMap(apiParamsMap);
            String a = (String) map.get("a"); // api name
            // postData is turned back into a JSON string so apiParamsPutPostData can parse it into
            // individual entries.
            String postData = JSON.toJSONString(map.get("postData")); // api postData
            String version = (String) map.get("v"); // api version
            if (TextUtils.isEmpty(a)) {
                errorCallback.invoke(RNCommonUtil.toErrorResult("Api is empty"));
                return;
            }
            if (TextUtils.isEmpty(version)) {
                // A missing or empty "v" falls back to API version 1.0.
                version = "1.0";
            }
            ApiParams apiParams = new ApiParams(a, version);
            // A non-empty gwId or devId from JS is sent as given; otherwise the panel's device id
            // is used. Example: {"a":"x","gwId":""} sends gwId = getDeviceId() and, with no devId
            // key, devId = getDeviceId() as well.
            Object gwIdObj = map.get("gwId");
            apiParams.putPostData("gwId", (gwIdObj == null ||
                    TextUtils.isEmpty((String) gwIdObj)) ? getDeviceId() : gwIdObj);
            Object devIdObj = map.get("devId");
            apiParams.putPostData("devId", (devIdObj == null ||
                    TextUtils.isEmpty((String) devIdObj)) ? getDeviceId() : devIdObj);
            apiParamsPutPostData(postData, apiParams);
            // The request is scoped to the panel's home and needs a logged-in session.
            apiParams.setGid(getHomeId());
            apiParams.setSessionRequire(true);
            getBusiness().asyncRequest(apiParams, String.class, new Business.ResultListener<String>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, String s, String s1) {
                    errorCallback.invoke(JSON.toJSONString(bizResponse));
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, String s, String s1) {
                    successCallback.invoke(s);
                }
            });
        } else {
            errorCallback.invoke(RNCommonUtil.toErrorResult("device is removed"));
        }
    }

    /**
     * Unlike apiRNRequest, this does not check that the device still exists and marks the request
     * with setIsN4H5Request. It always sends the panel's device id as gwId and devId, and on
     * failure it reports only the error message text.
     */
    @ReactMethod
    public void apiRequest(ReadableMap apiParamsMap, final Callback successCallback, final Callback errorCallback) {
        HashMap<String, Object> map = RNCommonUtil.parseToMap(apiParamsMap);
        String a = (String) map.get("a"); // api name
        String postData = JSON.toJSONString(map.get("postData")); // api postData
        String version = (String) map.get("v"); // api version
        if (TextUtils.isEmpty(a)) {
            errorCallback.invoke(RNCommonUtil.toErrorResult("Api is empty"));
            return;
        }
        if (TextUtils.isEmpty(version)) {
            version = "1.0";
        }
        final ApiParams apiParams = new ApiParams(a, version);
        apiParamsPutPostData(postData, apiParams);
        apiParams.setIsN4H5Request(true);
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", getDeviceId());
        apiParams.putPostData("devId", getDeviceId());
        // bizType is 1 when the panel was opened for a group (group id not -1) and 0 for a single
        // device.
        apiParams.putPostData("bizType", getGroupId() != -1L ? 1 : 0);

        apiParams.setGid(getHomeId());
        getBusiness().asyncRequest(apiParams, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String s, String errorMsg) {
                errorCallback.invoke(RNCommonUtil.toErrorResult(errorMsg));

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, final String s, String s1) {
                successCallback.invoke(s);
            }
        });


    }


    /**
     * Computes an RGB preview for a white-light brightness and temperature pair through the native
     * helper. The channels are taken from the packed ARGB int, and "w" echoes the brightness.
     * Example: color 0xFFFFA050 gives r=255, g=160, b=80. A missing key throws inside the try and
     * becomes an error result.
     */
    @ReactMethod
    public void calculateWhiteModeColor(ReadableMap readableMap, Callback callback) {
        try {
            int brightness = readableMap.getInt("brightness");
            int temperature = readableMap.getInt("temperature");
            int color = TuyaJniUtil.calculateColorByValueAndTemper(brightness, temperature);
            WritableMap result = Arguments.createMap();
            result.putInt("r", Color.red(color));
            result.putInt("g", Color.green(color));
            result.putInt("b", Color.blue(color));
            result.putInt("w", brightness);

            L.d(TAG,"color:" + color + ", r:" + Color.red(color) + ", g:" + Color.green(color)
                    + ", b:" + Color.blue(color)+", w"+brightness);

            callback.invoke(result);
        } catch (IllegalViewOperationException e) {
            callback.invoke(RNCommonUtil.toErrorResult(e.getMessage()));
        } catch (Exception e) {
            callback.invoke(RNCommonUtil.toErrorResult(e.getMessage()));
        }


    }

    /**
     * Reads the "oldLocation" and "newLocation" maps and passes them to MapUtil with the new point
     * first. A missing map or coordinate key is caught and returned as an error result.
     */
    @ReactMethod
    public void calculationDistance(ReadableMap readableMap, Callback callback) {
        try {
            LatLngBean start = getLatLng(readableMap.getMap("oldLocation"));
            LatLngBean end = getLatLng(readableMap.getMap("newLocation"));

            callback.invoke(MapUtil.calculateLineDistance(end, start));
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(RNCommonUtil.toErrorResult(e.getMessage()));
        }


    }

    /**
     * AES-decrypts data with the key's bytes in the platform default charset. An empty key, or any
     * failure while decrypting, returns the empty string instead of throwing.
     */
    public String decryptString(String data, String key) {
        String result = "";
        if (!TextUtils.isEmpty(key)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(key.getBytes());
            try {
                result = aesUtil.decrypt(data);
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Mirror of decryptString: AES-encrypts with the key's bytes, and returns the empty string for
     * an empty key or any encryption failure.
     */
    public String encryptString(String data, String key) {
        String result = "";
        if (!TextUtils.isEmpty(key)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(key.getBytes());
            try {
                result = aesUtil.encrypt(data);
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Copies the JS array of {latitude, longitude} maps into points exactly as given, without
     * converting coordinates, then reverse-geocodes them through getGeocodeLocation. A missing key
     * throws out of this method, since nothing here catches it.
     */
    @ReactMethod
    public void evilTransform(ReadableArray posArray, final Callback callback) {
        int size = posArray.size();
        ArrayList<TuyaLatLonPoint> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ReadableMap pos = posArray.getMap(i);
            double latitude = pos.getDouble("latitude");
            double longitude = pos.getDouble("longitude");
            TuyaLatLonPoint point = new TuyaLatLonPoint();
            point.latitude = latitude;
            point.longitude = longitude;
            list.add(point);

        }
        getGeocodeLocation(callback, list);
    }

    @ReactMethod
    public void gcj02ToWgs84Location(ReadableMap readableMap, Callback callback) {
        try {
            double lat = readableMap.getDouble("latitude");
            double lon = readableMap.getDouble("longitude");
            // Converts one GCJ-02 coordinate to WGS-84 with PositionUtil and returns the converted
            // pair in the same {latitude, longitude} shape it received.
            PositionUtil.Gps result = PositionUtil.gcj_To_Gps84(lat, lon);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putDouble("latitude", result.getWgLat());
            writableMap.putDouble("longitude", result.getWgLon());

            callback.invoke(writableMap);
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(RNCommonUtil.toErrorResult(e.getMessage()));
        }


    }


    /**
     * "state" is true only when the device supports BLE and the Bluetooth adapter is enabled.
     * Without a current Activity the callback is never invoked.
     */
    @ReactMethod
    public void getBleManagerState(Callback callback) {
        if (getCurrentActivity() == null) {
            return;
        }
        Map map = new HashMap<>();
        map.put("state", (!BluetoothUtils.isBleSupported(getCurrentActivity())
                || !BluetoothUtils.isBluetoothEnabled()) ? false : true);
        callback.invoke(RNCommonUtil.parseToWritableMap(map));

    }


    /**
     * Read by React Native when the module's constants are requested. Calling getLang and
     * isUniversalPanel here is often the first read of the cached ids, so an Activity must be
     * current at that time. The result has the shape {panelInfo:{isVDevice:false,
     * isUniversalPanel}, lang:{...}}.
     */
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Boolean> map = new HashMap<>();
        map.put("isVDevice", false);
        map.put("isUniversalPanel", isUniversalPanel());

        Map<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("panelInfo", map);
        deviceInfo.put("lang", getLang());
        return deviceInfo;
    }

    /**
     * The readableMap argument is not read. If getPanel returns null, the resulting exception is
     * caught and returned as an error result.
     */
    @ReactMethod
    public void getDevInfo(ReadableMap readableMap, final Callback callback) {
        try {
            L.d(TAG, "getDevInformation");
            callback.invoke(getPanel().getDevInfo());
        } catch (IllegalViewOperationException e) {
            callback.invoke(RNCommonUtil.toErrorResult(e.getMessage()));
        } catch (Exception e) {
            callback.invoke(RNCommonUtil.toErrorResult(e.getMessage()));
        }
    }


    /**
     * Unlike getDevInfo, there is no try block here, so the call depends on getPanel returning a
     * presenter.
     */
    @ReactMethod
    public void getDevProperty(final Callback callback, final Callback errorCallback) {
        getPanel().getDeviceProperty(new IPropertyCallback<Map>() {
            @Override
            public void onError(String errCode, String errMsg) {
                errorCallback.invoke(RNCommonUtil.toErrorResult(errMsg));
            }

            @Override
            public void onSuccess(Map map) {

                callback.invoke(RNCommonUtil.parseToWritableMap(map));
            }
        });
    }

    /**
     * Cached after the first read; the Activity current at that moment fixes the device id for the
     * life of this module.
     */
    public String getDeviceId() {
        if (mDeviceId == null) {
            mDeviceId = PanelActivityParameterUtil.getDeviceId(getCurrentActivity());
        }
        return mDeviceId;
    }

    /**
     * Lists every device of the panel's home with the fields the JS side expects. "meshId" is
     * filled from the device's parent id, and "capability" from its product bean. A missing home
     * id or home bean is reported through errorCallback.
     */
    @ReactMethod
    public void getDeviceList(final Callback callback, Callback errorCallback) {
        if (getHomeId() != NONE_FAMILY_ID) {
            ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(getHomeId());
            if (tuyaHome.getHomeBean() == null) {
                errorCallback.invoke(RNCommonUtil.toErrorResult("homebean not exit"));
                return;
            }
            List<DeviceBean> dev = tuyaHome.getHomeBean().getDeviceList();
            WritableArray result = Arguments.createArray();
            for (DeviceBean devResp : dev) {
                WritableMap map = Arguments.createMap();
                map.putString("devId", devResp.getDevId());
                map.putString("name", devResp.getName());
                map.putString("pcc", devResp.getCategory());
                map.putString("iconUrl", devResp.getIconUrl());
                map.putString("nodeId", devResp.getNodeId());
                map.putBoolean("isOnline", devResp.getIsOnline());
                map.putInt("capability", devResp.getProductBean().getCapability());
                map.putString("meshId", devResp.getParentId());
                map.putString("productId", devResp.getProductId());
                map.putString("uuid", devResp.getUuid());
                result.pushMap(map);

            }
            callback.invoke(result);
        } else {
            errorCallback.invoke(RNCommonUtil.toErrorResult("home not exit"));

        }

    }

    /**
     * Asks the presenter to fetch one data point. The success callback gets only "TY_SUCCESS" and
     * not the value.
     */
    @ReactMethod
    public void getDpDataFromDevice(ReadableMap readableMap, final Callback successCallback, final Callback errorCallback) {
        try {
            String dpid = readableMap.getString("dpId");
            getPanel().getDp(dpid, new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    errorCallback.invoke(RNCommonUtil.toErrorResult(s1));
                }

                @Override
                public void onSuccess() {
                    successCallback.invoke(RNCommonUtil.toResult("TY_SUCCESS"));

                }

            });
        } catch (IllegalViewOperationException e) {
            errorCallback.invoke(RNCommonUtil.toErrorResult(e.getMessage()));
        } catch (Exception e) {
            errorCallback.invoke(RNCommonUtil.toErrorResult(e.getMessage()));
        }

    }

    //get dps
    @ReactMethod
    public void getDpsWithDevId(String devId, ReadableArray dpIds, final Callback successCallback, Callback errorCallback) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < dpIds.size(); i++) {
            list.add(dpIds.getInt(i));
        }
        final int[] count = {0};

        getPanel().getDpsInfo(list, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (count[0]++ == 0) {
                    errorCallback.invoke(RNCommonUtil.toErrorResult(error));
                }
            }

            @Override
            public void onSuccess() {
                if (count[0]++ == 0) {
                    successCallback.invoke(RNCommonUtil.toResult("TY_SUCCESS"));
                }
            }

        });


    }

    /**
     * -1 is treated elsewhere in this class as "not opened for a group"; the Long is unboxed on
     * every return.
     */
    public long getGroupId() {
        if (mGroupId == null) {
            mGroupId = PanelActivityParameterUtil.getGroupId(getCurrentActivity());
        }
        return mGroupId;
    }

    public long getHomeId() {
        if (mHomeId == null) {
            mHomeId = PanelActivityParameterUtil.getHomeId(getCurrentActivity());
        }
        return mHomeId;
    }

    /**
     * Reads the latitude only while an Activity is present; updateLocation catches any exception
     * thrown here.
     */
    public double getLat() {
        if (lat == null && getCurrentActivity() != null) {
            lat = PanelActivityParameterUtil.getLat(getCurrentActivity());
        }
        return lat;
    }

    public double getLon() {
        if (lon == null) {
            lon = PanelActivityParameterUtil.getLon(getCurrentActivity());
        }
        return lon;
    }

    /**
     * Resolves mesh sub-device names for the given node ids within the mesh of the panel's device.
     * The first unknown node calls errorCallback and returns, so the success callback is not
     * called. The result map is keyed by the decimal node number, with values {name}.
     */
    @ReactMethod
    public void getMeshDeviceInfoByNodeId(ReadableMap jsParams, final Callback callback, Callback errorCallback) {
        ReadableArray array = jsParams.getArray("nodeIds");
        ArrayList<Object> params = RNCommonUtil.parseToList(array);
        Map result = new HashMap<>();

        for (Object param : params) {
            // parseToList yields JS numbers as Double. The value is truncated to int and formatted
            // as lowercase hex padded to two digits. Example: 10.0 gives "0a", 255 gives "ff", and
            // 300 gives "12c", because %02x only pads and never truncates.
            int nodeDec = new Double(((Double) param).doubleValue()).intValue();
            String nodeId = String.format("%02x", nodeDec);
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDeviceId());

            DeviceBean meshBean = TuyaHomeSdk.newBlueMeshDeviceInstance(deviceBean != null ? deviceBean.getMeshId() : "")
                    .getMeshSubDevBeanByNodeId(nodeId);
            if (meshBean == null) {
                errorCallback.invoke(RNCommonUtil.toErrorResult(param + " device not exist"));
                return;
            }
            Map map = new HashMap<>();
            map.put("name", meshBean.getName());
            result.put(nodeDec, map);
        }

        callback.invoke(RNCommonUtil.parseToWritableMap(result));

    }


    /**
     * JavaScript reaches this module under the name "TYRCTPanelManager".
     */
    @Override
    public String getName() {
        return TAG;
    }


    /**
     * Builds the presenter once, and only while an Activity is current and the catalyst instance
     * is active; otherwise it returns the existing presenter or null. It is configured from the
     * cached device, group and home ids and is released in onCatalystInstanceDestroy.
     */
    public RNPanelPresenter getPanel() {
        if (mPanelPresenter == null && getCurrentActivity() != null
                && getReactApplicationContext().hasActiveCatalystInstance()) {
            PanelConfig panelConfig = new PanelConfig.Builder()
                    .setDeviceID(getDeviceId())
                    .setGroupID(getGroupId())
                    .setHomeId(getHomeId())
                    .build();
            mPanelPresenter = PanelManagerPresenterFactory
                    .getPanelPresenter(panelConfig, getCurrentActivity());
            mPanelPresenter.setReactContext(getReactApplicationContext());
        }
        return mPanelPresenter;
    }


    /**
     * Maps the gateway's connectivity to a string: both cloud and local online gives "all", local
     * only gives "local", cloud only gives "mqtt", and neither, or an unknown device, gives
     * "none".
     */
    @ReactMethod
    public void getPanelNetType(ReadableMap readableMap, final Callback callback) {
        try {
            String devId = readableMap.getString("gwId");
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {
                if (deviceBean.getIsOnline() && deviceBean.getIsLocalOnline()) {
                    callback.invoke("all");
                } else if (deviceBean.getIsLocalOnline()) {
                    callback.invoke("local");
                } else if (deviceBean.getIsOnline()) {
                    callback.invoke("mqtt");
                } else {
                    callback.invoke("none");
                }
            } else {
                callback.invoke("none");
            }
        } catch (IllegalViewOperationException e) {
            callback.invoke(RNCommonUtil.toErrorResult(e.getMessage()));
        } catch (Exception e) {
            callback.invoke(RNCommonUtil.toErrorResult(e.getMessage()));
        }
    }


    /**
     * Room ids are sent as strings. An empty room list and a missing home bean are rejected with
     * different messages.
     */
    @ReactMethod
    public void getRoomsInCurrentHome(Callback callback, Callback reject) {
        WritableArray room = Arguments.createArray();

        ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(getHomeId());
        if (iTuyaHome != null && iTuyaHome.getHomeBean() != null) {
            List<RoomBean> roomBeans = iTuyaHome.getHomeBean().getRooms();
            if (roomBeans != null && roomBeans.size() > 0) {
                for (RoomBean bean : roomBeans) {
                    WritableMap map = Arguments.createMap();
                    map.putString("roomId", bean.getRoomId() + "");
                    map.putString("name", bean.getName());
                    room.pushMap(map);
                }
                callback.invoke(room);
            } else {
                reject.invoke(RNCommonUtil.toErrorResult("can not get room data"));
            }
        } else {
            reject.invoke(RNCommonUtil.toErrorResult("can not get server"));
        }
    }


    /**
     * Each sub-device is converted through the presenter's getDevInfo, so the array has the same
     * shape as the activation event payload.
     */
    @ReactMethod
    public void getSubDeviceList(ReadableMap jsParams, final Callback callback, final Callback reject) {
        try {
            String devId = jsParams.getString("devId");
            TuyaHomeSdk.getDataInstance().getSubDevList(devId, new ITuyaDataCallback<List<DeviceBean>>() {

                @Override
                public void onSuccess(List<DeviceBean> devResps) {
                    if (callback != null) {
                        WritableArray array = Arguments.createArray();
                        for (DeviceBean devBean : devResps) {
                            WritableMap devInfo = getPanel().getDevInfo(devBean);
                            array.pushMap(devInfo);
                        }
                        callback.invoke(array);
                    }
                }

                @Override
                public void onError(String code, String error) {
                    if (reject != null) {
                        reject.invoke(RNCommonUtil.toErrorResult(error));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (reject != null) {
                reject.invoke(RNCommonUtil.toErrorResult(e.getMessage()));
            }
        }
    }


    /**
     * Serializes the JS array to a JSON string before handing it to the presenter's alarm screen.
     */
    @ReactMethod
    public void goToAlarmListActivity(final ReadableArray param) {
        if (param != null) {
            getPanel().gotoAlarmActivity(JSONObject.toJSONString(RNCommonUtil.parseToList(param)));
        }
    }

    /**
     * Opens the system prompt to enable Bluetooth; the result of that prompt is not observed here.
     */
    @ReactMethod
    public void gotoBlePermissions() {
        if (getCurrentActivity() == null) {
            return;
        }
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        getCurrentActivity().startActivity(intent);

    }


    @ReactMethod
    public void gotoDeviceWifiNetworkMonitor() {


    }

    /**
     * Opens the data-point alarm screen. "category" is required, and a missing or empty one
     * returns without opening anything. A missing "repeat" becomes 0. The background color comes
     * from timerConfig.background through Color.parseColor, so "#FF0000" gives 0xFFFF0000, and a
     * missing key leaves it at 0.
     */
    @ReactMethod
    public void gotoDpAlarm(final ReadableMap alarmInfo) {
        if (alarmInfo != null) {
            String category = "";
            try {
                category = alarmInfo.getString("category");
            } catch (NoSuchKeyException e) {
            }

            if (TextUtils.isEmpty(category)) {
                return;
            }
            int repeat = 0;
            try {
                repeat = alarmInfo.getInt("repeat");
            } catch (NoSuchKeyException e) {
                repeat = 0;
            }
            int background = 0;
            try {

                background = Color.parseColor(alarmInfo.getMap("timerConfig").getString("background"));
            } catch (NoSuchKeyException e) {
            }

            // The "data" array is serialized to a JSON string in the same way as in
            // goToAlarmListActivity.
            ReadableArray param = alarmInfo.getArray("data");
            getPanel().gotoDpAlarmActivity(JSONObject.toJSONString(RNCommonUtil.parseToList(param)), category, repeat, background);
        }
    }

    /**
     * Registers for host lifecycle events so onHostResume and onHostPause reach the presenter.
     */
    @Override
    public void initialize() {
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    /**
     * Read once from the Activity parameters and then cached, like the ids.
     */
    public boolean isUniversalPanel() {
        if (isUniversalPanel == null) {
            isUniversalPanel = PanelActivityParameterUtil.isUniversalPanel(getCurrentActivity());
        }

        return isUniversalPanel;
    }

    /**
     * Releases everything this module created. The business object and presenter fields are nulled
     * so the lazy getters would build new ones. The MQTT listener is unregistered, and every
     * stored activator is destroyed.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        if (mRecorder != null) {
            mRecorder.stopListening();
        }
        if (mPanelBusiness != null) {
            mPanelBusiness.onDestroy();
            mPanelBusiness = null;
        }
        if (mPanelPresenter != null) {
            mPanelPresenter.onDestroy();
            mPanelPresenter = null;
        }
        if (mqttListener != null) {
            TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
        }
        for (Map.Entry<String, ITuyaActivator> entry : mActivatorMap.entrySet()) {
            entry.getValue().onDestroy();
        }
    }

    @Override
    public void onHostDestroy() {

    }

    @Override
    public void onHostPause() {
        // No null check is done, so this relies on getPanel being able to build or return the
        // presenter.
        getPanel().onPause();
    }

    @Override
    public void onHostResume() {
        getPanel().onResume();
    }

    /**
     * For the audio request, the recorder starts when the permission helper created in
     * startListening accepts the results. Otherwise a dialog shows the record_failure text
     * formatted with the app name, and its button does nothing else. The method returns false only
     * when no Activity is available for that dialog.
     */
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MUSIC_RECORD_AUDIO:
                if (mPermissionUtils != null && mPermissionUtils.a(permissions, grantResults)) {
                    gotoRecorder();
                } else {
                    if (getCurrentActivity() == null) {
                        return false;
                    }
                    String message = CommonUtil.formatString(getCurrentActivity().getResources().getString(R.string.record_failure), AppUtils.getAppName(getCurrentActivity()));
                    DialogUtil.simpleSmartDialog(getCurrentActivity(), message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                }
                break;
        }
        return true;
    }

    @ReactMethod
    public void postBleChannelCommand(String dpdata, Callback callback, Callback errorCallback) {

    }

    /**
     * Opens the panel of another device in the same home and reuses the globally registered load
     * callback; an empty id is ignored.
     */
    @ReactMethod
    public void pushToNextPageWithDeviceId(String devId) {
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        TuyaPanel.getInstance().gotoPanelViewControllerWithDevice(getCurrentActivity(), getHomeId(), devId, TuyaPanel.getInstance().getTuyaPanelLoadCallback());

    }

    /**
     * Converts the "command" map to a JSON string and sends it through the presenter's default
     * channel. Example: {"1":true} is sent as {"1":true}. The counter makes only the first result
     * answer JS, and the missing-key or null-presenter exceptions become error results.
     */
    @ReactMethod
    public void putDpData(ReadableMap readableMap, final Callback successCallback, final Callback errorCallback) {
        try {
            ReadableMap command = readableMap.getMap("command");
            int option = readableMap.getInt("option");
            playShakeAndVoice(option);
            HashMap<String, Object> map = RNCommonUtil.parseToMap(command);
            final int[] count = {0};

            getPanel().send(JSON.toJSONString(map), new IResultCallback() {
                @Override
                public void onError(String s, String e) {
                    if (count[0]++ == 0) {
                        errorCallback.invoke(RNCommonUtil.toErrorResult(e));
                    }
                }

                @Override
                public void onSuccess() {
                    if (count[0]++ == 0) {
                        successCallback.invoke(RNCommonUtil.toResult("TY_SUCCESS"));
                    }
                }
            });

        } catch (IllegalViewOperationException e) {
            errorCallback.invoke(RNCommonUtil.toErrorResult(e.getMessage()));

        } catch (Exception e) {
            errorCallback.invoke(RNCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Same flow as putDpData, but the command is sent only over the local network through
     * sendByIntranet.
     */
    @ReactMethod
    public void putLocalDpData(ReadableMap readableMap, final Callback successCallback, final Callback errorCallback) {
        try {
            ReadableMap command = readableMap.getMap("command");
            int option = readableMap.getInt("option");
            playShakeAndVoice(option);
            HashMap<String, Object> map = RNCommonUtil.parseToMap(command);
            final int[] count = {0};
            getPanel().sendByIntranet(JSON.toJSONString(map), new IResultCallback() {
                @Override
                public void onError(String s, String e) {
                    if (count[0]++ == 0) {
                        errorCallback.invoke(RNCommonUtil.toErrorResult(e));
                    }
                }

                @Override
                public void onSuccess() {
                    if (count[0]++ == 0) {
                        successCallback.invoke(RNCommonUtil.toResult("TY_SUCCESS"));
                    }
                }
            });

        } catch (IllegalViewOperationException e) {
            errorCallback.invoke(RNCommonUtil.toErrorResult(e.getMessage()));

        } catch (Exception e) {
            errorCallback.invoke(RNCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Same flow as putDpData, but the command is sent only through the cloud path with
     * sendByInternet.
     */
    @ReactMethod
    public void putMqttDpData(ReadableMap readableMap, final Callback successCallback, final Callback errorCallback) {
        try {
            ReadableMap command = readableMap.getMap("command");
            int option = readableMap.getInt("option");
            playShakeAndVoice(option);
            HashMap<String, Object> map = RNCommonUtil.parseToMap(command);
            final int[] count = {0};
            getPanel().sendByInternet(JSON.toJSONString(map), new IResultCallback() {
                @Override
                public void onError(String s, String e) {
                    if (count[0]++ == 0) {
                        errorCallback.invoke(RNCommonUtil.toErrorResult(e));
                    }
                }

                @Override
                public void onSuccess() {
                    if (count[0]++ == 0) {
                        successCallback.invoke(RNCommonUtil.toResult("TY_SUCCESS"));
                    }
                }
            });

        } catch (IllegalViewOperationException e) {
            errorCallback.invoke(RNCommonUtil.toErrorResult(e.getMessage()));

        } catch (Exception e) {
            errorCallback.invoke(RNCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Removes the given device through a fresh device instance. Either callback may be null; a
     * null one is skipped.
     */
    @ReactMethod
    public void removeSubDevice(ReadableMap jsParams, final Callback callback, final Callback reject) {
        try {
            String devId = jsParams.getString("devId");
            TuyaHomeSdk.newDeviceInstance(devId).removeDevice(new IResultCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.invoke(RNCommonUtil.toResult("TY_SUCCESS"));
                    }
                }

                @Override
                public void onError(String code, String error) {
                    if (reject != null) {
                        reject.invoke(RNCommonUtil.toErrorResult(error));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (reject != null) {
                reject.invoke(RNCommonUtil.toErrorResult(e.getMessage()));
            }
        }
    }

    /**
     * Renames the device through a fresh device instance, with the same null-tolerant callbacks as
     * removeSubDevice.
     */
    @ReactMethod
    public void renameSubDeviceName(ReadableMap jsParams, final Callback callback, final Callback reject) {
        try {
            String devId = jsParams.getString("devId");
            String name = jsParams.getString("name");
            TuyaHomeSdk.newDeviceInstance(devId).renameDevice(name, new IResultCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.invoke(RNCommonUtil.toResult("TY_SUCCESS"));
                    }
                }

                @Override
                public void onError(String code, String error) {
                    if (reject != null) {
                        reject.invoke(RNCommonUtil.toErrorResult(error));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (reject != null) {
                reject.invoke(RNCommonUtil.toErrorResult(e.getMessage()));
            }
        }
    }

    /**
     * Saves one device property through the presenter and answers "TY_SUCCESS" or the error
     * message.
     */
    @ReactMethod
    public void setDevProperty(String prop, String value, final Callback callback, final Callback errorCallback) {
        getPanel().saveDeviceProperty(prop, value, new IResultCallback() {
            @Override
            public void onError(String errCode, String errMsg) {
                errorCallback.invoke(RNCommonUtil.toErrorResult(errMsg));
            }

            @Override
            public void onSuccess() {
                callback.invoke(RNCommonUtil.toResult("TY_SUCCESS"));
            }
        });
    }

    /**
     * Opens the device's "more" screen with a PanelConfig built from the cached ids. Menu presses
     * are forwarded to the globally registered listener only when one was set.
     */
    @ReactMethod
    public void showDeviceMenu() {
        final ITuyaPressedRightMenuListener iTuyaRightListener = TuyaPanel.getInstance().getPressedRightMenuListener();
        OnPressedRightMemuListener listener = new OnPressedRightMemuListener() {
            @Override
            public void onPressedRightMenu(String s) {
                if (iTuyaRightListener != null) {
                    iTuyaRightListener.onPressedRightMenu(s);
                }
            }
        };
        PanelConfig panelConfig = new PanelConfig.Builder()
                .setDeviceID(getDeviceId())
                .setGroupID(getGroupId())
                .setHomeId(getHomeId())
                .build();
        TopBarFactory.getTopBar(panelConfig, listener).gotoMoreActivity();
    }

    /**
     * Removes any previous listener before registering a new one, so repeated calls keep one
     * listener. Only protocol-501 messages are forwarded, and their nested "data" object becomes
     * the "speakerMqttEventData" event payload.
     */
    @ReactMethod
    public void startConnectMqtt() {
        if (mqttListener != null) {
            TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
        }
        mqttListener = new ITuyaMqttRetainChannelListener() {
            @Override
            public void onMessageReceived(MqttMessageBean mqttMessageBean) {
                if (mqttMessageBean.getProtocol() == 501) {
                    RNCommonUtil.sendEvent(getReactApplicationContext(), "speakerMqttEventData",
                            RNCommonUtil.parseToWritableMap(mqttMessageBean.getData().getJSONObject("data")));
                }
            }
        };
        TuyaHomeSdk.getMqttChannelInstance().registerMqttRetainChannelListener(mqttListener);
    }

    /**
     * A new permission helper is kept on each call so onRequestPermissionsResult checks results
     * with the latest one. If the permission is not granted, a request is made only on API 23 or
     * later and only from a PermissionAwareActivity; otherwise nothing happens.
     */
    @ReactMethod
    public void startListening() {
        if (getCurrentActivity() == null) {
            return;
        }
        boolean result;
        mPermissionUtils = new PermissionUtils(getCurrentActivity());
        result = mPermissionUtils.a("android.permission.RECORD_AUDIO");
        if (result) {
            gotoRecorder();
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                String[] strings = new String[1];
                strings[0] = "android.permission.RECORD_AUDIO";
                Activity activity = getCurrentActivity();
                if (activity instanceof PermissionAwareActivity) {
                    ((PermissionAwareActivity) activity).requestPermissions(strings, MUSIC_RECORD_AUDIO, this);
                }

            }
        }
    }

    /**
     * Stops the tracked activator for this id. If none is tracked, it builds one with the same
     * 120-second settings just to call stop, and stores it in the map.
     */
    @ReactMethod
    public void stopActiveSubDeviceWithGwId(String subDevId) {
        if (mActivatorMap.get(subDevId) != null) {
            mActivatorMap.get(subDevId).stop();
        } else {
            TuyaGwSubDevActivatorBuilder builder = new TuyaGwSubDevActivatorBuilder()
                    .setDevId(subDevId)
                    .setTimeOut(120);
            ITuyaActivator mITuyActivator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(builder);
            mITuyActivator.stop();
            mActivatorMap.put(subDevId, mITuyActivator);
        }
    }

    /**
     * Nulling the field after unregistering lets a later startConnectMqtt register without first
     * unregistering the old listener.
     */
    @ReactMethod
    public void stopConnectMqtt() {
        if (mqttListener != null) {
            TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
            mqttListener = null;
        }
    }

    /**
     * Stops the recorder but keeps it, so gotoRecorder reuses the same instance on the next start.
     */
    @ReactMethod
    public void stopListening() {
        try {
            if (mRecorder != null) {
                mRecorder.stopListening();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reverse-geocodes the coordinates passed in the Activity parameters; readableMap is not read.
     * It returns silently when no Activity is current, and exceptions become error results.
     */
    @ReactMethod
    public void updateLocation(ReadableMap readableMap, final Callback callback) {
        try {
            TuyaLatLonPoint point = new TuyaLatLonPoint();
            point.latitude = getLat();
            point.longitude = getLon();
            ArrayList<TuyaLatLonPoint> list = new ArrayList<>();
            list.add(point);
            if (getCurrentActivity() == null) {
                return;
            }
            getGeocodeLocation(callback, list);
        } catch (IllegalViewOperationException e) {
            e.printStackTrace();
            callback.invoke(RNCommonUtil.toErrorResult(e.getMessage()));
        } catch (Exception e) {
            callback.invoke(RNCommonUtil.toErrorResult(e.getMessage()));
        }

    }

}
