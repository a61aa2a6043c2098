/*
 * First step of changing the password. It shows the account's email, or the phone if no email is
 * stored, requests a verification code for that address, and passes the address and code to
 * ChangePasswordActivity2. When both an email and a phone are on file, tapping the address row
 * lets the user switch between them. Sends share the 60-second cooldown stored in AppPreferences
 * with the other code screens and show a once-per-second countdown on the send button. When the
 * second step returns RESULT_OK, this screen closes too.
 */
package com.torvarix.smarthome.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.AccountApi;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.dialog.SingleChoiceBottomPopupWindow;

import org.hg.library.util.ToastUtils;

public class ChangePasswordActivity1 extends BaseActivity {

    @BindView(R.id.label_phone_or_email)
    TextView label_phone_or_email;

    @BindView(R.id.tv_email)
    TextView tv_email;

    @BindView(R.id.et_verification_code)
    EditText et_verification_code;

    @BindView(R.id.btn_send)
    TextView btn_send;

    /**
     * True while a send is in flight, so repeated taps only show a toast.
     */
    private boolean sending = false;
    /**
     * Address the code was last requested for; once set, btn_next passes this value on even if the
     * row is switched afterwards.
     */
    private String targetEmailOrPhone;
    /**
     * Latest scheduled countdown tick; older ticks see they are no longer current and stop.
     */
    private Runnable countdownRunnable;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangePasswordActivity1.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password_1;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.user_change_password);
        // Email takes precedence over phone, and the label names which kind of address is shown.
        if(TextUtils.isEmpty(AppPreferences.getLoginUser().email)) {
            tv_email.setText(AppPreferences.getLoginUser().phone);
            label_phone_or_email.setText(R.string.phone);
        } else {
            tv_email.setText(AppPreferences.getLoginUser().email);
            label_phone_or_email.setText(R.string.email);
        }
        et_verification_code.setText("");

        // Restores the countdown when a code was sent within the last minute, on this screen or
        // another.
        startCountdown();
    }

    /**
     * Seconds left are recomputed from the stored time on each tick. For example, a send 59,500 ms
     * ago gives (60,000 − 59,500)/1000 = 0, so the label reads "(0)" for one more second before
     * the plain label returns.
     */
    private void startCountdown() {
        long now = System.currentTimeMillis();
        long latest = AppPreferences.getLatestSendVerificationCodeTime();
        long countdown = now - latest;
        if(countdown < 60_000) {
            // 启动倒计时
            countdown = (60_000 - countdown)/1000;
            String title = getString(R.string.send_verification_code) + "(" + countdown + ")";
            btn_send.setText(title);
            btn_send.postDelayed(countdownRunnable = new Runnable() {
                @Override
                public void run() {
                    if(this == countdownRunnable) {
                        startCountdown();
                    }
                }
            }, 1000);
        } else {
            btn_send.setText(R.string.send_verification_code);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK closes this screen whatever the request code, so finishing step two also
        // finishes step one.
        switch (resultCode) {
            case RESULT_OK:
                finish();
                break;
        }
    }

    @OnClick({R.id.btn_send, R.id.container_username, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.container_username:
                String email = AppPreferences.getLoginUser().email;
                String phone = AppPreferences.getLoginUser().phone;
                // With only one address on file there is nothing to choose, so the row does
                // nothing.
                if(TextUtils.isEmpty(email) || TextUtils.isEmpty(phone)) {
                    break;
                }
                String[] types = new String[] {
                        AppPreferences.getLoginUser().email,
                        AppPreferences.getLoginUser().phone
                };
                SingleChoiceBottomPopupWindow popupWindow = new SingleChoiceBottomPopupWindow(current, types, new SingleChoiceBottomPopupWindow.OnChoiceListener() {
                    @Override
                    public void onChoiceSelected(int index, String value) {
                        // Index 0 is the email and 1 the phone, matching the order of types.
                        if(index == 0) {
                            label_phone_or_email.setText(R.string.email);
                            tv_email.setText(AppPreferences.getLoginUser().email);
                        } else {
                            label_phone_or_email.setText(R.string.phone);
                            tv_email.setText(AppPreferences.getLoginUser().phone);
                        }
                    }
                });
                popupWindow.showAtBottom();
                break;

            case R.id.btn_send:
                long now = System.currentTimeMillis();
                long latest = AppPreferences.getLatestSendVerificationCodeTime();
                long countdown = now - latest;
                // Within 60,000 ms of the last send, inclusive, the tap is ignored because the
                // countdown label already shows the wait.
                if (countdown <= 60_000) {
                    return;
                }

                if(sending) {
                    ToastUtils.show(R.string.sending_verification_code);
                    return;
                }

                sending = true;
                // The shown address is captured at send time so the next step uses the address the
                // code went to.
                targetEmailOrPhone = tv_email.getText().toString().trim();
                showLoading();

                AccountApi.sendChangePasswordEmailCode("", targetEmailOrPhone, new BaseResponseCallback<BaseResultYLJT>(this) {
                    @Override
                    public void onSuccess(BaseResultYLJT response) {
                        hideLoading();
                        sending = false;
                        // The time is saved before startCountdown runs because startCountdown
                        // reads it. With a few milliseconds elapsed, (60,000 − 5)/1000 gives a
                        // first label of 59.
                        AppPreferences.setLatestSendVerificationCodeTime(System.currentTimeMillis());
                        startCountdown();
                        ToastUtils.show(R.string.send_success);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        hideLoading();
                        sending = false;
                        ToastUtils.show(errorMessage);
                    }
                });
                break;

            case R.id.btn_next:
                // If no code was sent from this screen, the address currently shown is used.
                if(targetEmailOrPhone == null) {
                    targetEmailOrPhone = tv_email.getText().toString().trim();
                }

                String code = et_verification_code.getText().toString().trim();
                if(TextUtils.isEmpty(code)) {
                    ToastUtils.show(R.string.empty_verification_code);
                    return;
                }

                // Started for result with request code 15 so onActivityResult can close this
                // screen after success.
                ChangePasswordActivity2.start(current, targetEmailOrPhone, code, 15);
                break;
        }
    }

    @Override
    public void onDestroy() {
        countdownRunnable = null;
        super.onDestroy();
    }
}
