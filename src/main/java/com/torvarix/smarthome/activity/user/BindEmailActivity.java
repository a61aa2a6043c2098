/*
 * Screen that binds an email address to the logged-in user in two steps: request a verification
 * code, then submit it. The time of the last code send is stored through AppPreferences, and both
 * showResendCountdown and sendVerificationCode derive a 60-second resend lock from it. Because the
 * time is read from there and not from the activity, reopening the screen resumes a running
 * countdown. A successful bind writes the email into the cached login user and returns RESULT_OK.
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
import org.hg.library.view.HGRoundRectBgTextView;

@SuppressWarnings("all")
public class BindEmailActivity extends BaseActivity {

    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.et_verification_code)
    EditText et_verification_code;
    @BindView(R.id.btn_obtain_verification_code)
    HGRoundRectBgTextView btn_obtain_verification_code;
    /**
     * Latest scheduled countdown tick; older or cleared ticks stop themselves by comparing against
     * this field.
     */
    private Runnable countdownRunnable;
    /**
     * Set while a send request is in flight, so repeated taps cannot fire duplicate requests.
     */
    private boolean sendingCode = false;

    public static void launch(Activity activity, int requestCode) {//启动入口
        Intent intent = new Intent(activity, BindEmailActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    // Shows the 60 s resend countdown on the button, refreshing once per second
    private void showResendCountdown() {
        // Milliseconds since the last send. For example, 12,345 ms gives (60000 − 12345) / 1000 =
        // 47 after integer division, so the button reads "…(47)".
        long startTime = System.currentTimeMillis() - AppPreferences.getLatestSendVerificationCodeTime();
        if (startTime < 60 * 1000) {
            long time = (60 * 1000 - startTime) / 1000;
            String countdown = getString(R.string.send_verification_code) + "(" + time + ")";
            btn_obtain_verification_code.setText(countdown);
            btn_obtain_verification_code.setSolidColorResourceId(R.color.gray_999);
            btn_obtain_verification_code.postDelayed(countdownRunnable = new Runnable() {
                @Override
                public void run() {
                    // Only the newest tick reschedules itself; nulling the field in onDestroy ends
                    // the loop.
                    if (this == countdownRunnable) {
                        showResendCountdown();
                    }
                }
            }, 1000);
        } else {
            // Once 60 s have passed, the loop stops rescheduling and restores the normal label and
            // colour.
            btn_obtain_verification_code.setText(R.string.send_verification_code);
            btn_obtain_verification_code.setSolidColorResourceId(R.color.color_8fc132);
        }
    }

    private void sendVerificationCode() {
        long startTime = System.currentTimeMillis() - AppPreferences.getLatestSendVerificationCodeTime();
        // If 60,000 ms or less have elapsed, the tap is ignored without any message; the button is
        // still showing its countdown for most of that time.
        if (startTime > 60 * 1000) {
            if (sendingCode) {
                ToastUtils.show(R.string.sending_verification_code);
                return;
            }
            final String email = et_email.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                ToastUtils.show(R.string.empty_email);
                return;
            }
            sendingCode = true;
            showLoading();
            // The first argument is passed as null.
            AccountApi.sendBindEmailCode(null, email,
                    new BaseResponseCallback<BaseResultYLJT>(this) {
                @Override
                public void onSuccess(BaseResultYLJT result) {
                    hideLoading();
                    // Clears the in-flight flag on both outcomes; otherwise every later tap would
                    // only show the "sending" toast.
                    sendingCode = false;
                    // Stores the send time, then showResendCountdown redraws the button with the
                    // countdown.
                    AppPreferences.setLatestSendVerificationCodeTime(System.currentTimeMillis());
                    showResendCountdown();
                    ToastUtils.show(R.string.send_success);
                }

                @Override
                public void onFailure(String error) {
                    hideLoading();
                    sendingCode = false;
                    // On failure, no send time is stored, so the user can ask for a code again at
                    // once.
                    ToastUtils.show(error);
                }
            });
        }
    }

    /**
     * Checks that both fields are non-empty after trimming, then binds the email to the logged-in
     * user's id.
     */
    private void submitBinding() {
        final String email = et_email.getText().toString().trim();
        String verification_code = et_verification_code.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(R.string.empty_email);
            return;
        }
        if (TextUtils.isEmpty(verification_code)) {
            ToastUtils.show(R.string.empty_verification_code);
            return;
        }
        showLoading();
        AccountApi.bindEmail(AppPreferences.getLoginUser().id, email, verification_code,
                new BaseResponseCallback<BaseResultYLJT>(this) {
            @Override
            public void onSuccess(BaseResultYLJT result) {
                hideLoading();
                ToastUtils.show(R.string.bind_success);
                // Updates the cached login user so other screens can read the new email without
                // reloading it.
                UserBean userBean = AppPreferences.getLoginUser();
                userBean.email = email;
                AppPreferences.setLoginUser(userBean);
                // RESULT_OK tells the caller that the binding succeeded.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String error) {
                hideLoading();
                ToastUtils.show(error);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_email;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.title_bind_email);

        // Restores the countdown if a code was sent less than 60 s ago, even from an earlier visit
        // to this screen.
        showResendCountdown();

    }

    @OnClick({R.id.btn_obtain_verification_code, R.id.btn_bind})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_obtain_verification_code:
                sendVerificationCode();
                break;
            case R.id.btn_bind:
                submitBinding();
                break;
        }
    }


    @Override
    public void onDestroy() {
        // Stops the countdown chain; the one tick still pending returns without rescheduling.
        countdownRunnable = null;
        super.onDestroy();
    }
}
