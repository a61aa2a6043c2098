/*
 * Sets a new admin passcode on a door lock. initViews loads the device from the "bean" extra, or
 * closes the screen if the extra is missing. Confirm checks that the input is 7 to 11 characters
 * long and sends it to the lock. On success it publishes the new code in an IdEvent and closes the
 * screen; on failure it shows the lock's error and keeps the screen open. The eye icon switches
 * the field between masked and plain numeric input.
 */
package com.torvarix.smarthome.activity.ttdoorlock;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.event.IdEvent;
import com.ttlock.bl.sdk.callback.ModifyAdminPasscodeCallback;
import com.ttlock.bl.sdk.entity.LockError;

import org.hg.library.util.ToastUtils;

import ttlock.demo.TTLockManager;

public class TTDoorLockChangePasswordActivity extends BaseActivity {

    @BindView(R.id.et_password_new)
    EditText et_password_new;
    /**
     * False means the field masks its digits; each tap on the eye icon flips it.
     */
    private boolean passwordVisible = false;

    /**
     * Started without a result, so callers learn of the change only through the IdEvent.
     */
    public static void start(Context context, DeviceBean bean) {
        Intent intent = new Intent(context, TTDoorLockChangePasswordActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    private DeviceBean device;
    private String pendingValue;
    private boolean pendingFlag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tt_door_lock_change_password;
    }

    @Override
    protected void initViews() {
        device = (DeviceBean) extraSerializable("bean");
        if (null == device) {
            finish();
            return;
        }
        setTitle(R.string.user_change_password);
    }

    @OnClick({R.id.iv_show_password, R.id.btn_confirm})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_confirm) {
            // Not trimmed, unlike the fingerprint name, so every character counts toward the
            // length.
            final String password = et_password_new.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.show(R.string.empty_password);
                return;
            }
            // Example: 6 characters are rejected, 7 and 11 pass, and 12 are rejected.
            if (password.length() < 7 || password.length() > 11) {
                ToastUtils.show(R.string.password_length_must_between_7_11);
                return;
            }
            showLoading();
            TTLockManager ttLockManager = new TTLockManager(device.equipmentDid, device.equipmentAccount, Integer.parseInt(device.equipmentPassword));
            ttLockManager.modifyAdminPasscode2(password, new ModifyAdminPasscodeCallback() {
                @Override
                public void onModifyAdminPasscodeSuccess(String s) {
                    // Subscribers receive the new passcode before the screen closes.
                    new IdEvent(password).publish();
                    finish();
                }

                @Override
                public void onFail(LockError error) {
                    hideLoading();
                    ToastUtils.show(error.getDescription());
                }
            });
        } else if (id == R.id.iv_show_password) {
            passwordVisible = !passwordVisible;
            // Both states keep the numeric input class; only the variation changes between plain
            // and masked.
            et_password_new.setInputType(passwordVisible ? EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_VARIATION_NORMAL : EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD);
            // Moves the cursor back to the end of the text after the input type changes.
            et_password_new.setSelection(et_password_new.length());
        }
    }
}
