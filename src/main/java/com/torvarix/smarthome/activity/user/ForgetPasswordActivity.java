/*
 * Resets a forgotten password using an email address, a verification code sent to it, and a new
 * password that is entered twice. A send is refused while a sending request is running and within
 * 60 seconds of the last successful send. The time of the last send is kept in AppPreferences, so
 * the countdown on the send button continues after the screen is reopened. A successful reset
 * saves the area code, username, password and returned user, then ends the screen with RESULT_OK
 * so the caller can react.
 */
package com.torvarix.smarthome.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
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
import com.torvarix.smarthome.bean.PhoneAreaBean;
import com.torvarix.smarthome.bean.UserBean;
import com.torvarix.smarthome.config.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.base.BaseApplication;
import org.hg.library.dialog.SingleChoiceDialog;
import org.hg.library.util.FileUtils;
import org.hg.library.util.JsonUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGRoundRectBgTextView;

public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.container_of_container_phone_area_code)
    View container_of_container_phone_area_code;

    @BindView(R.id.tv_phone_area)
    TextView tv_phone_area;

    @BindView(R.id.et_phone_or_email)
    EditText et_phone_or_email;

    @BindView(R.id.et_password)
    EditText et_password;

    @BindView(R.id.et_confirm_password)
    EditText et_confirm_password;

    @BindView(R.id.et_verification_code)
    EditText et_verification_code;

    @BindView(R.id.btn_obtain_verification_code)
    HGRoundRectBgTextView btn_obtain_verification_code;

    /**
     * Choices for the area picker, which reads them by position.
     */
    private List<PhoneAreaBean> areaList = new ArrayList<>();
    /**
     * initViews replaces this with a new PhoneAreaBean, and the area picker can change it. Its
     * phoneAreaCode is sent with both the code request and the reset request.
     */
    private PhoneAreaBean selectedArea;
    /**
     * Holds the only countdown tick that may keep running. Any other tick stops when it sees that
     * it is no longer this one.
     */
    private Runnable countdownRunnable;
    /**
     * True while a send request is waiting for a reply, which blocks a second request.
     */
    private boolean sendingCode = false;

    /**
     * Opened for a result, so the caller gets RESULT_OK after a successful reset.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    private void loadPhoneAreas() {
        String nativeJson = null;
        String defaultAreaCode = null;
        if (BaseApplication.isChineseLocale()) {
            nativeJson = "PhoneZone_cn.txt";
            defaultAreaCode = "+86";
        } else {
            nativeJson = "PhoneZone_en.txt";
            defaultAreaCode = "+1";
        }

        if (!TextUtils.isEmpty(AppPreferences.getAreaCode())) {
            defaultAreaCode = AppPreferences.getAreaCode();
        }

        String jsonString = FileUtils.readAssetText(current, nativeJson);
        areaList.addAll(JsonUtils.fromJsonList(jsonString, PhoneAreaBean.class));
        for (int i = 0; i < areaList.size(); i++) {
            PhoneAreaBean temp = areaList.get(i);
            if (temp.phoneAreaCode.equals(defaultAreaCode)) {
                selectedArea = temp;
            }
        }

        if (null == selectedArea) {
            throw new NullPointerException();
        }

        tv_phone_area.setText(String.format("%s%s", selectedArea.countryName, selectedArea.phoneAreaCode));

        AccountApi.getPhoneAreaCodes(new BaseResponseCallback<BaseResultYLJT<List<PhoneAreaBean>>>(this) {

            @Override
            public void onSuccess(BaseResultYLJT<List<PhoneAreaBean>> response) {
                areaList.clear();
                areaList.addAll(response.data);
            }

            @Override
            public void onFailure(String errorMessage) {

            }

        });
    }

    /**
     * The checks run in order: cooldown, then an in-flight request, then empty input, and only
     * then the request is sent. Clicking 30 seconds after the last send returns at the first check
     * without a toast.
     */
    private void sendVerificationCode() {
        if (System.currentTimeMillis() - AppPreferences.getLatestSendVerificationCodeTime() <= 60000L) {
            return;
        }
        if (sendingCode) {
            ToastUtils.show(R.string.sending_verification_code);
            return;
        }

        final String phoneOrEmail = et_phone_or_email.getText().toString().trim();
        if (TextUtils.isEmpty(phoneOrEmail)) {
            ToastUtils.show(R.string.empty_username);
            return;
        }
        // Set before the request and cleared in both callbacks, so a failed send allows another
        // try right away.
        sendingCode = true;
        showLoading();
        AccountApi.sendFindPasswordEmailCode(selectedArea.phoneAreaCode, phoneOrEmail, new BaseResponseCallback<BaseResultYLJT>(this) {

            @Override
            public void onSuccess(BaseResultYLJT response) {
                hideLoading();
                sendingCode = false;
                // The cooldown starts only after a successful send. A failed send saves no time,
                // so it does not start the 60-second wait.
                AppPreferences.setLatestSendVerificationCodeTime(System.currentTimeMillis());
                showResendCountdown();
                ToastUtils.show(R.string.send_success);
            }

            @Override
            public void onFailure(String errorMessage) {
                hideLoading();
                sendingCode = false;
                ToastUtils.show(errorMessage);
            }

        });
    }

    /**
     * Shows the seconds left as the elapsed time subtracted from 60000 ms, divided by 1000 with
     * integer division. For example, 25,300 ms elapsed gives 34,700 ms, shown as 34. Until the 60
     * seconds have passed, it calls itself again each second; after that the button returns to its
     * normal text and colour.
     */
    private void showResendCountdown() {
        long intervalTime = System.currentTimeMillis() - AppPreferences.getLatestSendVerificationCodeTime();
        if (intervalTime < 60000L) {
            long remainTime = (60000L - intervalTime) / 1000;
            String buttonText = getString(R.string.send_verification_code) + "(" + remainTime + ")";
            btn_obtain_verification_code.setText(buttonText);
            btn_obtain_verification_code.setSolidColorResourceId(R.color.gray_999);
            // Each call stores a new runnable. Because of that, a repeated call, such as one after
            // a send, takes over the countdown instead of starting a second one that runs at the
            // same speed.
            btn_obtain_verification_code.postDelayed(countdownRunnable = new Runnable() {

                @Override
                public void run() {
                    // Only the most recently scheduled runnable keeps the countdown going
                    if (this != countdownRunnable) {
                        return;
                    }
                    showResendCountdown();
                }

            }, 1000);
        } else {
            btn_obtain_verification_code.setText(R.string.send_verification_code);
            btn_obtain_verification_code.setSolidColorResourceId(R.color.color_8fc132);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initViews() {
        // Fills in the saved username and resumes any countdown from an earlier send. The area row
        // is hidden and the input is set up for an email address.
        et_phone_or_email.setText(AppPreferences.getLoginUsername());
        showResendCountdown();

        selectedArea = new PhoneAreaBean();
        et_phone_or_email.setHint(R.string.hint_email);
        et_phone_or_email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        container_of_container_phone_area_code.setVisibility(View.GONE);
    }

    /**
     * Checks, in this order, that the username and password are not empty, that the two passwords
     * match, and that a code was entered. The first check that fails shows its toast, and no
     * request is sent.
     */
    public void resetPassword() {
        final String phoneOrEmail = et_phone_or_email.getText().toString().trim();
        final String password = et_password.getText().toString();
        final String confirmPassword = et_confirm_password.getText().toString();
        final String verificationCode = et_verification_code.getText().toString().trim();
        if (TextUtils.isEmpty(phoneOrEmail) || TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.empty_username_or_password);
        } else if (!confirmPassword.equals(password)) {
            ToastUtils.show(R.string.inconsistent_password);
        } else if (TextUtils.isEmpty(verificationCode)) {
            ToastUtils.show(R.string.empty_verification_code);
        } else {
            showLoading();
            AccountApi.findPassword(selectedArea.phoneAreaCode, phoneOrEmail, password, verificationCode, new BaseResponseCallback<BaseResultYLJT<UserBean>>(this) {

                @Override
                public void onSuccess(BaseResultYLJT<UserBean> result) {
                    hideLoading();
                    // The saved credentials and user let the caller continue with the new password
                    // without asking for it again.
                    AppPreferences.setAreaCode(selectedArea.phoneAreaCode);
                    AppPreferences.setLoginUsername(phoneOrEmail);
                    AppPreferences.setLoginPassword(password);
                    AppPreferences.setLoginUser(result.data);
                    setResult(RESULT_OK);
                    current.finish();
                }

                @Override
                public void onFailure(String errorMessage) {
                    hideLoading();
                    ToastUtils.show(errorMessage);
                }

            });
        }
    }

    @OnClick({R.id.btn_retrive_password, R.id.btn_obtain_verification_code, R.id.container_phone_area_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retrive_password:
                resetPassword();
                break;

            // Builds the list from areaList, so a choice's position matches its bean. With an
            // empty list the dialog has nothing to choose.
            case R.id.container_phone_area_code:
                List<String> displayList = new ArrayList<>();
                for (PhoneAreaBean bean : areaList) {
                    displayList.add(bean.toString());
                }
                new SingleChoiceDialog(current, displayList, new SingleChoiceDialog.ChoiceListener() {
                    @Override
                    public void onChoice(SingleChoiceDialog dialog, int position, String result) {
                        selectedArea = areaList.get(position);
                        tv_phone_area.setText(String.format("%s%s", selectedArea.countryName, selectedArea.phoneAreaCode));
                    }
                }).show();
                break;

            case R.id.btn_obtain_verification_code:
                sendVerificationCode();
                break;
        }
    }

    /**
     * Clearing the reference makes any tick still waiting find that it is no longer current, so it
     * stops instead of touching a destroyed screen.
     */
    @Override
    public void onDestroy() {
        countdownRunnable = null;
        super.onDestroy();
    }

}
