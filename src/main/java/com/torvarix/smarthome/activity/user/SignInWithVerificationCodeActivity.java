/*
 * Lets a user sign in with an account and a one-time code instead of a password. The obtain button
 * requests a code, stores the send time in AppPreferences and starts a once-per-second countdown
 * that greys the button for 60 seconds. The sign-in button sends the area code, account and code,
 * stores the returned user and credentials, and finishes with RESULT_OK. The send time lives in
 * preferences, so the cooldown also holds on other screens that read it. Area codes come from a
 * bundled asset and a server list, and a picker dialog sets selectedPhoneArea.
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

/**
 * 验证码登录
 */
public class SignInWithVerificationCodeActivity extends BaseActivity {

    /**
     * Started for a result: the caller gets RESULT_OK only after a successful sign-in, and
     * RESULT_CANCELED if the user leaves first.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SignInWithVerificationCodeActivity.class), requestCode);
    }

    //---------------------------------------------------

    @BindView(R.id.container_of_container_phone_area_code)
    View container_of_container_phone_area_code;

    @BindView(R.id.tv_phone_area)
    TextView tv_phone_area;

    @BindView(R.id.et_phone_or_email)
    EditText et_phone_or_email;

    @BindView(R.id.et_verification_code)
    EditText et_verification_code;

    @BindView(R.id.btn_obtain_verification_code)
    HGRoundRectBgTextView btn_obtain_verification_code;

    /**
     * Filled from the asset file and then replaced by the server list; its order must match the
     * strings shown in the picker, because a choice is looked up by position.
     */
    private List<PhoneAreaBean> phoneAreas = new ArrayList<>();
    /**
     * Its phoneAreaCode is sent with every code request and sign-in; a picker choice replaces it.
     */
    private PhoneAreaBean selectedPhoneArea;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in_with_verification_code;
    }

    @Override
    protected void initViews() {
        setTitle("");
        // Prefills the last account saved by a successful sign-in or registration.
        et_phone_or_email.setText(AppPreferences.getLoginUsername());
        // Called on open so that a cooldown started earlier, even on another screen, keeps the
        // button grey with the seconds left.
        showResendCountdown();

        // Gives the requests a non-null area object before any picker choice is made.
        selectedPhoneArea = new PhoneAreaBean();

        et_phone_or_email.setHint(R.string.hint_email);
        et_phone_or_email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // With email input set and the area row hidden, requests carry the area code of the object
        // created above until a picker choice replaces it.
        container_of_container_phone_area_code.setVisibility(View.GONE);
    }

    /**
     * The asset file and default code follow the locale (+86 for a Chinese locale, +1 otherwise),
     * and a saved area code overrides that default. The matching entry is then shown. A later
     * server list replaces the list contents, and a failure leaves the asset list in place.
     */
    private void loadPhoneAreas() {
        String phoneAreaFileName;
        String defaultPhoneAreaCode;
        if (BaseApplication.isChineseLocale()) {
            phoneAreaFileName = "PhoneZone_cn.txt";
            defaultPhoneAreaCode = "+86";
        } else {
            phoneAreaFileName = "PhoneZone_en.txt";
            defaultPhoneAreaCode = "+1";
        }

        //优先使用已保存的区号
        if (!TextUtils.isEmpty(AppPreferences.getAreaCode())) {
            defaultPhoneAreaCode = AppPreferences.getAreaCode();
        }

        String jsonPhoneAreas = FileUtils.readAssetText(current, phoneAreaFileName);
        phoneAreas.addAll(JsonUtils.fromJsonList(jsonPhoneAreas, PhoneAreaBean.class));

        // There is no break, so if several entries share the default code the last one wins; with
        // no match, selectedPhoneArea keeps its previous value.
        for (int i = 0; i < phoneAreas.size(); i++) {
            PhoneAreaBean areaBean = phoneAreas.get(i);
            if (areaBean.phoneAreaCode.equals(defaultPhoneAreaCode)) {
                selectedPhoneArea = areaBean;
            }
        }

        if (selectedPhoneArea == null) {
            throw new NullPointerException();
        }

        //默认选中项
        tv_phone_area.setText(String.format("%s%s", selectedPhoneArea.countryName, selectedPhoneArea.phoneAreaCode));

        AccountApi.getPhoneAreaCodes(new BaseResponseCallback<BaseResultYLJT<List<PhoneAreaBean>>>(this) {

            @Override
            public void onSuccess(BaseResultYLJT<List<PhoneAreaBean>> response) {
                // Clears before adding so the asset entries are not kept twice; selectedPhoneArea
                // is not re-resolved and still points at the asset entry.
                phoneAreas.clear();
                phoneAreas.addAll(response.data);
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Nulling the field makes any pending countdown Runnable fail its identity check, so the
        // chain stops instead of touching views after destroy.
        resendCountdownTask = null;
        super.onDestroy();
    }


    @OnClick({R.id.btn_sign_in, R.id.container_phone_area_code, R.id.btn_obtain_verification_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_obtain_verification_code:
                sendVerificationCode();
                break;

            case R.id.btn_sign_in:
                final String account = et_phone_or_email.getText().toString().trim();
                final String code = et_verification_code.getText().toString().trim();

                // Both values are trimmed first, and one shared message covers an empty account or
                // an empty code.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code)) {
                    ToastUtils.show(R.string.empty_username_or_verification_code);
                    return;
                }

                showLoading();
                AccountApi.loginByCode(selectedPhoneArea.phoneAreaCode, account, code, new BaseResponseCallback<BaseResultYLJT<UserBean>>(this) {

                    @Override
                    public void onSuccess(BaseResultYLJT<UserBean> response) {
                        hideLoading();


                        // The area code, account and the code itself (kept in the login-password
                        // preference) are saved before the user, so later screens read the values
                        // this sign-in used.
                        AppPreferences.setAreaCode(selectedPhoneArea.phoneAreaCode);
                        AppPreferences.setLoginUsername(account);
                        AppPreferences.setLoginPassword(code);
                        AppPreferences.setLoginUser(response.data);

                        setResult(RESULT_OK);
                        current.finish();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        hideLoading();
                        ToastUtils.show(errMsg);
                    }
                });
                break;

            case R.id.container_phone_area_code:
                // Labels are built in phoneAreas order, so the dialog position indexes phoneAreas
                // directly.
                List<String> dataList = new ArrayList<>();
                for (PhoneAreaBean areaBean : phoneAreas) {
                    dataList.add(areaBean.toString());
                }
                SingleChoiceDialog phoneAreaDialog = new SingleChoiceDialog(current, dataList, new SingleChoiceDialog.ChoiceListener() {

                    @Override
                    public void onChoice(SingleChoiceDialog dialog, int position, String itemText) {
                        selectedPhoneArea = phoneAreas.get(position);
                        tv_phone_area.setText(String.format("%s%s", selectedPhoneArea.countryName, selectedPhoneArea.phoneAreaCode));
                    }
                });
                phoneAreaDialog.show();
                break;
        }
    }

    //region 倒计时重新获取验证码的业务

    private boolean isSendingCode = false;


    /**
     * Order matters: the 60-second cooldown is checked first and returns silently, then an
     * in-flight request gets a toast, then an empty account; only after these is the flag set and
     * the request sent.
     */
    private void sendVerificationCode() {
        //已获取验证码
        if (System.currentTimeMillis() - AppPreferences.getLatestSendVerificationCodeTime() <= 60 * 1000) {
            return;
        }

        //正在发送中
        if (isSendingCode) {
            ToastUtils.show(R.string.sending_verification_code);
            return;
        }

        final String account = et_phone_or_email.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(R.string.empty_username);
            return;
        }

        // Set before the call and cleared in both callbacks, so a second tap while waiting cannot
        // start a duplicate request.
        isSendingCode = true;
        showLoading();

        AccountApi.sendFindPasswordEmailCode(selectedPhoneArea.phoneAreaCode, account, new BaseResponseCallback<BaseResultYLJT>(this) {

            @Override
            public void onSuccess(BaseResultYLJT response) {
                hideLoading();
                isSendingCode = false;
                // The send time is saved only on success, so a failed request does not start the
                // cooldown.
                AppPreferences.setLatestSendVerificationCodeTime(System.currentTimeMillis());
                // The new Runnable replaces resendCountdownTask, so any older chain stops at its
                // next tick.
                showResendCountdown();
                ToastUtils.show(R.string.send_success);
            }

            @Override
            public void onFailure(String errMsg) {
                hideLoading();
                isSendingCode = false;
                ToastUtils.show(errMsg);
            }
        });
    }

    /**
     * Redraws the button from the stored send time and reposts itself every second; the chain ends
     * once 60 seconds have passed or resendCountdownTask points elsewhere.
     */
    private void showResendCountdown() {
        long delta = System.currentTimeMillis() - AppPreferences.getLatestSendVerificationCodeTime();
        if (delta >= 60 * 1000) {
            btn_obtain_verification_code.setText(R.string.send_verification_code);
            btn_obtain_verification_code.setSolidColorResourceId(R.color.color_8fc132);
            return;
        }

        // Whole seconds left, rounded down: with delta 15300 ms, (60000 - 15300) / 1000 = 44,
        // shown as the label plus "(44)".
        long residue = (60 * 1000 - delta) / 1000;
        String text = getString(R.string.send_verification_code) + "(" + residue + ")";
        btn_obtain_verification_code.setText(text);
        btn_obtain_verification_code.setSolidColorResourceId(R.color.gray_999);

        btn_obtain_verification_code.postDelayed(resendCountdownTask = new Runnable() {
            @Override
            public void run() {
                // Only the most recently posted Runnable keeps ticking; one that was replaced, or
                // cleared in onDestroy, does nothing.
                if (this == resendCountdownTask) {
                    showResendCountdown();
                }
            }
        }, 1 * 1000);
    }

    /**
     * Identity marker for the live countdown chain, rewritten each time a tick is posted.
     */
    private Runnable resendCountdownTask;

    //endregion
}
