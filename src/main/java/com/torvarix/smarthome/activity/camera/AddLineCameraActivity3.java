/*
 * Connects to a wired camera with the given credentials, then registers it with the server.
 * Session callbacks drive the order: ready starts a stream, a successful login syncs the camera
 * clock, and a successful setup result starts the server calls. Those calls add the device (its
 * failure is ignored), add it to the client with name and credentials, then move it to the chosen
 * room. Each path that gets that far ends in a dialog offering WiFi setup; a connection, login or
 * setup failure shows a toast and closes. On destroy the session is closed unless the camera is in
 * the loaded device list.
 */
package com.torvarix.smarthome.activity.camera;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.DeviceListBean;
import com.torvarix.smarthome.config.AppPreferences;

import java.util.TimeZone;

import org.hg.library.camera.CameraRegistry;
import org.hg.library.camera.DeviceSession;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

/**
 * 连接有线摄像机并添加设备
 */
public class AddLineCameraActivity3 extends BaseActivity {

    public static void start(Activity context, String cameraName, String did, String cameraUsername, String cameraPassword, long roomId, int requestCode) {
        Intent starter = new Intent(context, AddLineCameraActivity3.class);
        starter.putExtra("cameraName", cameraName);
        starter.putExtra("did", did);
        starter.putExtra("cameraUsername", cameraUsername);
        starter.putExtra("cameraPassword", cameraPassword);
        starter.putExtra("roomId", roomId);
        context.startActivityForResult(starter, requestCode);
    }

    /**
     * Room chosen earlier; -1 means none, and bindToRoom then skips the room call.
     */
    private long roomId;
    private String did;
    private String cameraUsername;
    private String cameraPassword;
    private String cameraName;
    private DeviceSession camera;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_wifi_camera_5;
    }


    public void bindToRoom(DeviceBean deviceBean) {
        // The room call runs only when roomId > -1, so 0 counts as a room. Success and failure of
        // that call both lead to the WiFi dialog, so a room failure does not stop the flow.
        if (roomId > -1L) {
            DeviceApi.alterEquipmentRoom(deviceBean.clientEquipmentId, roomId, new BaseResponseCallback<BaseResultYLJT>(this) {
                @Override
                public void onSuccess(BaseResultYLJT result) {
                    showWifiSetupDialog();
                }

                @Override
                public void onFailure(String message) {
                    showWifiSetupDialog();
                }
            });
        } else {
            showWifiSetupDialog();
        }
    }

    @Override
    protected void initViews() {
        setTitle(R.string.connect_to_camera);
        cameraName = extraString("cameraName", null);
        did = extraString("did", null);
        cameraUsername = extraString("cameraUsername", null);
        cameraPassword = extraString("cameraPassword", null);
        roomId = extraLong("roomId", -1L);

        // The session is opened before it is fetched; the callback added next receives the events
        // that start the chain.
        CameraRegistry.open(current, did, cameraUsername, cameraPassword);
        camera = CameraRegistry.getSession(did);
        camera.addCallback(cameraListener);
    }

    public void addCameraToAccount() {
        showLoading();
        // The fixed 1 is passed unchanged to both server calls. A failure here still continues to
        // addCameraToClient; only that call's failure ends the flow.
        DeviceApi.addEquipment(AppPreferences.getLoginUser().id, did, 1, new BaseResponseCallback<BaseResultYLJT>(this) {
            @Override
            public void onSuccess(BaseResultYLJT result) {
                addCameraToClient();
            }

            @Override
            public void onFailure(String message) {
                addCameraToClient();
            }
        });

    }

    public void addCameraToClient() {
        DeviceApi.addEquipmentToClient(AppPreferences.getLoginUser().id, 1, did, cameraName, cameraUsername, cameraPassword, new BaseResponseCallback<BaseResultYLJT<DeviceBean>>(this) {
            @Override
            public void onSuccess(BaseResultYLJT<DeviceBean> result) {
                // result.data carries the device whose clientEquipmentId the room call uses.
                bindToRoom(result.data);
            }

            @Override
            public void onFailure(String message) {
                // Ends the flow here: the loading indicator shown by addCameraToAccount is hidden,
                // the server message is shown, and the screen closes without setting OK.
                hideLoading();
                ToastUtils.show(message);
                finish();
            }
        });
    }

    public void showWifiSetupDialog() {
        // Hides the loading shown since addCameraToAccount. Positive opens the WiFi step with
        // request 14; negative or cancelling reports OK and closes, since the device is already
        // added by now.
        hideLoading();
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    //有线摄像机配置wifi
                    AddLineCameraActivity4.start(current, cameraName, did, cameraUsername, cameraPassword, 14);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        };

        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setResult(RESULT_OK);
                finish();
            }
        };
        DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.hint_setup_line_camera_wifi), onClickListener, cancelListener);
    }

    private DeviceSession.PlaybackCallback cameraListener = new DeviceSession.PlaybackCallback() {
        @Override
        public void onReady() {
            // Asks for stream 0 with the value 15 as soon as the session reports ready.
            camera.startStream(0, 15);
        }

        @Override
        public void onError(String message) {
            ToastUtils.show(ResUtils.getString(R.string.failed_to_connect_to_camera) + " : " + message);
            finish();
        }

        @Override
        public void onLoginResult(boolean result) {
            if (result) {
                // Sends the current time, the default zone's offset in milliseconds including
                // daylight saving (for example 28800000 for UTC+8), and the session's code for
                // that zone.
                camera.syncTime(System.currentTimeMillis(),
                        TimeZone.getDefault().getOffset(System.currentTimeMillis()),
                        camera.getTimeZoneCode(TimeZone.getDefault()));
            } else {
                ToastUtils.show(ResUtils.getString(R.string.failed_to_connect_to_camera));
                finish();
            }
        }

        @Override
        public void onDisconnected() {
            // Only passes through; a disconnect neither ends the screen nor shows a message.
            super.onDisconnected();
        }

        @Override
        public void onSetupResult(boolean result) {
            if (result) {
                addCameraToAccount();
            } else {
                ToastUtils.show(ResUtils.getString(R.string.failed_to_connect_to_camera));
                finish();
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // An OK return, here from the WiFi step, is passed up and closes this screen too.
        setResult(RESULT_OK);
        finish();

    }

    @Override
    protected void onDestroy() {
        camera.removeCallback(cameraListener);
        // 设备列表中没有该摄像机时才关闭连接
        boolean sharedDevice = false;
        // Scans every camera group's devices for this did. A match anywhere sets sharedDevice,
        // both loops stop, and close is skipped, so a session the app already tracks stays open.
        for (DeviceListBean bean : AppInitializer.deviceList) {
            if (bean.isCamera()) {
                for (DeviceBean bean2 : bean.equipmentList) {
                    if (did.equals(bean2.equipmentDid)) {
                        sharedDevice = true;
                        break;
                    }
                }
            }
            if (sharedDevice) {
                break;
            }
        }
        if (sharedDevice == false) {
            CameraRegistry.close(did);
        }
        super.onDestroy();
    }

}
