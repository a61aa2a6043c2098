/*
 * Shows one door lock's ID and name, and lets the user rename it on the server, read its admin
 * password and battery level, push new dynamic-password keys, reset the lock, or remove it from
 * the account. Lock commands go through DeviceController, whose replies arrive in deviceCallback;
 * initViews registers it and onDestroy removes it. When the lock is not connected, a command sets
 * a pending flag and calls reconnect, and onConnected then sends every flagged command. Each
 * reply, connect failure or disconnect clears its flag. Some lock replies continue on the server:
 * accepted keys are uploaded by resetDynamicCode, and a successful reset calls removeFromAccount.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.DoorLockAuthKeys;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.control.DeviceController;
import com.torvarix.smarthome.control.DoorLockErrors;
import com.torvarix.smarthome.control.DoorLockListener;
import com.torvarix.smarthome.control.StringPair;

import java.util.Date;
import java.util.Locale;

import org.hg.library.ValueConsumer;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

public class DoorLockSettingsActivity extends BaseActivity {

    @BindView(R.id.tv_device_id)
    TextView tv_device_id;

    @BindView(R.id.tv_device_name)
    TextView tv_device_name;

    @BindView(R.id.tv_admin_pwd)
    TextView tv_admin_pwd;

    @BindView(R.id.tv_door_lock_battery)
    TextView tv_door_lock_battery;

    @BindView(R.id.arrow_admin_pwd)
    View arrow_admin_pwd;

    @BindView(R.id.arrow_door_lock_battery)
    View arrow_door_lock_battery;

    /**
     * These rows and dividers belong to password features; initViews hides all of them together
     * when the device has no password.
     */
    @BindViews({R.id.container_admin_pwd, R.id.divider_admin_pwd, R.id.btn_change_password,
            R.id.divider_change_password, R.id.btn_reset_dynamic_code, R.id.divider_reset_dynamic_code})
    View[] pwd_views;

    private DeviceBean device;

    /**
     * adminPwdFetching, keysFetching and resetting mark a pending lock command so onConnected can
     * send it again. Results and connect failures clear them.
     */
    private boolean adminPwdFetching;

    private boolean keysFetching;

    private boolean resetting;

    /**
     * Keys last received from the server. They are kept so onConnected can resend them after a
     * reconnect and so resetDynamicCode can upload the same string once the lock has accepted it.
     */
    private String authKeys;

    public static void start(Context context, DeviceBean device) {
        Intent it = new Intent(context, DoorLockSettingsActivity.class);
        it.putExtra("bean", device);
        context.startActivity(it);
    }

    /**
     * The local note and the label change only after the server accepts the new name, so a failed
     * rename leaves the old name on screen.
     */
    private void updateNote(final String note) {
        showLoading();
        DeviceApi.alterEquipmentNote(device.clientEquipmentId, note, device.equipmentAccount, device.equipmentPassword,
                new BaseResponseCallback<BaseResultYLJT>(this) {
                    @Override
                    public void onSuccess(BaseResultYLJT response) {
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
     * The guard stops a second query while one is pending. The flag is set before branching, so a
     * reconnect that succeeds sends the query from onConnected. onDeviceInfo, onConnectFailed and
     * onDisconnected clear the flag again.
     */
    private void fetchDeviceInfo() {
        if (!adminPwdFetching) {
            DeviceController.runNow(current, new Runnable() {
                @Override
                public void run() {
                    adminPwdFetching = true;
                    showLoading();
                    if (DeviceController.connected) {
                        DeviceController.queryDeviceInfo(device.equipmentPassword);
                    } else {
                        DeviceController.reconnect();
                    }
                }
            });
        }
    }

    /**
     * Fetches auth keys from the server and then sends them to the lock. keysFetching is set only
     * after the keys arrive. onConnected also checks authKeys for null before sending.
     */
    private void sendNewAuthKeys() {
        if (!keysFetching) {
            DeviceController.runNow(current, new Runnable() {
                @Override
                public void run() {
                    showLoading();
                    // The loading overlay stays up after a successful fetch until the lock answers
                    // in onDynamicPasswordSet, or the connection fails or drops.
                    DeviceApi.getEquipmentAuthKeys(new BaseResponseCallback<BaseResultYLJT<DoorLockAuthKeys>>(DoorLockSettingsActivity.this) {
                        @Override
                        public void onSuccess(BaseResultYLJT<DoorLockAuthKeys> response) {
                            keysFetching = true;
                            authKeys = response.data.authKeys;
                            if (DeviceController.connected) {
                                DeviceController.setDynamicCodes(device.equipmentPassword, authKeys);
                            } else {
                                DeviceController.reconnect();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            hideLoading();
                            ToastUtils.show(message);
                        }
                    });
                }
            });
        }
    }

    /**
     * Resets the lock only after the user confirms. resetting is set only on the reconnect path so
     * onConnected can send the reset afterwards. Success continues in onDeviceReset.
     */
    private void confirmResetLock() {
        // Only the positive button continues; dismissing the dialog any other way leaves the lock
        // untouched.
        DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.hint_reset_device), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    DeviceController.runNow(current, new Runnable() {
                        @Override
                        public void run() {
                            showLoading();
                            if (DeviceController.connected) {
                                DeviceController.resetDevice(device.equipmentPassword);
                            } else {
                                resetting = true;
                                DeviceController.reconnect();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * On success the screen closes, because the device no longer belongs to the account. A failure
     * only hides the overlay and shows no message.
     */
    private void removeFromAccount() {
        showLoading();
        DeviceApi.deleteClientEquipment(AppPreferences.getLoginUser().id, device.clientEquipmentId, new BaseResponseCallback<BaseResultYLJT>(this) {
            @Override
            public void onSuccess(BaseResultYLJT response) {
                hideLoading();
                finish();
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
            }
        });
    }

    /**
     * Server step that follows the lock accepting new keys, registering authKeys for this device.
     * On failure a toast and a retry dialog appear; both the Retry button and cancelling the
     * dialog start another upload with the same keys.
     */
    private void resetDynamicCode() {
        showLoading();
        DeviceApi.initClientEquipmentAuthKeys(device.clientEquipmentId, authKeys, new BaseResponseCallback<BaseResultYLJT>(this) {
            @Override
            public void onSuccess(BaseResultYLJT response) {
                hideLoading();
                ToastUtils.show(R.string.door_lock_reset_dynamic_code_success);
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                ToastUtils.show(message);
                DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.door_lock_upload_dynamic_code_failed),
                        ResUtils.getString(R.string.retry), ResUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (i == DialogInterface.BUTTON_POSITIVE) {
                                    resetDynamicCode();
                                }
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                resetDynamicCode();
                            }
                        });
            }
        });
    }

    /**
     * Receives the lock's replies from DeviceController. Each handler clears the flag of the
     * command it answers, so the matching button can start that command again.
     */
    private DoorLockListener deviceCallback = new DoorLockListener() {
        @Override
        public void onConnectFailed(int errorCode, String message) {
            adminPwdFetching = false;
            keysFetching = false;
            resetting = false;
            hideLoading();
            ToastUtils.show(DoorLockErrors.getConnectErrorMessage(errorCode));
        }

        @Override
        public void onDeviceInfo(int errorCode, String adminPwd, Float lockVoltage, Date updateTime, Integer fingerprints) {
            // The flag is cleared before the error check, so a failed reply also allows a new
            // query.
            adminPwdFetching = false;
            hideLoading();
            if (errorCode == 0) {
                tv_admin_pwd.setText(adminPwd);
                arrow_admin_pwd.setVisibility(View.GONE);
                // Maps the voltage range 4.6 - 6.0 onto 0 - 100 %
                int battery = (int) ((lockVoltage - 4.6f) / 1.4f * 100);
                // The result is clamped to 0-100 after integer truncation: 5.3 V gives 50, 6.3 V
                // gives 121 and is shown as 100, and 4.2 V gives -28 and is shown as 0.
                if (battery > 100) {
                    battery = 100;
                }
                if (battery < 0) {
                    battery = 0;
                }
                tv_door_lock_battery.setText(String.format(Locale.getDefault(), "%d%%", battery));
                arrow_door_lock_battery.setVisibility(View.GONE);
            } else {
                ToastUtils.show(DoorLockErrors.getErrorMessage(errorCode));
            }
        }

        @Override
        public void onPasswordChanged(int errorCode, String password) {
            // A nonzero errorCode is ignored here. On success the new password is shown and the
            // controller's connection is reset.
            if (errorCode == 0) {
                tv_admin_pwd.setText(password);
                arrow_admin_pwd.setVisibility(View.GONE);
                DeviceController.resetConnection();
            }
        }

        @Override
        public void onConnected(StringPair p1) {
            // Each pending command is sent on its own check, so more than one command goes out
            // after a single reconnect if several flags are set.
            if (adminPwdFetching) {
                DeviceController.queryDeviceInfo(device.equipmentPassword);
            }
            if (keysFetching && authKeys != null) {
                DeviceController.setDynamicCodes(device.equipmentPassword, authKeys);
            }
            if (resetting) {
                DeviceController.resetDevice(device.equipmentPassword);
            }
        }

        @Override
        public void onDisconnected(StringPair p1) {
            // A dropped connection abandons every pending command and hides the overlay, so the
            // user can simply tap again.
            adminPwdFetching = false;
            keysFetching = false;
            resetting = false;
            hideLoading();
        }

        @Override
        public void onDynamicPasswordSet(int errorCode) {
            keysFetching = false;
            hideLoading();
            // Keys are uploaded to the server only after the lock has accepted them, so the server
            // never holds keys that the lock rejected.
            if (errorCode == 0) {
                resetDynamicCode();
            } else {
                ToastUtils.show(DoorLockErrors.getErrorMessage(errorCode));
            }
        }

        @Override
        public void onDeviceReset(int errorCode) {
            resetting = false;
            hideLoading();
            if (errorCode == 0) {
                ToastUtils.show(R.string.door_lock_reset_device_success);
                // After a successful reset the device is removed from the account as well, which
                // closes this screen once the server confirms.
                removeFromAccount();
            } else {
                ToastUtils.show(DoorLockErrors.getErrorMessage(errorCode));
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_door_lock_settings;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.title_door_lock_settings);
        // Without the device extra the screen closes. The return keeps the listener from being
        // registered and the rows from being filled for a null device.
        device = (DeviceBean) extraSerializable("bean");
        if (device == null) {
            finish();
            return;
        }
        tv_device_id.setText(device.equipmentDid);
        tv_device_name.setText(device.equipmentNote);
        // Registered after the device check and removed in onDestroy, so lock replies only reach
        // this screen while it exists.
        DeviceController.addListener(deviceCallback);
        if (!device.hasPassword()) {
            for (View view : pwd_views) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.container_device_name, R.id.container_admin_pwd, R.id.container_battery,
            R.id.btn_change_password, R.id.btn_reset_dynamic_code, R.id.btn_delete, R.id.container_reset_device})
    public void onClick(View view) {
        // listener, message and context are shared by the two confirm-dialog cases, each of which
        // sets them before showing its dialog.
        DialogInterface.OnClickListener listener;
        String message;
        org.hg.library.base.BaseActivity context = current;
        switch (view.getId()) {
            case R.id.container_admin_pwd:
            // Both rows trigger the same query, because one onDeviceInfo reply fills in the admin
            // password and the battery level together.
            case R.id.container_battery:
                fetchDeviceInfo();
                break;

            case R.id.btn_change_password:
                DoorLockChangePasswordActivity.start(current, device);
                break;

            case R.id.btn_reset_dynamic_code:
                context = current;
                message = ResUtils.getString(R.string.hint_clear_door_password);
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            sendNewAuthKeys();
                        }
                    }
                };
                DialogUtils.showMessageDialog(context, message, listener);
                break;

            case R.id.container_device_name:
                // The entered text replaces the name only through updateNote, after the server
                // accepts it.
                DialogUtils.showEditDialog(current, ResUtils.getString(R.string.door_lock_device_name), device.equipmentNote, 12, new ValueConsumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) {
                        updateNote(charSequence.toString());
                    }
                });
                break;

            case R.id.container_reset_device:
                confirmResetLock();
                break;

            case R.id.btn_delete:
                context = current;
                message = ResUtils.getString(R.string.confirm_delete_notice);
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            removeFromAccount();
                        }
                    }
                };
                DialogUtils.showMessageDialog(context, message, listener);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, so no lock reply touches views after the
        // screen is gone.
        DeviceController.removeListener(deviceCallback);
        super.onDestroy();
    }
}
