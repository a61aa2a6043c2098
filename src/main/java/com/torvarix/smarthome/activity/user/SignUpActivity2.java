/*
 * Runs the second step of sign-up: it takes the area code, account and verified code from the
 * Intent, asks for a password twice and registers. On success it saves the area code, account,
 * password and returned user to AppPreferences. It then finishes with RESULT_OK, which
 * SignUpActivity passes on to its own caller. If the account or code extra is missing, the screen
 * closes at once.
 */
package com.torvarix.smarthome.activity.user;

import android.app.Activity;
import android.content.Intent;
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

public class SignUpActivity2 extends BaseActivity {

    /**
     * The extra keys here must match the ones read in initViews, or the screen finishes
     * immediately.
     */
    public static void start(Activity activity, String phoneAreaCode, String phoneOrEmail, String verificationCode, int requestCode) {
        Intent intent = new Intent(activity, SignUpActivity2.class);
        intent.putExtra("phoneAreaCode", phoneAreaCode);
        intent.putExtra("phoneOrEmail", phoneOrEmail);
        intent.putExtra("verificationCode", verificationCode);
        activity.startActivityForResult(intent, requestCode);
    }

    //---------------------------------------------------------------------------

    @BindView(R.id.et_password)
    EditText et_password;

    @BindView(R.id.et_confirm_password)
    EditText et_confirm_password;

    private String phoneAreaCode;
    private String phoneOrEmail;
    private String verificationCode;

    @OnClick(R.id.btn_confim)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confim:
                signUp();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void initViews() {
        setTitle("");

        // The area code may be null; only the account and code are required.
        phoneAreaCode = extraString("phoneAreaCode", null);
        phoneOrEmail = extraString("phoneOrEmail", null);
        verificationCode = extraString("verificationCode", null);
        if (TextUtils.isEmpty(phoneOrEmail) || TextUtils.isEmpty(verificationCode)) {
            // Without these the registration request cannot be built, so the screen closes with no
            // result and SignUpActivity stays open.
            finish();
        }
    }

    private void signUp() {
        // Passwords are not trimmed, so leading or trailing spaces count and must match exactly in
        // the confirmation.
        final String password = et_password.getText().toString();
        String confirmPassword = et_confirm_password.getText().toString();

        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.empty_password);
            return;
        }

        // An exact comparison: an empty confirmation with a non-empty password fails here.
        if (!confirmPassword.equals(password)) {
            ToastUtils.show(R.string.inconsistent_password);
            return;
        }

        showLoading();
        AccountApi.register(phoneAreaCode, phoneOrEmail, password, verificationCode, new BaseResponseCallback<BaseResultYLJT<UserBean>>(this) {

            @Override
            public void onSuccess(BaseResultYLJT<UserBean> response) {
                hideLoading();

                // The entered password is saved for later logins, alongside the account and area
                // code used to register.
                AppPreferences.setAreaCode(phoneAreaCode);
                AppPreferences.setLoginUsername(phoneOrEmail);
                AppPreferences.setLoginPassword(password);
                AppPreferences.setLoginUser(response.data);

                // RESULT_OK makes SignUpActivity finish with RESULT_OK as well.
                setResult(RESULT_OK);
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
