/*
 * Shows a camera's settings menu: it reads the device from the 'bean' extra, shows its note as the
 * name, and sends each menu button either to a sub-screen built with the same device or to a
 * rename or delete action. Rename and delete go through DeviceApi, showing a loading indicator
 * before the call and hiding it in both callbacks. A rename changes the in-memory device and label
 * only after the server succeeds, and a delete unsubscribes push for the camera and closes the
 * screen. When started with disconnectOnDestroy set, leaving the screen also disconnects the
 * camera.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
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
import com.evvedor.ppcs_api.PushManager;
import com.ixretro.play.HGTSCameraManager;
import com.ixretro.play.HGTSCameraObj;

import org.hg.library.ValueConsumer;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

public class TSCameraSettingsActivity extends BaseActivity {
    @BindView(R.id.tv_device_name) TextView tv_device_name;

    private DeviceBean device;
    /**
     * Set from the 'flag' extra, which defaults to false; when true, onDestroy disconnects the
     * camera found by the device's DID.
     */
    private boolean disconnectOnDestroy;

    /**
     * Packs the device under 'bean' and the flag under 'flag', the same keys initViews reads back.
     */
    public static void start(Context context, DeviceBean device, boolean disconnectOnDestroy) {
        Intent intent = new Intent(context, TSCameraSettingsActivity.class);
        intent.putExtra("bean", device);
        intent.putExtra("flag", disconnectOnDestroy);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tscamera_settings;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.title_camera_settings);
        device = (DeviceBean) extraSerializable("bean");
        disconnectOnDestroy = extraBoolean("flag", false);
        tv_device_name.setText(device.equipmentNote);
    }

    /**
     * Every listed id reaches this method, and the sub-screen buttons all pass the same device
     * object.
     */
    @OnClick({R.id.btn_device_name, R.id.btn_sd_card_settings, R.id.btn_other_settings, R.id.btn_device_information, R.id.btn_user_management, R.id.btn_alarm_settings, R.id.btn_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                confirmDelete();
                break;
            case R.id.btn_user_management:
                TSCameraUserManagementActivity.start(current, device);
                break;
            case R.id.btn_alarm_settings:
                TSCameraAlarmSettingsActivity.start(current, device);
                break;
            case R.id.btn_sd_card_settings:
                TSCameraSDCardSettingsActivity.start(current, device);
                break;
            case R.id.btn_other_settings:
                TSCameraOtherSettingsActivity.start(current, device);
                break;
            case R.id.btn_device_information:
                TSCameraInformationActivity.start(current, device);
                break;
            case R.id.btn_device_name:
                // The edit dialog is prefilled with the current note, and confirming hands the
                // typed text to renameDevice.
                DialogUtils.showEditDialog(current, ResUtils.getString(R.string.device_name), device.equipmentNote, 12,
                        new ValueConsumer<CharSequence>() {
                            @Override
                            public void accept(CharSequence value) {
                                renameDevice(value.toString());
                            }
                        });
                break;
        }
    }

    /**
     * Sends the new note along with the device's account and password. The local note and label
     * change only in onSuccess, so a failed request leaves the old name on screen and shows the
     * server's error text.
     */
    private void renameDevice(String name) {
        showLoading();
        DeviceApi.alterEquipmentNote(
                device.clientEquipmentId,
                name,
                device.equipmentAccount,
                device.equipmentPassword,
                new BaseResponseCallback<BaseResultYLJT>(this) {
                    @Override
                    public void onSuccess(BaseResultYLJT result) {
                        hideLoading();
                        device.equipmentNote = name;
                        tv_device_name.setText(device.equipmentNote);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        hideLoading();
                        ToastUtils.show(errMsg);
                    }
                }
        );
    }

    private void confirmDelete() {
        // Only the positive button triggers the delete request; any other button makes no request.
        DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.confirm_delete_notice), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    showLoading();
                    DeviceApi.deleteClientEquipment(
                            AppPreferences.getLoginUser().id,
                            device.clientEquipmentId,
                            new BaseResponseCallback<BaseResultYLJT>(TSCameraSettingsActivity.this) {
                                @Override
                                public void onSuccess(BaseResultYLJT result) {
                                    hideLoading();
                                    // Push for the camera's DID is unsubscribed only after the
                                    // server confirms the removal, and before the screen finishes.
                                    PushManager.unsubscribe(device.equipmentDid);
                                    finish();
                                }

                                @Override
                                public void onFailure(String errMsg) {
                                    hideLoading();
                                    ToastUtils.show(errMsg);
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check covers a DID for which the manager holds no camera object.
        if (disconnectOnDestroy) {
            HGTSCameraObj cam = HGTSCameraManager.getCamObj(device.equipmentDid);
            if (cam != null) {
                cam.disconnect();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
