/*
 * Email registration screen with a verification code and a required agreement tick. initViews
 * draws the send-code button's state and builds the agreement sentence, whose trailing name opens
 * AgreementDialog. sendVerificationCode asks the server to email a code at most once per 60
 * seconds, timed from a value kept in AppPreferences. updateCountdown shows the remaining seconds
 * on the button and reposts itself each second. signUp validates the fields in order, registers
 * through AccountApi, and on success saves the login and opens MainActivity as sign-in does.
 */
package com.torvarix.smarthome.fragment;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.MainActivity;
import com.torvarix.smarthome.api.AccountApi;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.UserBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.dialog.AgreementDialog;
import com.torvarix.smarthome.view.MySnackBar;

import org.hg.library.base.BaseApplication;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGRoundRectBgTextView;

public class SignUpFragment extends BaseTitleFragment {

    @BindView(R.id.my_snack_bar)
    MySnackBar my_snack_bar;
    @BindView(R.id.tv_agree)
    TextView tv_agree;
    @BindView(R.id.iv_agreement_checked)
    ImageView iv_agreement_checked;
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.et_verification_code)
    EditText et_verification_code;
    @BindView(R.id.btn_obtain_verification_code)
    HGRoundRectBgTextView btn_obtain_verification_code;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_confirm_password)
    EditText et_confirm_password;

    /**
     * Set by the checkbox icon and by AgreementDialog; signUp will not proceed while it is false.
     */
    private boolean agreementChecked;
    /**
     * The countdown tick posted most recently. Older ticks compare themselves against it and stop,
     * and onDestroy clears it to end the chain.
     */
    private Runnable countdownRunnable;
    /**
     * True while a code request is in flight, so a second tap shows a toast instead of sending
     * again.
     */
    private boolean sendingCode = false;

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_up;
    }

    @Override
    protected void initViews() {
        // Called first so that, if a code was sent less than 60 seconds ago (even before this
        // fragment existed), the button opens greyed out with the remaining seconds.
        updateCountdown();

        final String i_read_and_agree = ResUtils.getString(R.string.i_read_and_agree) + " ";
        String name = ResUtils.getString(R.string.agreement_name);
        // Chinese locales wrap the agreement name in corner brackets; other locales set it in
        // italics instead.
        if (BaseApplication.isChineseLocale()) {
            name = "《" + name + "》";
        }
        String sourceString = i_read_and_agree + name;
        SpannableString spannableString = new SpannableString(sourceString);
        if (!BaseApplication.isChineseLocale())
            spannableString.setSpan(new StyleSpan(Typeface.ITALIC), i_read_and_agree.length(), sourceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The clickable span covers only the agreement name, from the end of the prefix to the end
        // of the string; a 20-character prefix and a 10-character name give the range 20 to 30.
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                showAgreementDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getColor(R.color.color_8fc132));
                // Draws the link in the theme green without the default underline.
                ds.setUnderlineText(false);
            }
        }, i_read_and_agree.length(), sourceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        tv_agree.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agree.setText(spannableString);
    }

    public void signUp() {
        final String email = et_email.getText().toString().trim();
        final String password = et_password.getText().toString();
        final String confirm_password = et_confirm_password.getText().toString();
        final String code = et_verification_code.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure: empty email or password,
        // mismatched confirmation, empty code, then the agreement tick.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            if (!confirm_password.equals(password)) {
                my_snack_bar.showMessageRes(R.string.inconsistent_password);
                return;
            }
            if (TextUtils.isEmpty(code)) {
                my_snack_bar.showMessageRes(R.string.empty_verification_code);
                return;
            }
            if (!agreementChecked) {
                my_snack_bar.showMessage(String.format(ResUtils.getString(R.string.please_check_agreement), ResUtils.getString(R.string.agreement_name)));
                return;
            }

            showLoading();
            AccountApi.register(null, email, password, code, new BaseResponseCallback<BaseResultYLJT<UserBean>>(this) {
                @Override
                public void onSuccess(BaseResultYLJT<UserBean> result) {
                    hideLoading();
                    // Saves the same state as a password sign-in: area code cleared, and the typed
                    // email, the password and the returned user stored.
                    AppPreferences.setAreaCode(null);
                    AppPreferences.setLoginUsername(email);
                    AppPreferences.setLoginPassword(password);
                    AppPreferences.setLoginUser(result.data);
                    MainActivity.launch(activity);
                    activity.finish();
                }

                @Override
                public void onFailure(String error) {
                    hideLoading();
                    my_snack_bar.showMessage(error);
                }
            });
        } else {
            my_snack_bar.showMessageRes(R.string.empty_username_or_password);
        }
    }

    @OnClick({R.id.btn_obtain_verification_code, R.id.iv_agreement_checked})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_agreement_checked) {
            agreementChecked = !agreementChecked;
            iv_agreement_checked.setImageResource(agreementChecked ? R.mipmap.ic_checkbox_circle_checked : R.mipmap.ic_checkbox_circle_unchecked);
        } else if (id == R.id.btn_obtain_verification_code) {
            sendVerificationCode();
        }
    }

    private void showAgreementDialog() {
        // The dialog opens with the current tick and reports the user's choice back, which updates
        // both the flag and the icon.
        new AgreementDialog(activity, agreementChecked, new AgreementDialog.OnCheckedListener() {
            @Override
            public void onChecked(boolean isChecked) {
                agreementChecked = isChecked;
                iv_agreement_checked.setImageResource(agreementChecked ? R.mipmap.ic_checkbox_circle_checked : R.mipmap.ic_checkbox_circle_unchecked);
            }
        }).show();
    }

    private void sendVerificationCode() {
        long current = System.currentTimeMillis();
        // A tap within 60,000 ms of the last successful send does nothing here; the countdown on
        // the button shows the wait instead.
        if (current - AppPreferences.getLatestSendVerificationCodeTime() > 60000) {
            if (sendingCode) {
                ToastUtils.show(R.string.sending_verification_code);
            } else {
                final String target = et_email.getText().toString().trim();
                if (TextUtils.isEmpty(target)) {
                    my_snack_bar.showMessageRes(R.string.empty_email);
                } else {
                    // The flag is reset in both callbacks, so a failed request allows an immediate
                    // retry.
                    sendingCode = true;
                    showLoading();
                    AccountApi.sendRegisterEmailCode(null, target, new BaseResponseCallback<BaseResultYLJT>(this) {
                        @Override
                        public void onSuccess(BaseResultYLJT result) {
                            hideLoading();
                            sendingCode = false;
                            // Only a successful send starts the 60-second window, and
                            // updateCountdown then starts the visible countdown.
                            AppPreferences.setLatestSendVerificationCodeTime(System.currentTimeMillis());
                            updateCountdown();
                            ToastUtils.show(R.string.send_success);
                        }

                        @Override
                        public void onFailure(String error) {
                            hideLoading();
                            sendingCode = false;
                            my_snack_bar.showMessage(error);
                        }
                    });
                }
            }
        }
    }

    private void updateCountdown() {
        long elapsed = System.currentTimeMillis() - AppPreferences.getLatestSendVerificationCodeTime();
        if (elapsed < 60000) {
            // Integer division rounds down: 12,500 ms after a send leaves 47,500 ms, shown as 47.
            long seconds = (60000 - elapsed) / 1000;
            btn_obtain_verification_code.setText(getString(R.string.send_verification_code) + "(" + seconds + ")");
            btn_obtain_verification_code.setSolidColorResourceId(R.color.gray_999);

            // Each call posts a fresh runnable and stores it, so calling updateCountdown again
            // while a tick is pending replaces the old chain instead of running two.
            btn_obtain_verification_code.postDelayed(countdownRunnable = new Runnable() {
                @Override
                public void run() {
                    // only the most recently posted runnable keeps the countdown going
                    if (this == countdownRunnable) {
                        updateCountdown();
                    }
                }
            }, 1000);
        } else {
            // Once the window has passed, the chain ends here and the button returns to its active
            // color.
            btn_obtain_verification_code.setText(R.string.send_verification_code);
            btn_obtain_verification_code.setSolidColorResourceId(R.color.color_8fc132);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the field makes any tick still queued on the button fail its identity check and
        // stop.
        countdownRunnable = null;
        super.onDestroy();
    }
}
