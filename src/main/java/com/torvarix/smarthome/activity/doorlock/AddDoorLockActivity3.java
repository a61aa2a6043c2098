/*
 * Walks a door lock through pairing and server registration as a chain of asynchronous callbacks,
 * where each step updates its own status row (a colored dot plus a text) and then starts the next
 * step. initViews reads the device, model and room from the intent extras and starts a connection
 * through DeviceController. doorLockListener then drives the lock steps in order: querySetupMode,
 * setAdmin, an optional openDevice, fetchAuthKeys from the server, and setDynamicCodes.
 * addLockToServer, addLockWithKeys and bindToRoom then register the lock and place it in a room,
 * ending in finishAddSuccess. deviceId, authKeys and calibrateTime carry values between these
 * steps, and a failed lock or key step turns its row red and hides the progress bar.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.app.Activity;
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
import com.torvarix.smarthome.bean.DoorLockAuthKeys;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.control.DeviceController;
import com.torvarix.smarthome.control.DoorLockErrors;
import com.torvarix.smarthome.control.DoorLockListener;
import com.torvarix.smarthome.control.StringPair;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;


import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGRoundRectBgFrameLayout;

/**
 * RESULT_OK is set only in finishAddSuccess, so the caller of start can learn from the result for
 * its requestCode whether the lock was registered.
 */
public class AddDoorLockActivity3 extends BaseActivity {

    /**
     * The extra keys "bean", "model" and "roomId" must match the ones read in initViews. The
     * activity is started for a result so that the caller receives the RESULT_OK set after a
     * successful add.
     */
    public static void start(Activity activity, StringPair device, int deviceModel, long roomId, int requestCode) {
        Intent intent = new Intent(activity, AddDoorLockActivity3.class);
        intent.putExtra("bean", device);
        intent.putExtra("model", deviceModel);
        intent.putExtra("roomId", roomId);
        activity.startActivityForResult(intent, requestCode);
    }

    // 生成10位随机数字串
    private String randomDigits() {
        // Each of the 10 appends adds one digit from 0 to 9, so the result always has exactly 10
        // characters and may begin with 0, e.g. "0473918265". Keeping it as a String preserves
        // leading zeros.
        StringBuilder sb = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 10; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Each step has a row made of a container, a colored dot and a text. The rows are revealed one
     * at a time as the flow reaches each step.
     */
    @BindView(R.id.container_of_connection_status) View container_of_connection_status;
    @BindView(R.id.dot_connection_status)          HGRoundRectBgFrameLayout dot_connection_status;
    @BindView(R.id.tv_connection_status)           TextView tv_connection_status;

    @BindView(R.id.container_of_init_status) View container_of_init_status;
    @BindView(R.id.dot_init_status)          HGRoundRectBgFrameLayout dot_init_status;
    @BindView(R.id.tv_init_status)           TextView tv_init_status;
    @BindView(R.id.btn_init_status_help)     View btn_init_status_help;

    @BindView(R.id.container_of_time_calibrate) View container_of_time_calibrate;
    @BindView(R.id.dot_time_calibrate)          HGRoundRectBgFrameLayout dot_time_calibrate;
    @BindView(R.id.tv_time_calibrate)           TextView tv_time_calibrate;

    @BindView(R.id.container_of_unlock_status) View container_of_unlock_status;
    @BindView(R.id.dot_unlock_status)          HGRoundRectBgFrameLayout dot_unlock_status;
    @BindView(R.id.tv_unlock_status)           TextView tv_unlock_status;

    @BindView(R.id.container_of_dynamic_code_status) View container_of_dynamic_code_status;
    @BindView(R.id.dot_dynamic_code_status)          HGRoundRectBgFrameLayout dot_dynamic_code_status;
    @BindView(R.id.tv_dynamic_code_status)           TextView tv_dynamic_code_status;

    /**
     * btn_confirm stays hidden until the flow ends. It appears as a retry button after
     * addLockWithKeys fails, or after finishAddSuccess, and onClick uses addSucceeded to decide
     * which action it performs.
     */
    @BindView(R.id.btn_confirm) TextView btn_confirm;

    @BindView(R.id.progress_bar) View progress_bar;

    /**
     * needUnlock decides two things: whether the unlock row keeps its space in initViews
     * (INVISIBLE rather than GONE), and whether onAdminSet sends openDevice before fetching keys.
     */
    private boolean needUnlock = false; // 是否需要开锁。默认不需要开锁
    
    private StringPair doorLockDevice;

    /**
     * Used only by onAdminSet to print calibrateTime in the time row, using the device's default
     * locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_door_lock_3;
    }

    /**
     * Both default to -1 when the extra is absent. With a roomId of -1, bindToRoom skips the room
     * call.
     */
    private int deviceModel;
    private long roomId;

    @Override
    protected void initViews() {
        setTitle(R.string.title_connect_door_lock);

        doorLockDevice = (StringPair) extraSerializable("bean");
        deviceModel = extraInt("model", -1);
        roomId = extraLong("roomId", -1L);
        // Without a device there is nothing to connect to, so the activity closes before any row
        // is set up or any listener is added.
        if (doorLockDevice == null) {
            finish();
            return;
        }

        // The later rows start INVISIBLE rather than GONE, so they keep their space and the layout
        // does not shift when a step reveals its row.
        container_of_init_status.setVisibility(View.INVISIBLE);
        btn_init_status_help.setVisibility(View.GONE);
        container_of_time_calibrate.setVisibility(View.INVISIBLE);
        container_of_unlock_status.setVisibility(needUnlock == true ? View.INVISIBLE : View.GONE);
        container_of_dynamic_code_status.setVisibility(View.INVISIBLE);
        btn_confirm.setVisibility(View.INVISIBLE);

        tv_connection_status.setText(R.string.door_lock_connecting);

        // The listener is added before the connection starts so that the first connect callback
        // reaches it. onDestroy removes it again.
        DeviceController.addListener(doorLockListener);
        DeviceController.setDeviceId(doorLockDevice.value);
        DeviceController.reconnect();
    }

    /**
     * Counts failed connection attempts for the whole life of the activity and is only ever
     * incremented, never reset.
     */
    private int connectRetryCount;

    /**
     * Each callback handles one reply from the lock and starts the next request. The order
     * connect, setup mode, admin and time, optional unlock, keys, dynamic codes therefore comes
     * from these callbacks calling each other.
     */
    private DoorLockListener doorLockListener = new DoorLockListener() {
        @Override
        public void onConnected(StringPair device) {
            // Reached once connected. It marks the connection as done, calls querySetupMode and shows the
            // initialization row.
            tv_connection_status.setText(R.string.door_lock_successful_connection);
            dot_connection_status.setSolidColorResourceId(R.color.color_8fc132);

            DeviceController.querySetupMode();
            container_of_init_status.setVisibility(View.VISIBLE);
            tv_init_status.setText(R.string.door_lock_initializing);
        }

        @Override
        public void onConnectFailed(int errcode, String errmsg) {
            // The first failure makes the count 1, which is below 5, so the connection is retried.
            // The fifth failure makes it 5, which fails the check, and the row turns red. That
            // gives one initial attempt plus four retries.
            ++connectRetryCount;
            if (connectRetryCount < 5) {
                DeviceController.reconnect();
                return;
            }

            tv_connection_status.setText(ResUtils.getString(R.string.door_lock_failed_connection));
            tv_connection_status.setTextColor(getResColor(R.color.red));
            dot_connection_status.setSolidColorResourceId(R.color.red);
            progress_bar.setVisibility(View.INVISIBLE);
        }

        // A result of errcode 0 with setupMode false means the lock answered but is not in setup
        // mode. Only that case reveals the help button, whose dialog queries the mode again.
        @Override public void onSetupModeQueried(int errcode, boolean setupMode) {
            if (errcode == 0) {
                if (setupMode == true) {
                    // The 10-digit id made here is reused by setAdmin, openDevice, setDynamicCodes
                    // and the server registration, so it must be set before any of them. Each
                    // successful setup-mode query replaces it.
                    deviceId = randomDigits();
                    // Taken when the time is sent. onAdminSet shows it as the calibrated time.
                    calibrateTime = new Date();
                    DeviceController.setAdmin(deviceId);
                } else {
                    tv_init_status.setText(String.format("%s : %s", ResUtils.getString(R.string.door_lock_failed_initialization), ResUtils.getString(R.string.door_lock_err_device_not_set_up_mode)));
                    tv_init_status.setTextColor(getResColor(R.color.red));
                    dot_init_status.setSolidColorResourceId(R.color.red);
                    progress_bar.setVisibility(View.INVISIBLE);
                    // 门锁不在检修模式时，显示如何进入检修模式的帮助
                    btn_init_status_help.setVisibility(View.VISIBLE);
                }
            } else {
                tv_init_status.setText(String.format("%s : %s", ResUtils.getString(R.string.door_lock_failed_initialization), DoorLockErrors.getErrorMessage(errcode)));
                tv_init_status.setTextColor(getResColor(R.color.red));
                dot_init_status.setSolidColorResourceId(R.color.red);
                progress_bar.setVisibility(View.INVISIBLE);
            }
        }

        // One successful reply turns both the init row and the time row green, because this
        // listener has no separate callback for time calibration.
        @Override public void onAdminSet(int errcode) {
            if (errcode == 0) {
                tv_init_status.setText(R.string.door_lock_successful_initialization);
                dot_init_status.setSolidColorResourceId(R.color.color_8fc132);
                container_of_time_calibrate.setVisibility(View.VISIBLE);
                dot_time_calibrate.setSolidColorResourceId(R.color.color_8fc132);
                tv_time_calibrate.setText(String.format("%s%s", ResUtils.getString(R.string.door_lock_successful_time_calibration), dateFormat.format(calibrateTime)));

                // 校时后，如果要发送开锁命令，就执行发送开锁命令，
                // 否则就执行获取临时口令
                if (needUnlock == true) {
                    container_of_unlock_status.setVisibility(View.VISIBLE);
                    tv_unlock_status.setText(R.string.door_lock_unlocking);
                    DeviceController.openDevice(deviceId);
                } else {
                    fetchAuthKeys();
                }
            } else {
                tv_init_status.setText(String.format("%s : %s", ResUtils.getString(R.string.door_lock_failed_initialization), DoorLockErrors.getErrorMessage(errcode)));
                tv_init_status.setTextColor(getResColor(R.color.red));
                dot_init_status.setSolidColorResourceId(R.color.red);
                progress_bar.setVisibility(View.INVISIBLE);
            }
        }

        // Reached only on the needUnlock path. On success it calls fetchAuthKeys just as the
        // branch without unlocking does, so both paths meet there.
        @Override public void onUnlocked(int errcode) {
            if (errcode == 0) {
                tv_unlock_status.setText(R.string.door_lock_successful_unlock);
                dot_unlock_status.setSolidColorResourceId(R.color.color_8fc132);

                // 成功开锁后，获取临时密码
                fetchAuthKeys();
            } else {
                tv_unlock_status.setText(String.format("%s : %s", ResUtils.getString(R.string.door_lock_failed_unlock), DoorLockErrors.getErrorMessage(errcode)));
                tv_unlock_status.setTextColor(getResColor(R.color.red));
                dot_unlock_status.setSolidColorResourceId(R.color.red);
                progress_bar.setVisibility(View.INVISIBLE);
            }
        }

        // The last step that talks to the lock. On success, every later step talks only to the
        // server.
        @Override public void onDynamicPasswordSet(int errcode) {
            if (errcode == 0) {
                tv_dynamic_code_status.setText(R.string.door_lock_set_up_dynamic_code_successful);
                dot_dynamic_code_status.setSolidColorResourceId(R.color.color_8fc132);
                addLockToServer();
            } else {
                tv_dynamic_code_status.setText(String.format("%s : %s", ResUtils.getString(R.string.door_lock_set_up_dynamic_code_failed), DoorLockErrors.getErrorMessage(errcode)));
                tv_dynamic_code_status.setTextColor(getResColor(R.color.red));
                dot_dynamic_code_status.setSolidColorResourceId(R.color.red);
                progress_bar.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * deviceId stays null until a setup-mode query succeeds with the lock in setup mode, and
     * authKeys stays null until fetchAuthKeys succeeds. addLockWithKeys sends both values.
     */
    private String deviceId;
    private String authKeys; // 临时密码
    private Date calibrateTime;

    private void fetchAuthKeys() {
        DeviceApi.getEquipmentAuthKeys(new BaseResponseCallback<BaseResultYLJT<DoorLockAuthKeys>>(AddDoorLockActivity3.this) {
            @Override public void onSuccess(BaseResultYLJT<DoorLockAuthKeys> response) {
                authKeys = response.data.authKeys;
                // The dynamic-code row is revealed only once the key request returns, whether it
                // succeeds or fails, so it never shows while the unlock step is still pending.
                container_of_dynamic_code_status.setVisibility(View.VISIBLE);
                tv_dynamic_code_status.setText(R.string.door_lock_set_up_dynamic_code);
                // authKeys is stored before sending, so addLockWithKeys later registers the same
                // keys the lock received.
                DeviceController.setDynamicCodes(deviceId, authKeys);
            }

            @Override public void onFailure(String msg) {
                container_of_dynamic_code_status.setVisibility(View.VISIBLE);
                tv_dynamic_code_status.setText(String.format("%s : %s", ResUtils.getString(R.string.door_lock_set_up_dynamic_code_failed), msg));
                tv_dynamic_code_status.setTextColor(AddDoorLockActivity3.this.getResColor(R.color.red));
                dot_dynamic_code_status.setSolidColorResourceId(R.color.red);
                progress_bar.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void addLockToServer() {
        // Loading stays shown through addLockWithKeys and bindToRoom. Only finishAddSuccess or a
        // registration failure hides it.
        showLoading();
        // This is also where the retry button in onClick starts, so a retry repeats both server
        // calls but none of the lock steps.
        DeviceApi.addEquipment(AppPreferences.getLoginUser().id, doorLockDevice.value, deviceModel,
                new BaseResponseCallback<BaseResultYLJT>(AddDoorLockActivity3.this) {
            @Override public void onSuccess(BaseResultYLJT response) {
                addLockWithKeys();
            }

            // A failure here does not stop the flow. addLockWithKeys runs either way.
            @Override public void onFailure(String msg) {
                addLockWithKeys();
            }
        });
    }

    private void addLockWithKeys() {
        // deviceId and authKeys come from the lock steps that already finished, so a retry
        // registers the same values the lock holds instead of generating new ones.
        DeviceApi.addEquipmentToClientWithAuthKeys(AppPreferences.getLoginUser().id, deviceModel, doorLockDevice.value,
                doorLockDevice.value, "xxx", deviceId, authKeys, new BaseResponseCallback<BaseResultYLJT<DeviceBean>>(this) {
            @Override public void onSuccess(BaseResultYLJT<DeviceBean> response) {
                bindToRoom(response.data);
            }

            // addSucceeded stays false, so the retry button reruns addLockToServer from the server
            // step without repeating the lock steps.
            @Override public void onFailure(String msg) {
                AddDoorLockActivity3.this.hideLoading();
                ToastUtils.show(msg);
                btn_confirm.setText(R.string.retry);
                btn_confirm.setVisibility(View.VISIBLE);
                progress_bar.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void bindToRoom(DeviceBean device) {
        // Any negative roomId, including the default -1, skips the room call. A failed room move
        // still counts as a successful add, because both callbacks call finishAddSuccess.
        if (roomId > -1) {
            DeviceApi.alterEquipmentRoom(device.clientEquipmentId, roomId, new BaseResponseCallback<BaseResultYLJT>(this) {
                @Override public void onSuccess(BaseResultYLJT response) {
                    finishAddSuccess();
                }

                @Override public void onFailure(String msg) {
                    finishAddSuccess();
                }
            });
        } else {
            finishAddSuccess();
        }
    }

    /**
     * Set only by finishAddSuccess. It switches btn_confirm from retrying registration to closing
     * the activity.
     */
    private boolean addSucceeded;

    public void finishAddSuccess() {
        hideLoading();
        ToastUtils.show(R.string.add_device_success);
        // The result is set before the button shows, so the activity returns RESULT_OK however it
        // is closed after this point.
        setResult(RESULT_OK);
        addSucceeded = true;
        btn_confirm.setVisibility(View.VISIBLE);
        progress_bar.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.btn_init_status_help, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_confirm:
            // Before success, the button is only visible after addLockWithKeys has failed, so
            // pressing it retries registration. After success, pressing it closes the activity.
            if (addSucceeded == true) {
                finish();
            } else {
                addLockToServer();
            }
            break;

        case R.id.btn_init_status_help:
            DialogUtils.showConfirmDialog(current, ResUtils.getString(R.string.hint_enter_set_up_mode), new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button acts. The init row returns to its gray in-progress
                    // look and querySetupMode is called again, as after connecting in onConnected.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        container_of_init_status.setVisibility(View.VISIBLE);
                        btn_init_status_help.setVisibility(View.GONE);
                        tv_init_status.setTextColor(getResColor(R.color.gray_666));
                        tv_init_status.setText(R.string.door_lock_initializing);
                        dot_init_status.setSolidColorResourceId(R.color.gray_ddd);
                        progress_bar.setVisibility(View.VISIBLE);
                        DeviceController.querySetupMode();
                    }
                }
            });
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed and the connection reset before super.onDestroy, so lock
        // callbacks that arrive later do not update the rows of a destroyed activity.
        DeviceController.removeListener(doorLockListener);
        DeviceController.resetConnection();
        super.onDestroy();
    }
}
