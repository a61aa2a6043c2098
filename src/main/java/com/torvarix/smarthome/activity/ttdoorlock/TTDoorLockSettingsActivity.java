/*
 * Shows and manages one TTLock door lock: its id and name, admin passcode, battery level, passcode
 * reset, rename, password change and deletion. initViews reads the DeviceBean from the "bean"
 * extra and starts the TTLock service if it is not running. It then builds the TTLockManager that
 * the passcode, battery and reset actions share. onClick routes each tapped view to a lock call, a
 * dialog or another screen. Long actions show a loading indicator that their lock or server
 * callback hides, and failures are toasted. Deleting first resets the lock, then removes the
 * device record on the server and closes the screen.
 */
package com.torvarix.smarthome.activity.ttdoorlock;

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
import com.torvarix.smarthome.event.IdEvent;
import com.ttlock.bl.sdk.callback.GetAdminPasscodeCallback;
import com.ttlock.bl.sdk.callback.GetBatteryLevelCallback;
import com.ttlock.bl.sdk.callback.ResetLockCallback;
import com.ttlock.bl.sdk.callback.ResetPasscodeCallback;
import com.ttlock.bl.sdk.entity.LockError;

import java.util.Locale;

import org.hg.library.ValueConsumer;
import org.hg.library.event.Event;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

import ttlock.demo.TTLockManager;

/**
 * 设备信息界面
 */

public class TTDoorLockSettingsActivity extends BaseActivity {

    /**
     * Shows the admin passcode, filled either from the lock in showAdminPasscode or from an
     * IdEvent.
     */
    @BindView(R.id.tv_admin_pwd)
    TextView tv_admin_pwd;
    @BindView(R.id.arrow_admin_pwd)
    View arrow_admin_pwd;

    @BindView(R.id.tv_door_lock_battery)
    TextView tv_door_lock_battery;
    @BindView(R.id.arrow_door_lock_battery)
    View arrow_door_lock_battery;

    @BindView(R.id.tv_device_id)
    TextView tv_device_id;
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;

    /**
     * Device loaded from the "bean" extra. A rename writes the new note back into it, so later
     * edit dialogs start from the updated name.
     */
    private DeviceBean device;

    /**
     * Shared lock handle for the admin passcode, battery and passcode-reset actions, built once in
     * initViews from the device's id, account and numeric password.
     */
    private TTLockManager lock;
    /**
     * True only when this activity started the TTLock service, so onDestroy stops just a service
     * it started itself and leaves one started elsewhere running.
     */
    private boolean needRelease;

    public static void start(Context context, DeviceBean bean) {
        Intent intent = new Intent(context, TTDoorLockSettingsActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tt_door_lock_settings;
    }

    @Override
    public void onEvent(Event event) {
        super.onEvent(event);

        // Any IdEvent replaces the admin passcode label with the event's id. Other events are left
        // to the base class.
        if (event instanceof IdEvent) {
            IdEvent e = (IdEvent) event;
            tv_admin_pwd.setText(e.id);
        }
    }

    @Override
    protected void initViews() {
        setTitle(R.string.title_door_lock_settings);

        device = (DeviceBean) extraSerializable("bean");
        if (device == null) {
            finish();
            return;
        }

        // Starts the service only if it is not already running, and records that in needRelease so
        // onDestroy undoes exactly this start.
        if (!TTLockManager.isServiceStarted()) {
            TTLockManager.startService(current);
            needRelease = true;
        }

        // parseInt throws NumberFormatException when equipmentPassword is not an integer string,
        // so the stored password must be numeric for the screen to open.
        lock = new TTLockManager(device.equipmentDid, device.equipmentAccount, Integer.parseInt(device.equipmentPassword));
        tv_device_id.setText(device.equipmentDid);
        tv_device_name.setText(device.equipmentNote);
    }

    /**
     * 设备名称
     */
    private void updateDeviceName(final String note) {
        showLoading();
        // The local bean and label change only after the server accepts the new note. On failure
        // the old name stays and the server message is toasted.
        DeviceApi.alterEquipmentNote(device.clientEquipmentId,
                note, device.equipmentAccount, device.equipmentPassword,
                new BaseResponseCallback<BaseResultYLJT>(this) {

                    @Override
                    public void onSuccess(BaseResultYLJT result) {
                        hideLoading();
                        device.equipmentNote = note;
                        tv_device_name.setText(device.equipmentNote);
                    }

                    @Override
                    public void onFailure(String message) {
                        hideLoading();
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * 重置门锁
     */
    private void resetLockAndDelete() {
        showLoading();
        TTLockManager lockManager = new TTLockManager(device.equipmentDid, device.equipmentAccount, Integer.parseInt(device.equipmentPassword));
        lockManager.resetLock2(new ResetLockCallback() {
            @Override
            public void onFail(LockError error) {
                hideLoading();
                ToastUtils.show(error.getDescription());
                // If the lock cannot be reset, the user may still delete the server record. The
                // positive (skip) button calls deleteDevice, while cancel leaves both the lock and
                // the record as they are.
                DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.reset_tt_lock_failed2), ResUtils.getString(R.string.skip),
                        ResUtils.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    deleteDevice();
                                }
                            }
                        });
            }

            @Override
            public void onResetLockSuccess() {
                hideLoading();
                // A successful reset goes straight on to deleteDevice, whose own success closes
                // the screen.
                deleteDevice();
            }
        });
    }

    /**
     * 删除设备
     */
    private void deleteDevice() {

        showLoading();
        // Deletes the device record using the logged-in user's id. On success the activity
        // finishes; on failure it stays open and toasts the server message.
        DeviceApi.deleteClientEquipment(AppPreferences.getLoginUser().id, device.clientEquipmentId,
                new BaseResponseCallback<BaseResultYLJT>(this) {
                    @Override
                    public void onSuccess(BaseResultYLJT result) {
                        hideLoading();
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        hideLoading();
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * 管理员密码
     */
    private void showAdminPasscode() {
        showLoading();
        // Reads the admin passcode from the lock and shows it in tv_admin_pwd. A LockError only
        // toasts its description and leaves the label as it was.
        lock.getAdminPasscode2(new GetAdminPasscodeCallback() {
            @Override
            public void onFail(LockError error) {
                hideLoading();
                ToastUtils.show(error.getDescription());
            }

            @Override
            public void onGetAdminPasscodeSuccess(String passcode) {
                hideLoading();
                tv_admin_pwd.setText(passcode);
            }
        });
    }

    private void queryBatteryLevel() {
        showLoading();
        lock.getBatteryLevel2(new GetBatteryLevelCallback() {
            @Override
            public void onFail(LockError error) {
                hideLoading();
                ToastUtils.show(error.getDescription());
            }

            @Override
            public void onGetBatteryLevelSuccess(int electricQuantity) {
                hideLoading();
                // Formats the level as a whole number followed by a percent sign, so 85 becomes
                // "85%". The doubled percent in the pattern produces the literal sign.
                tv_door_lock_battery.setText(String.format(Locale.getDefault(), "%d%%", electricQuantity));
            }
        });
    }

    @OnClick({R.id.btn_change_password, R.id.container_battery,
            R.id.container_admin_pwd, R.id.btn_reset_dynamic_code,
            R.id.container_device_name, R.id.btn_delete})
    public void onClick(View v) {

        // Each of the six ids listed in @OnClick has its own case here, so adding a clickable view
        // means listing it in both places.
        switch (v.getId()) {
            case R.id.container_admin_pwd:
                showAdminPasscode();
                break;
            case R.id.container_battery:
                queryBatteryLevel();
                break;
            case R.id.btn_change_password:
                TTDoorLockChangePasswordActivity.start(current, device);
                break;

            case R.id.btn_reset_dynamic_code:
                DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.hint_clear_door_password), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {

                            showLoading();
                            lock.resetPasscode2(new ResetPasscodeCallback() {
                                @Override
                                public void onFail(LockError error) {
                                    hideLoading();
                                    ToastUtils.show(error.getDescription());
                                }

                                @Override
                                public void onResetPasscodeSuccess(String passcode, long currentTime) {
                                    // The loading indicator stays up across both steps. The lock
                                    // reset must succeed first, then its new passcode and
                                    // timestamp are sent to the server, and only the server reply
                                    // hides the indicator. A lock failure stops before the server
                                    // call.
                                    DeviceApi.resetKeyboardPassword(device.clientEquipmentId, passcode, currentTime, new BaseResponseCallback<BaseResultYLJT>(TTDoorLockSettingsActivity.this) {

                                        @Override
                                        public void onSuccess(BaseResultYLJT result) {
                                            hideLoading();
                                            ToastUtils.show(R.string.door_lock_reset_dynamic_code_success);
                                        }

                                        @Override
                                        public void onFailure(String failure) {
                                            hideLoading();
                                            ToastUtils.show(failure);
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.container_device_name:
                // Opens an edit dialog pre-filled with the current note, and the confirmed text is
                // passed to updateDeviceName as a String.
                DialogUtils.showEditDialog(current, ResUtils.getString(R.string.door_lock_device_name), device.equipmentNote,
                        12, new ValueConsumer<CharSequence>() {
                            @Override
                            public void accept(CharSequence value) {
                                updateDeviceName(value.toString());
                            }
                        });
                break;

            case R.id.btn_delete:
                // After confirmation, deletion goes through resetLockAndDelete. The lock is reset
                // before the server record is removed, unless the user chooses to skip a failed
                // reset.
                DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.confirm_delete_notice),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    resetLockAndDelete();
                                }
                            }
                        });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the TTLock service only when initViews started it. If the activity finished early
        // for a missing device, needRelease is still false.
        if (needRelease) {
            TTLockManager.stopService();
        }
        super.onDestroy();
    }
}
