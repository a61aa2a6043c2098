/*
 * Final step with no user input. It asks the camera SDK to apply the scanned Wi-Fi setup for uid
 * with the account "admin", then runs three server calls in order: addEquipmentWithAttributes,
 * addEquipmentToClientWithChannel, and alterEquipmentRoom only when a room was chosen. A failure
 * of the first or third call is ignored and the flow goes on. A nonzero SDK result or a failed
 * client binding shows a toast and finishes without RESULT_OK. On success it subscribes push for
 * the device and returns RESULT_OK, which each earlier step relays upward.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.evvedor.ppcs_api.PushManager;
import com.ixretro.play.HGTSCameraObj;

import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

/**
 * TS摄像机扫码模式
 */

public class AddTSCameraByQRCodeActivity4 extends BaseActivity {

    public static void start(Activity activity, String uid, long roomId, int requestCode) {
        Intent intent = new Intent(activity, AddTSCameraByQRCodeActivity4.class);
        intent.putExtra("uid", uid);
        intent.putExtra("roomId", roomId);
        activity.startActivityForResult(intent, requestCode);
    }

    private long roomId;
    private String uid;
    /**
     * This account name is sent both to the SDK call and to the client-binding API.
     */
    private String adminAccount = "admin";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_tscamera_by_qr_code_4;
    }

    public void assignRoomAndFinish(DeviceBean deviceBean) {
        // -1, the default when no room was given, skips the room call. Either outcome of the room
        // call finishes with success, because the device is already bound by then.
        if (roomId > -1) {
            DeviceApi.alterEquipmentRoom(deviceBean.clientEquipmentId, roomId, new BaseResponseCallback<BaseResultYLJT>(AddTSCameraByQRCodeActivity4.this) {
                @Override
                public void onSuccess(BaseResultYLJT baseResultYLJT) {
                    finishWithSuccess();
                }

                @Override
                public void onFailure(String msg) {
                    finishWithSuccess();
                }
            });
        } else {
            finishWithSuccess();
        }
    }

    public void addCameraDevice(final String uid, final int channel) {
        // The loading view shown here is hidden by finishWithSuccess or by the failure branch in
        // bindCameraToClient.
        showLoading();
        DeviceApi.addEquipmentWithAttributes(
                AppPreferences.getLoginUser().id,
                uid,
                101,
                new String[]{String.valueOf(channel)},
                new BaseResponseCallback<BaseResultYLJT>(AddTSCameraByQRCodeActivity4.this) {
                    @Override
                    public void onSuccess(BaseResultYLJT baseResultYLJT) {
                        // Success and failure both go on to the client binding, so an error from
                        // this call never stops the flow.
                        bindCameraToClient(uid, channel);
                    }

                    @Override
                    public void onFailure(String msg) {
                        bindCameraToClient(uid, channel);
                    }
                }
        );
    }

    @Override
    protected void initViews() {
        uid = extraString("uid", null);
        roomId = extraLong("roomId", -1);
        // Without a uid the screen closes with no result, and the earlier steps treat that as a
        // cancel and stay open.
        if (TextUtils.isEmpty(uid)) {
            finish();
            return;
        }

        HGTSCameraObj.setCurrentWifiByQRCode(uid, adminAccount, new HGTSCameraObj.OnSetCurrentWiFiCallback() {
            @Override
            public void onSetCurrentWiFiResult(int resultCode, String key, String value, int type, int socket) {
                // On 0, the key and socket from the callback become the device uid and channel for
                // every later call.
                if (resultCode == 0) {
                    addCameraDevice(key, socket);
                } else {
                    hideLoading();
                    // The SDK's result code is formatted into the connect_failed message, for
                    // example a result of -3 is shown as "-3".
                    ToastUtils.showLong(R.string.connect_failed, String.valueOf(resultCode));
                    finish();
                }
            }
        });
    }

    /**
     * The parameter uid is the key returned by the SDK, while this.uid is the extra from the QR
     * code step; both are sent.
     */
    public void bindCameraToClient(final String uid, final int channel) {
        DeviceApi.addEquipmentToClientWithChannel(AppPreferences.getLoginUser().id,
                101,
                uid,
                ResUtils.getString(R.string.device_type_name_camera),
                this.uid,
                adminAccount,
                String.valueOf(channel),
                new BaseResponseCallback<BaseResultYLJT<DeviceBean>>(AddTSCameraByQRCodeActivity4.this) {
                    @Override
                    public void onSuccess(BaseResultYLJT<DeviceBean> baseResultYLJT) {
                        // Push is subscribed only after the server binding succeeds, using the
                        // same uid and channel.
                        PushManager.subscribe(uid, channel);
                        // The returned DeviceBean's clientEquipmentId is read only when a room has
                        // to be assigned.
                        assignRoomAndFinish(baseResultYLJT.data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        hideLoading();
                        ToastUtils.show(msg);
                        finish();
                    }
                }
        );
    }

    /**
     * The RESULT_OK set here is what makes the QR code step, the Wi-Fi step and the first step
     * each finish with OK in turn.
     */
    public void finishWithSuccess() {
        hideLoading();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
