/*
 * Second step of changing the password. It takes the address and verification code from the
 * previous screen, lets the user type a new password with a visibility toggle, and submits all
 * three. On success it stores either the user returned by the server or the new password, then
 * sets RESULT_OK, which also closes the previous step, and finishes.
 */
package com.torvarix.smarthome.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.AccountApi;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.UserBean;
import com.torvarix.smarthome.config.AppPreferences;

import org.hg.library.util.ToastUtils;

/**
 * 设置新密码
 */
public class ChangePasswordActivity2 extends BaseActivity {

    @BindView(R.id.et_password_new)
    EditText et_password_new;

    /**
     * Tracks the toggle state; the first tap switches the field to visible text.
     */
    private boolean passwordVisible = false;
    private String phoneOrEmail;
    private String verificationCode;

    /**
     * Both extras are required; initViews closes the screen when either one is missing or empty.
     */
    public static void start(Activity activity, String phoneOrEmail, String code, int requestCode) {
        Intent intent = new Intent(activity, ChangePasswordActivity2.class);
        intent.putExtra("phoneOrEmail", phoneOrEmail);
        intent.putExtra("verificationCode", code);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password_2;
    }

    @Override
    protected void initViews() {
        // Missing extras default to empty strings, so one emptiness check covers both absent and
        // blank values.
        phoneOrEmail = extraString("phoneOrEmail", "");
        verificationCode = extraString("verificationCode", "");
        if(TextUtils.isEmpty(phoneOrEmail) || TextUtils.isEmpty(verificationCode)) {
            finish();
            return;
        }
    }

    @OnClick({R.id.iv_show_password, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_show_password:
                // 切换密码明文/密文显示
                passwordVisible = !passwordVisible;
                int inputType = passwordVisible ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                et_password_new.setInputType(inputType);
                // Moves the cursor back to the end of the text after the input type is replaced.
                et_password_new.setSelection(et_password_new.length());
                break;

            case R.id.btn_confirm:
                // The text is not trimmed, so leading or trailing spaces become part of the
                // password.
                String password = et_password_new.getText().toString();
                if(TextUtils.isEmpty(password)) {
                    ToastUtils.show(R.string.empty_password);
                    return;
                }
                showLoading();
                AccountApi.alterPassword(phoneOrEmail, password, verificationCode,
                        new BaseResponseCallback<BaseResultYLJT<UserBean>>(this) {
                    @Override
                    public void onSuccess(BaseResultYLJT<UserBean> response) {
                        hideLoading();
                        // A returned user replaces the stored login user; otherwise only the
                        // stored password is updated.
                        if(response.data != null) {
                            AppPreferences.setLoginUser(response.data);
                        } else {
                            AppPreferences.setLoginPassword(password);
                        }
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        hideLoading();
                        ToastUtils.show(errorMessage);
                    }
                });
                break;
        }
    }
}
