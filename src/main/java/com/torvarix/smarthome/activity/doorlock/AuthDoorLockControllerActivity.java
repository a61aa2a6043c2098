/*
 * Runs a screen that unlocks a door lock with a key granted to this user. A tap starts a chain
 * through the lock callbacks. It reconnects if needed, syncs the server time, and then either
 * opens the lock or sets a schedule, depending on whether the key is permanent. The unlocking flag
 * carries the request across these callbacks. A successful unlock shows the unlocked icon for five
 * seconds and records the operation on the server.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.control.DeviceController;
import com.torvarix.smarthome.control.DoorLockErrors;
import com.torvarix.smarthome.control.DoorLockListener;
import com.torvarix.smarthome.control.StringPair;

import org.hg.library.util.ToastUtils;

public class AuthDoorLockControllerActivity extends BaseActivity {
    @BindView(R.id.btn_unlock)
    ImageView btn_unlock;

    private DeviceAuthBean authBean;
    /**
     * True from the tap until the chain ends, whether by an unlock result, a failure or a
     * disconnect. Callbacks for connect and time reset act only while it is set.
     */
    private boolean unlocking;

    public static void start(Context context, DeviceAuthBean authBean) {
        Intent intent = new Intent(context, AuthDoorLockControllerActivity.class);
        intent.putExtra("bean", authBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_door_lock_controller;
    }

    @Override
    protected void initViews() {
        authBean = (DeviceAuthBean) extraSerializable("bean");
        if (authBean == null) {
            finish();
            return;
        }

        setTitle(authBean.equipmentNote);

        // Points the controller at this key's device before any command is issued. onDestroy
        // resets and disconnects that connection.
        DeviceController.setDeviceId(authBean.equipmentDid);
        DeviceController.addListener(lockCallback);
    }


    private final boolean unlockEnabled = true;

    private DoorLockListener lockCallback = new DoorLockListener() {
        @Override
        public void onConnectFailed(int errorCode, String errorMessage) {
            // unlocking is set only while an unlock runs, so connect failures from other flows
            // are ignored here.
            if (unlocking) {
                unlocking = false;
                hideLoading();
                ToastUtils.show(DoorLockErrors.getConnectErrorMessage(errorCode));
            }
        }

        @Override
        public void onConnected(StringPair deviceId) {
            // Deferred first step after a reconnect. unlocking stays true so onLockTimeReset
            // carries the chain on.
            if (unlocking) {
                // The same time sync the connected path sends directly, so both paths meet in
                // onLockTimeReset.
                DeviceController.syncServerTime(authBean.equipmentPassword);
            }
        }

        @Override
        public void onDisconnected(StringPair deviceId) {
            unlocking = false;
            hideLoading();
        }

        @Override
        public void onUnlocked(int errorCode) {
            // This result ends the chain whatever the flag was, so loading is always hidden here.
            unlocking = false;
            hideLoading();
            if (errorCode == 0) {
                ToastUtils.show(R.string.unlock_success);
                btn_unlock.setImageResource(R.mipmap.ic_door_lock_unlocked);
                relockLater();
                recordUnlock();
            } else {
                ToastUtils.show(DoorLockErrors.getErrorMessage(errorCode));
            }
        }

        @Override
        public void onLockTimeReset(int errorCode) {
            // A time reset with code 0 moves on to the actual unlock. Any other code ends the
            // chain with an error.
            if (unlocking) {
                if (errorCode == 0) {
                    unlockWithKey();
                } else {
                    unlocking = false;
                    hideLoading();
                    ToastUtils.show(DoorLockErrors.getErrorMessage(errorCode));
                }
            }
        }
    };

    /**
     * A permanent key opens the lock directly. Other keys send their effective and failure times
     * as milliseconds.
     */
    private void unlockWithKey() {
            if (authBean.isPermanetKey()) {
                DeviceController.openDevice(authBean.equipmentPassword);
            } else {
                DeviceController.setSchedule(authBean.equipmentPassword, authBean.getEffectiveTime().getTime(), authBean.getFailureTime().getTime());
            }
    }

    /**
     * Logs the unlock under the logged-in user and this key's account id. A success needs no
     * action, and a failure only shows the server message.
     */
    private void recordUnlock() {
        DeviceApi.addAccountOperationRecord(
                AppPreferences.getLoginUser().id, authBean.clientEquipmentAccountId,
                new BaseResponseCallback<BaseResultYLJT>(this) {
                    @Override
                    public void onSuccess(BaseResultYLJT result) {
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(msg);
                    }
                }
        );
    }

    private Runnable relockTask;

    /**
     * Each unlock replaces relockTask. An older task then finds it no longer matches and does
     * nothing. For example, with unlocks 3 s apart, the first task fires at 5 s and is skipped,
     * and the second restores the locked icon at 8 s.
     */
    private void relockLater() {
        // Only the latest scheduled task switches the icon back to locked
        btn_unlock.postDelayed(relockTask = new Runnable() {
            @Override
            public void run() {
                if (relockTask == this) {
                    btn_unlock.setImageResource(R.mipmap.ic_door_lock_locked);
                }
            }
        }, 5 * 1000);
    }

    @OnClick({R.id.btn_unlock})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_unlock:
                // An expired key is refused locally, before any connection is made.
                if (authBean.isExpired()) {
                    ToastUtils.show(R.string.key_expired);
                } else {
                    DeviceController.runNow(current, new Runnable() {
                        @Override
                        public void run() {
                            showLoading();
                            unlocking = true;
                            if (DeviceController.connected) {
                                DeviceController.syncServerTime(authBean.equipmentPassword);
                            } else {
                                DeviceController.reconnect();
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed first, then the connection is reset and closed. Clearing
        // relockTask makes any pending relock task find a mismatch and skip the icon change.
        DeviceController.removeListener(lockCallback);
        DeviceController.resetConnection();
        DeviceController.disconnect();
        relockTask = null;
        super.onDestroy();
    }
}
