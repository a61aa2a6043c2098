/*
 * Runs the screen that changes a door lock's admin password. The confirm button either sends the
 * change at once or stores the password and reconnects. The onConnected callback then sends the
 * stored password, with passwordPending marking that a deferred send is owed. onPasswordChanged
 * ends every attempt, and the visibility toggle only changes how the field shows its text.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.control.DeviceController;
import com.torvarix.smarthome.control.DoorLockErrors;
import com.torvarix.smarthome.control.DoorLockListener;
import com.torvarix.smarthome.control.StringPair;

import org.hg.library.util.ToastUtils;

/**
 * Sends a new password to a door lock. A password-changed result with code 0 closes the screen.
 */
public class DoorLockChangePasswordActivity extends BaseActivity {
    @BindView(R.id.et_password_new)
    EditText et_password_new;

    private DeviceBean device;
    private String newPassword;
    /**
     * Set only on the reconnect path. Connect results are handled only while it is set and
     * newPassword is non-null.
     */
    private boolean passwordPending;
    private boolean passwordVisible = false;

    public static void start(Context context, DeviceBean device) {
        Intent intent = new Intent(context, DoorLockChangePasswordActivity.class);
        intent.putExtra("bean", device);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_door_lock_change_password;
    }

    @Override
    protected void initViews() {
        device = (DeviceBean) extraSerializable("bean");
        if (device == null) {
            finish();
            return;
        }
        setTitle(R.string.user_change_password);

        DeviceController.addListener(lockCallback);
    }

    @OnClick({R.id.iv_show_password, R.id.btn_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_show_password: {
                passwordVisible = !passwordVisible;
                // Both modes combine TYPE_CLASS_TEXT with the matching password variation.
                et_password_new.setInputType(passwordVisible ?
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Changing the input type moves the cursor, so it is placed back at the end of the
                // text.
                et_password_new.setSelection(et_password_new.length());
                break;
            }
            case R.id.btn_confirm: {
                // The password is not trimmed, so spaces count as characters and are sent to the
                // lock as typed.
                final String password = et_password_new.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(R.string.empty_password);
                    break;
                }
                DeviceController.runNow(current, new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                        if (DeviceController.connected) {
                            DeviceController.changeAdminPassword(device.equipmentPassword, password);
                        } else {
                            // On the reconnect path, the password waits in newPassword until
                            // onConnected sends it.
                            passwordPending = true;
                            newPassword = password;
                            DeviceController.reconnect();
                        }
                    }
                });
                break;
            }
        }
    }

    private DoorLockListener lockCallback = new DoorLockListener() {
        @Override
        public void onConnectFailed(int errorCode, String errorMessage) {
            // A connect failure matters here only while a deferred password is waiting. Failures
            // caused by other flows are ignored.
            if (passwordPending && newPassword != null) {
                passwordPending = false;
                hideLoading();
                ToastUtils.show(DoorLockErrors.getConnectErrorMessage(errorCode));
            }
        }

        @Override
        public void onPasswordChanged(int errorCode, String password) {
            // Any result ends a pending request. Code 0 closes the screen; other codes show an
            // error and keep it open.
            passwordPending = false;
            hideLoading();
            if (errorCode == 0) {
                finish();
            } else {
                ToastUtils.show(DoorLockErrors.getErrorMessage(errorCode));
            }
        }

        @Override
        public void onConnected(StringPair deviceId) {
            if (passwordPending && newPassword != null) {
                // The flag is cleared and newPassword nulled around the send, so a repeated
                // connect event cannot resend the password.
                passwordPending = false;
                DeviceController.changeAdminPassword(device.equipmentPassword, newPassword);
                newPassword = null;
            }
        }

        @Override
        public void onDisconnected(StringPair deviceId) {
            // A disconnect drops any deferred password send. newPassword is not cleared, but it
            // has no effect until the flag is set again.
            passwordPending = false;
            hideLoading();
        }
    };

    @Override
    protected void onDestroy() {
        DeviceController.removeListener(lockCallback);
        super.onDestroy();
    }
}
