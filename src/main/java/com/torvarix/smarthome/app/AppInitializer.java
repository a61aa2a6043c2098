package com.torvarix.smarthome.app;

import com.evvedor.ppcs_api.PushManager;
import com.ixretro.play.HGTSCameraManager;
import com.torvarix.smarthome.BuildConfig;
import com.torvarix.smarthome.activity.WebViewActivity;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.DeviceListBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.receiver.CameraAlarmReceiver;
import com.torvarix.smarthome.receiver.TSCameraAlarmReceiver;
import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.api.ITuyaOpenUrlListener;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.base.BaseApplication;

/**
 * The app's Application and the holder of its process-wide state: the account's own devices by
 * type, the devices shared with it, and the Tuya devices, rooms, tap-to-run scenes and automations
 * (localScenes). The lists are reloaded from the preferences when the process starts.
 */
public class AppInitializer extends BaseApplication {
    /** The AES key and IV of the server protocol (config.CryptoHelper); the server holds the same. */
    private static final String AES_KEY = "KmOXoNhmhzJCoOVh";
    private static final String AES_IV = "28AMX2rlwEenYva4";

    public static final List<DeviceListBean> deviceList = new ArrayList<>();
    public static final List<DeviceAuthBean> deviceAuthList = new ArrayList<>();
    public static final List<com.tuya.smart.sdk.bean.DeviceBean> devices = new ArrayList<>();
    public static final List<RoomBean> rooms = new ArrayList<>();
    public static final List<SceneBean> scenes = new ArrayList<>();
    public static final List<SceneBean> localScenes = new ArrayList<>();

    public static String getAesKey() {
        return AES_KEY;
    }

    public static String getAesIv() {
        return AES_IV;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TuyaPanelSDK.init(this, BuildConfig.appToken, BuildConfig.appSecret);
        // A panel's jumpTo opens its URL in the web page screen, over the panel.
        TuyaPanelSDK.getPanelInstance().setOpenUrlListener(new ITuyaOpenUrlListener() {
            @Override
            public void handleOpenURLString(String url) {
                WebViewActivity.start(TuyaPanelSDK.getCurrentActivity(), url);
            }
        });
        deviceList.addAll(AppPreferences.getDeviceList());
        deviceAuthList.addAll(AppPreferences.getDoorLockAuthList());
        devices.addAll(AppPreferences.getTuyaDeviceList());
        rooms.addAll(AppPreferences.getTuyaRoomList());
        scenes.addAll(AppPreferences.getTuyaSceneList());
        localScenes.addAll(AppPreferences.getTuyaAutomationList());
        HGTSCameraManager.init();
        PushManager.init(this);
        CameraAlarmReceiver.register(this);
        TSCameraAlarmReceiver.register(this);
    }

    /** The name the account gave the camera with this DID, or the DID when it has none. */
    public static String getCameraNote(String did) {
        for (DeviceListBean type : deviceList) {
            for (DeviceBean device : type.equipmentList) {
                if ((device.isCamera() || device.isTSCamera()) && did.equals(device.equipmentDid)) {
                    return device.equipmentNote;
                }
            }
        }
        for (DeviceAuthBean device : deviceAuthList) {
            if ((device.isCamera() || device.isTSCamera()) && did.equals(device.equipmentDid)) {
                return device.equipmentNote;
            }
        }
        return did;
    }

    /** The name of the own or shared device with this DID, or the DID when it is not listed. */
    public static String getDeviceName(String did) {
        for (DeviceListBean type : deviceList) {
            for (DeviceBean device : type.equipmentList) {
                if (did.equals(device.equipmentDid)) {
                    return device.equipmentNote;
                }
            }
        }
        for (DeviceAuthBean device : deviceAuthList) {
            if (did.equals(device.equipmentDid)) {
                return device.equipmentNote;
            }
        }
        return did;
    }
}
