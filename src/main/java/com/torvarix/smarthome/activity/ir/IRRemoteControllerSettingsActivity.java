/*
 * Shows a settings screen for one device passed in as JSON, and drives rename, firmware check and
 * upgrade, factory reset and removal through HomeSdkFacade calls. Each action shows a loading
 * indicator, starts an asynchronous call on the device id, and hides the indicator in both the
 * error and success callbacks. The device field is set in initViews before any click can reach
 * onClick, and every action reads its id from that field. A successful rename publishes a
 * KeyValueEvent, while a successful reset or removal publishes an AccountEvent and closes the
 * screen.
 */
package com.torvarix.smarthome.activity.ir;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.event.AccountEvent;
import com.torvarix.smarthome.event.KeyValueEvent;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

import org.hg.device.HomeSdkFacade;
import org.hg.library.ValueConsumer;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.JsonUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

public class IRRemoteControllerSettingsActivity extends BaseActivity {

    /**
     * Serializes the device bean to JSON under the "bean" extra, which initViews parses back into
     * a DeviceBean.
     */
    public static void start(Context context, DeviceBean bean) {
        Intent starter = new Intent(context, IRRemoteControllerSettingsActivity.class);
        starter.putExtra("bean", JsonUtils.toJson(bean));
        context.startActivity(starter);
    }

    /**
     * Parsed once in initViews; rename updates its name in place, so a later rename dialog starts
     * from the new value.
     */
    private DeviceBean device;

    @BindView(R.id.tv_device_id)
    TextView tv_device_id;
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ir_remote_controller_settings;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.settings);

        // If the extra is absent, "{}" is parsed instead; the screen closes only when parsing
        // returns null.
        device = JsonUtils.fromJson(extraString("bean", "{}"), DeviceBean.class);
        // Returning right after finish keeps the text views from being filled from a null device.
        if (device == null) {
            finish();
            return;
        }

        tv_device_id.setText(device.getDevId());
        tv_device_name.setText(device.getName());
    }

    private void renameDevice(final String newName) {
        showLoading();
        // Errors are shown as a toast of the message followed by the code in parentheses, for
        // example "timeout(500)" for error "timeout" and code "500".
        HomeSdkFacade.renameDevice(device.getDevId(), newName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                hideLoading();
                ToastUtils.show(error + "(" + code + ")");
            }
            @Override
            public void onSuccess() {
                hideLoading();

                // The event pairs the device id with the new name; the local bean and label change
                // only after the call succeeds, so a failed rename leaves the old name shown.
                new KeyValueEvent(device.getDevId(), newName).publish();
                device.setName(newName);
                tv_device_name.setText(device.getName());
            }
        });
    }

    private void removeDevice() {
        showLoading();
        HomeSdkFacade.removeDevice(device.getDevId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                hideLoading();
                ToastUtils.show(error + "(" + code + ")");
            }
            @Override
            public void onSuccess() {
                // Publishes an AccountEvent with the removed device's id before closing this
                // screen; on error the screen stays open.
                new AccountEvent(device.getDevId()).publish();
                hideLoading();
                finish();
            }
        });
    }

    /**
     * One handler serves the four clickable views and the view id selects the action; rename,
     * reset and delete each open a dialog first, while the firmware check starts its request at
     * once.
     */
    @OnClick({R.id.container_device_name, R.id.container_check_firmware_upgrade, R.id.container_reset_device, R.id.btn_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_device_name:
                // The dialog is prefilled with the current name, and the entered text is passed to
                // renameDevice unchanged, with no empty check here.
                DialogUtils.showEditDialog(current, ResUtils.getString(R.string.door_lock_device_name), device.getName(), 12, new ValueConsumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence input) {
                        renameDevice(input.toString());
                    }
                });
                break;
            case R.id.container_check_firmware_upgrade:
                showLoading();
                HomeSdkFacade.getOtaInfo(device.getDevId(), new IGetOtaInfoCallback() {
                    @Override
                    public void onFailure(String code, String error) {
                        hideLoading();
                        ToastUtils.show(error + "(" + code + ")");
                    }
                    @Override
                    public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                        hideLoading();
                        // Scans every entry and keeps the last one whose type is 9; for types [9,
                        // 3, 9] the third entry is kept. An empty list leaves bean null.
                        UpgradeInfoBean bean = null;
                        for (int i = 0; i < upgradeInfoBeans.size(); i++) {
                            if (upgradeInfoBeans.get(i).getType() == 9) {
                                bean = upgradeInfoBeans.get(i);
                            }
                        }
                        // No matching entry shows the unknown message. Status 0 shows the current
                        // version, 1 offers an upgrade from the current to the new version, 2
                        // shows the upgrading toast, and any other status shows nothing.
                        if (bean == null) {
                            DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.unknown), null);
                        }
                        else if (bean.getUpgradeStatus() == 0) {
                            DialogUtils.showMessageDialog(current, String.format(ResUtils.getString(R.string.current_version_no_upgrade), bean.getCurrentVersion()), null);
                        }
                        else if (bean.getUpgradeStatus() == 1){
                            DialogUtils.showMessageDialog(current, String.format(ResUtils.getString(R.string.current_version_has_upgrade), bean.getCurrentVersion(), bean.getVersion()), ResUtils.getString(R.string.upgrade), ResUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button starts the upgrade; the other
                                    // button just closes the dialog.
                                    if (DialogInterface.BUTTON_POSITIVE == which) {
                                        showLoading();
                                        HomeSdkFacade.startOta(device.getDevId(), new IOtaListener() {
                                            @Override
                                            public void onFailure(int type, String code, String error) {
                                                hideLoading();
                                                ToastUtils.showLong(R.string.upgrade_failed, ":" + error + "(" + code + ")");
                                            }
                                            @Override
                                            public void onProgress(int type, int progress) {
                                                // Each progress callback shows a new toast with the
                                                // value and a percent sign, so 40 becomes "40%",
                                                // while the loading indicator stays up until success
                                                // or failure.
                                                ToastUtils.show(String.format(ResUtils.getString(R.string.upgrade_progress), progress + "%"));
                                            }
                                            @Override
                                            public void onSuccess(int type) {
                                                hideLoading();
                                                ToastUtils.show(R.string.upgrade_success);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        else if (bean.getUpgradeStatus() == 2) {
                            ToastUtils.show(R.string.firmware_upgrading);
                        }
                    }
                });
                break;
            case R.id.container_reset_device:
                // Reset runs only after the positive button; on failure a fixed message is shown
                // instead of the returned error and code used by the other actions.
                DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.hint_confirm_restore_factory_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            showLoading();
                            HomeSdkFacade.resetFactory(device.getDevId(), new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    hideLoading();
                                    ToastUtils.show(R.string.camera_restore_factory_failed);
                                }
                                @Override
                                public void onSuccess() {
                                    hideLoading();
                                    ToastUtils.show(R.string.restore_factory_success);
                                    // After a reset the device is handled like a removed one: the
                                    // same AccountEvent is published and the screen closes.
                                    new AccountEvent(device.getDevId()).publish();
                                    finish();
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.btn_delete:
                DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.confirm_delete_notice), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion goes through removeDevice, which handles the loading indicator
                        // and closes the screen on success.
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            removeDevice();
                        }
                    }
                });
                break;
        }
    }

}
