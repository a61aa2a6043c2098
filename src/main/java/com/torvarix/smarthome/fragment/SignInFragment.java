/*
 * Email and password sign-in screen. initViews pre-fills the saved username. signIn checks both
 * fields, calls AccountApi.loginByPassword, and on success stores the credentials and user, opens
 * MainActivity and finishes the current activity. The other buttons open verification-code sign-in
 * or password reset, and the social sign-in buttons only show a toast.
 */
package com.torvarix.smarthome.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.MainActivity;
import com.torvarix.smarthome.activity.user.ForgetPasswordActivity;
import com.torvarix.smarthome.activity.user.SignInWithVerificationCodeActivity;
import com.torvarix.smarthome.api.AccountApi;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.UserBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.view.MySnackBar;

import org.hg.library.util.ToastUtils;

public class SignInFragment extends BaseTitleFragment {

    @BindView(R.id.my_snack_bar)
    MySnackBar my_snack_bar;
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.et_password)
    EditText et_password;

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_in;
    }

    @Override
    protected void initViews() {
        // The field starts with the username saved by the last successful sign-in or sign-up.
        et_email.setText(AppPreferences.getLoginUsername());
    }

    public void signIn() {
        // Only the email is trimmed; the password is sent exactly as typed, spaces included.
        final String email = et_email.getText().toString().trim();
        final String password = et_password.getText().toString();
        // Both fields must be non-empty; otherwise no request is made and the snack bar explains
        // why.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {

            showLoading();
            AccountApi.loginByPassword(null, email, password, new BaseResponseCallback<BaseResultYLJT<UserBean>>(this) {
                @Override
                public void onSuccess(BaseResultYLJT<UserBean> result) {
                    hideLoading();
                    // The stored area code is cleared, and the typed email, the password and the
                    // returned user become the saved login.
                    AppPreferences.setAreaCode(null);
                    AppPreferences.setLoginUsername(email);
                    AppPreferences.setLoginPassword(password);
                    AppPreferences.setLoginUser(result.data);
                    MainActivity.launch(activity);
                    activity.finish();
                }

                @Override
                public void onFailure(String error) {
                    // The loading indicator is hidden on both paths, so it never stays up after a
                    // reply.
                    hideLoading();
                    my_snack_bar.showMessage(error);
                }
            });
        } else {
            my_snack_bar.showMessageRes(R.string.empty_username_or_password);
        }
    }

    @OnClick({R.id.btn_sign_in_with_verification_code, R.id.btn_forget_password, R.id.btn_sign_in_with_facebook, R.id.btn_sign_in_with_wechat, R.id.btn_sign_in_with_twitter})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sign_in_with_verification_code) {
            SignInWithVerificationCodeActivity.start(activity, 10);
        } else if (id == R.id.btn_forget_password) {
            ForgetPasswordActivity.start(activity, -1);
        } else if (id == R.id.btn_sign_in_with_facebook ||
                id == R.id.btn_sign_in_with_wechat ||
                id == R.id.btn_sign_in_with_twitter) {
            // These three buttons share one branch and only show the in-development toast.
            ToastUtils.show(R.string.developing);
        }
    }

}
