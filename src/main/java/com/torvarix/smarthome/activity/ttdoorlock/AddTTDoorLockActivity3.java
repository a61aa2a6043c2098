/*
 * Final step: initialises the chosen lock over Bluetooth, registers it with the server and, when a
 * room id is set, moves it into that room before finishing with RESULT_OK. The device comes in
 * through the static field set by start, while model and room arrive as extras. Server calls run
 * in a fixed order: addEquipment, then addEquipmentToClientWithAuthKeys, then alterEquipmentRoom.
 * If the keyed add fails, the user can retry from the first call or have the lock reset, and any
 * path through reset finishes without an OK result.
 */
package com.torvarix.smarthome.activity.ttdoorlock;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;
import com.ttlock.bl.sdk.callback.InitLockCallback;
import com.ttlock.bl.sdk.callback.ResetLockCallback;
import com.ttlock.bl.sdk.entity.LockError;

import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

import ttlock.demo.TTLockManager;

/**
 * 初始化门锁并添加到服务器，添加失败时可重置门锁
 */
public class AddTTDoorLockActivity3 extends BaseActivity {
    /**
     * Handed over through a static field instead of the Intent; it is read in initViews and
     * cleared in onDestroy, so each launch must go through start.
     */
    private static ExtendedBluetoothDevice device;
    private ExtendedBluetoothDevice currentDevice;
    private int model;
    private long roomId;
    /**
     * lockData and specialValue are saved by a successful initialisation and are needed both to
     * upload the keys and to reset the lock.
     */
    private String lockData;
    private int specialValue;

    public static void start(Activity activity, ExtendedBluetoothDevice lockDevice, int model, long roomId, int requestCode) {
        Intent intent = new Intent(activity, AddTTDoorLockActivity3.class);
        device = lockDevice;
        intent.putExtra("model", model);
        intent.putExtra("roomId", roomId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_tt_door_lock_3;
    }

    @Override
    protected void initViews() {
        model = extraInt("model", -1);
        roomId = extraLong("roomId", -1L);
        // Both a device and a real model are required; a launch that bypassed start, or one after
        // onDestroy cleared the static field, closes the screen at once.
        if (device == null || model == -1) {
            finish();
            return;
        }
        // Kept per instance because the static field is nulled in onDestroy while later callbacks
        // still read the address and name.
        currentDevice = device;

        showLoading();
        TTLockManager.initLock2(device, new InitLockCallback() {
            @Override
            public void onFail(LockError lockError) {
                hideLoading();
                ToastUtils.show(lockError.getDescription());
                // A failed initialisation ends the flow with no server call and no OK result.
                finish();
            }

            @Override
            public void onInitLockSuccess(final String newLockData, final int newSpecialValue) {
                hideLoading();
                lockData = newLockData;
                specialValue = newSpecialValue;
                // Left while the lock was initialised: the add is given up and the lock is reset,
                // with no dialog for a screen that is gone.
                if (isDestroyed()) {
                    new TTLockManager(currentDevice.getAddress(), lockData, specialValue).resetLock2(new ResetLockCallback() {
                        @Override
                        public void onFail(LockError lockError) {
                            ToastUtils.show(lockError.getDescription());
                        }

                        @Override
                        public void onResetLockSuccess() {
                        }
                    });
                    return;
                }
                addLockToServer();
            }
        });
    }

    private void addLockToServer() {
        showLoading();
        // Both outcomes of this first call lead to addLockWithKeys, so a failure here does not
        // stop the add; only the keyed call decides the outcome.
        DeviceApi.addEquipment(AppPreferences.getLoginUser().id,currentDevice.getAddress(), model,
                new BaseResponseCallback<BaseResultYLJT>(this) {
            @Override
            public void onSuccess(BaseResultYLJT result) {
                addLockWithKeys();
            }

            @Override
            public void onFailure(String message) {
                addLockWithKeys();
            }
            });
    }

    private void addLockWithKeys() {
        DeviceApi.addEquipmentToClientWithAuthKeys(AppPreferences.getLoginUser().id,model, currentDevice.getAddress(), currentDevice.getName(), lockData, String.valueOf(specialValue),
                null, new BaseResponseCallback<BaseResultYLJT<DeviceBean>>(this) {
            @Override
            public void onSuccess(BaseResultYLJT<DeviceBean> result) {
                bindDeviceToRoom(result.data);
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                ToastUtils.show(message);
                DialogUtils.showMessageDialog(AddTTDoorLockActivity3.this.context, ResUtils.getString(R.string.add_tt_lock_to_server_failed), ResUtils.getString(R.string.retry), ResUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry restarts from addLockToServer, so addEquipment is sent again
                        // before the keyed call; any other button, or dismissing the dialog,
                        // resets the lock.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            addLockToServer();
                        } else {
                            resetLock();
                        }
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        resetLock();
                    }
                });
            }
        });
    }

    private void resetLock() {
        showLoading();
        // Uses the lockData and specialValue saved by onInitLockSuccess; this method is reached
        // only after that callback has run.
        TTLockManager ttLockManager = new TTLockManager(currentDevice.getAddress(),lockData,specialValue);
        ttLockManager.resetLock2(new ResetLockCallback() {
            @Override
            public void onFail(LockError lockError) {
                ToastUtils.show(lockError.getDescription());
                DialogUtils.showMessageDialog(context, ResUtils.getString(R.string.reset_tt_lock_failed), ResUtils.getString(R.string.retry), ResUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            resetLock();
                        } else {
                            finish();
                        }
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
            }

            @Override
            public void onResetLockSuccess() {
                // Closes without setResult, so callers get no OK result and the earlier steps stay
                // open.
                finish();
            }
        });
    }

    public void bindDeviceToRoom(DeviceBean clientEquipment) {
        // The default room id of -1 skips the room call; an id of 0 or more moves the new device
        // into that room.
        if (roomId > -1) {
            DeviceApi.alterEquipmentRoom(clientEquipment.clientEquipmentId, roomId, new BaseResponseCallback<BaseResultYLJT>(this) {
                @Override
                public void onSuccess(BaseResultYLJT data) {
                    // A failed room assignment still counts as success, because the device was
                    // already added on the server.
                    onAddSuccess();
                }

                @Override
                public void onFailure(String message) {
                    onAddSuccess();
                }
            });
        } else {
            onAddSuccess();
        }
    }

    public void onAddSuccess() {
        hideLoading();
        ToastUtils.show(R.string.add_device_success);
        // This OK result lets AddTTDoorLockActivity2 and then AddTTDoorLockActivity1, both
        // launched with request code 14, finish in turn.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // A later launch that does not go through start then finds null and closes.
        device = null;
        super.onDestroy();
    }

}
