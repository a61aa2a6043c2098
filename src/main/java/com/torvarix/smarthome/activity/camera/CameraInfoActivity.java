/*
 * Shows one camera's name and id, and lets the user rename it, switch alarm reception on or off,
 * delete it or open its settings. A save with a changed name goes to the server through
 * alterEquipmentNote; the alarm choice is stored locally only after a save. Deletion calls
 * deleteClientEquipment and then CameraRegistry.close, and the screen closes when onEvent receives
 * a TypeEvent for this device. DeviceNameChangedEvent keeps the local bean current. The
 * DeviceSession reaches this screen through a static field that start sets and onDestroy clears.
 */
package com.torvarix.smarthome.activity.camera;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.event.DeviceNameChangedEvent;
import com.torvarix.smarthome.event.TypeEvent;

import org.hg.library.camera.CameraRegistry;
import org.hg.library.camera.DeviceSession;
import org.hg.library.event.Event;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

/**
 * 摄像机信息页面
 */
public class CameraInfoActivity extends BaseActivity {

    @BindView(R.id.et_camera_name)
    EditText et_camera_name;

    @BindView(R.id.tv_camera_did)
    TextView tv_camera_did;

    @BindView(R.id.iv_receive_alarm)
    ImageView iv_receive_alarm;

    private DeviceBean device;

    /**
     * In-memory toggle state, written to AppPreferences only when a save goes through.
     */
    private boolean receiveAlarm;

    /**
     * Static so that start can hand over the session before the activity instance exists.
     */
    private static DeviceSession camera;

    public static void start(Context context, DeviceBean device, DeviceSession camera) {
        Intent intent = new Intent(context, CameraInfoActivity.class);
        intent.putExtra("bean", device);
        CameraInfoActivity.camera = camera;
        context.startActivity(intent);
    }

    /**
     * An empty name is rejected. An unchanged name skips the server call, and a changed name is
     * sent to the server before anything is stored locally.
     */
    private void saveCameraInfo() {
        String nickname = et_camera_name.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show(R.string.empty_device_name);
            return;
        }

        // Name unchanged: only the alarm preference is saved. setResult is not called, so the
        // caller receives RESULT_CANCELED.
        if (nickname.equals(device.equipmentNote)) {
            AppPreferences.setReceiveCameraAlarm(device.equipmentDid, receiveAlarm);
            finish();
            return;
        }

        showLoading();
        DeviceApi.alterEquipmentNote(device.clientEquipmentId, nickname,
                device.equipmentAccount, device.equipmentPassword,
                new BaseResponseCallback<BaseResultYLJT>(this) {

                    @Override
                    public void onSuccess(BaseResultYLJT result) {
                        hideLoading();
                        // The alarm preference is written only after the server accepts the
                        // rename; on failure it stays unsaved.
                        AppPreferences.setReceiveCameraAlarm(device.equipmentDid, receiveAlarm);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        hideLoading();
                        ToastUtils.showLong(R.string.save_failed, ":", message);
                    }
                });
    }

    private void confirmDeleteCamera() {
        DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.confirm_delete_notice), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    showLoading();
                    DeviceApi.deleteClientEquipment(AppPreferences.getLoginUser().id, device.clientEquipmentId,
                            new BaseResponseCallback<BaseResultYLJT>(CameraInfoActivity.this) {

                                @Override
                                public void onSuccess(BaseResultYLJT result) {
                                    // Loading stays visible here. The screen closes in onEvent
                                    // when a TypeEvent carrying this device's clientEquipmentId
                                    // arrives.
                                    CameraRegistry.close(device.equipmentDid);
                                }

                                @Override
                                public void onFailure(String message) {
                                    hideLoading();
                                    ToastUtils.show(message);
                                }
                            });
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_info;
    }

    @Override
    public void onEvent(Event event) {
        super.onEvent(event);
        if (event instanceof DeviceNameChangedEvent) {
            DeviceNameChangedEvent nameEvent = (DeviceNameChangedEvent) event;
            // Events for other devices are ignored. Updating the account and password keeps the
            // next alterEquipmentNote call current.
            if (nameEvent.clientEquipmentId == device.clientEquipmentId) {
                device.equipmentNote = nameEvent.equipmentNote;
                device.equipmentAccount = nameEvent.account;
                device.equipmentPassword = nameEvent.password;
            }
        } else if (event instanceof TypeEvent) {
            int type = ((TypeEvent) event).type;
            // The event's type field is compared against clientEquipmentId to tell whether this
            // device was removed.
            if (type == device.clientEquipmentId) {
                hideLoading();
                finish();
            }
        }
    }

    @Override
    protected void initViews() {
        setTitle(R.string.title_camera_settings);
        setRightButtonImage(R.mipmap.ic_settings_16dp);

        device = (DeviceBean) extraSerializable("bean");
        // The preference is keyed by equipmentDid, so each camera has its own setting.
        receiveAlarm = AppPreferences.isReceiveCameraAlarm(device.equipmentDid);

        iv_receive_alarm.setImageResource(receiveAlarm ? R.mipmap.ic_checkbox_white_checked : R.mipmap.ic_checkbox_white_unchecked);
        et_camera_name.setText(device.equipmentNote);
        tv_camera_did.setText(device.equipmentDid);
    }

    @Override
    protected void onRightButtonClick() {
        CameraSettingsActivity.start(current, device);
    }

    @OnClick({R.id.btn_receive_alarm, R.id.btn_save, R.id.btn_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_receive_alarm:
                // Only the icon and the in-memory flag change; nothing is stored until Save.
                receiveAlarm = !receiveAlarm;
                iv_receive_alarm.setImageResource(receiveAlarm ? R.mipmap.ic_checkbox_white_checked : R.mipmap.ic_checkbox_white_unchecked);
                break;
            case R.id.btn_save:
                saveCameraInfo();
                break;
            case R.id.btn_delete:
                confirmDeleteCamera();
                break;
            default:

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the static reference so the session is not held after this screen is gone.
        CameraInfoActivity.camera = null;
        super.onDestroy();
    }
}
