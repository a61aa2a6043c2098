/*
 * Lets a logged-in user attach a phone number to the account: the user picks an area code,
 * requests a verification code, then submits the number and the code. The area list is first
 * filled from a bundled asset chosen by locale, then replaced by the server's list if that request
 * succeeds. A 60-second cooldown gates new code requests and drives a once-per-second countdown on
 * the button. The cooldown is measured from the send time stored in AppPreferences, which the
 * change-password screen reads too, so a send on either screen delays the other. On a successful
 * bind the stored login user gets the new phone, RESULT_OK is set and the screen closes.
 */
package com.torvarix.smarthome.activity.user;

import android.app.Activity;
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
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.tv_phone_area)
    TextView tv_phone_area;

    @BindView(R.id.et_phone)
    EditText et_phone;

    @BindView(R.id.et_verification_code)
    EditText et_verification_code;

    @BindView(R.id.btn_obtain_verification_code)
    HGRoundRectBgTextView btn_obtain_verification_code;

    /**
     * Options shown in the area picker; onChoice indexes into this list by dialog position, so the
     * dialog's labels must be built from it in the same order.
     */
    private List<PhoneAreaBean> phoneAreaList = new ArrayList<>();
    /**
     * Area whose code is sent with both the send and the bind requests; loadPhoneAreas throws
     * before setup finishes if it stays null.
     */
    private PhoneAreaBean selectedPhoneArea;
    /**
     * True while a send request is in flight, so a second tap shows a toast instead of sending
     * again.
     */
    private boolean sending = false;
    /**
     * Most recently scheduled countdown tick; a tick reschedules only while it is still this
     * object, so replacing or clearing the field ends the older chain.
     */
    private Runnable countdownRunnable;

    /**
     * Opened for result so the caller learns of a successful bind through RESULT_OK.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, BindPhoneActivity.class), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_number;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.title_bind_phone_number);

        // Areas load first so the area label and selection exist before any click. startCountdown
        // then restores the cooldown display if a code was sent less than a minute ago, even from
        // another screen.
        loadPhoneAreas();
        startCountdown();
    }

    private void loadPhoneAreas() {
        String phoneAreaFileName;
        String currentPhoneAreaCode;
        // The locale picks both the asset file and the default area code to preselect.
        if(BaseApplication.isChineseLocale()) {
            phoneAreaFileName = "PhoneZone_cn.txt";
            currentPhoneAreaCode = "+86";
        } else {
            phoneAreaFileName = "PhoneZone_en.txt";
            currentPhoneAreaCode = "+1";
        }
        String json = FileUtils.readAssetText(current, phoneAreaFileName);
        phoneAreaList.addAll(JsonUtils.fromJsonList(json, PhoneAreaBean.class));

        // The scan does not stop at the first match, so if several entries share the default code
        // the last one is selected.
        for (int i = 0; i < phoneAreaList.size(); i++) {
            PhoneAreaBean phoneAreaBean = phoneAreaList.get(i);
            if(phoneAreaBean.phoneAreaCode.equals(currentPhoneAreaCode)) {
                selectedPhoneArea = phoneAreaBean;
            }
        }
        // An asset without the default code aborts setup here instead of leaving the later
        // requests without an area.
        if(selectedPhoneArea == null) {
            throw new NullPointerException();
        }
        tv_phone_area.setText(String.format("%s%s", selectedPhoneArea.countryName, selectedPhoneArea.phoneAreaCode));

        // On success the server list replaces the asset list, while the preselected area and its
        // label stay as they were. On failure the asset list is kept.
        AccountApi.getPhoneAreaCodes(new BaseResponseCallback<BaseResultYLJT<List<PhoneAreaBean>>>(this) {
            @Override
            public void onSuccess(BaseResultYLJT<List<PhoneAreaBean>> response) {
                phoneAreaList.clear();
                phoneAreaList.addAll(response.data);
            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });
    }

    /**
     * Remaining time is recomputed from the stored send time on every tick rather than
     * decremented. For example, a send 15,400 ms ago gives (60,000 − 15,400)/1000 = 44, so the
     * label reads "(44)" on a gray background and another tick runs in 1 s. Once 60,000 ms or more
     * have passed, the plain label and green background return and no tick is scheduled.
     */
    private void startCountdown() {
        long now = System.currentTimeMillis();
        long latest = AppPreferences.getLatestSendVerificationCodeTime();
        long countdown = now - latest;
        if(countdown < 60_000) {
            // 启动倒计时
            countdown = (60_000 - countdown)/1000;
            String title = getString(R.string.send_verification_code) + "(" + countdown + ")";
            btn_obtain_verification_code.setText(title);
            btn_obtain_verification_code.setSolidColorResourceId(R.color.gray_999);
            btn_obtain_verification_code.postDelayed(countdownRunnable = new Runnable() {
                @Override
                public void run() {
                    // Only the current chain continues; after onDestroy nulls the field this check
                    // fails and ticking stops.
                    if(this == countdownRunnable) {
                        startCountdown();
                    }
                }
            }, 1000);
        } else {
            btn_obtain_verification_code.setText(R.string.send_verification_code);
            btn_obtain_verification_code.setSolidColorResourceId(R.color.color_8fc132);
        }
    }

    private void sendVerificationCode() {
        long now = System.currentTimeMillis();
        long latest = AppPreferences.getLatestSendVerificationCodeTime();
        long countdown = now - latest;
        // Within 60,000 ms of the last send, inclusive, the tap is ignored without a message,
        // since the button already shows the countdown.
        if (countdown <= 60_000) {
            return;
        }

        if(sending) {
            ToastUtils.show(R.string.sending_verification_code);
            return;
        }

        String phone = et_phone.getText().toString().trim();
        if(TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.empty_phone);
            return;
        }

        // The flag and the loading indicator are reset in both callbacks, so the button works
        // again after a failure.
        sending = true;
        showLoading();

        AccountApi.sendVerifyEmailCode(selectedPhoneArea.phoneAreaCode, phone, new BaseResponseCallback<BaseResultYLJT>(this) {
            @Override
            public void onSuccess(BaseResultYLJT response) {
                hideLoading();
                sending = false;
                // The send time is stored before startCountdown runs because startCountdown reads
                // it. The cooldown then starts at once and also holds on other screens.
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
    }

    private void bindPhone() {
        String phone = et_phone.getText().toString().trim();
        String code = et_verification_code.getText().toString().trim();
        if(TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.empty_phone);
            return;
        }

        if(TextUtils.isEmpty(code)) {
            ToastUtils.show(R.string.empty_verification_code);
            return;
        }

        showLoading();
        // The id comes from the stored login user, read when the request is made.
        AccountApi.bindPhone(
                AppPreferences.getLoginUser().id,
                selectedPhoneArea.phoneAreaCode,
                phone, code,
                new BaseResponseCallback<BaseResultYLJT>(this) {
                    @Override
                    public void onSuccess(BaseResultYLJT response) {
                        hideLoading();
                        ToastUtils.show(R.string.bind_success);
                        // The stored user gets the trimmed phone only after the server accepts the
                        // bind, so a caller reading AppPreferences on RESULT_OK sees the new
                        // number.
                        UserBean userBean = AppPreferences.getLoginUser();
                        userBean.phone = phone;
                        AppPreferences.setLoginUser(userBean);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        hideLoading();
                        ToastUtils.show(errorMessage);
                    }
                });
    }

    @OnClick({R.id.container_phone_area_code, R.id.btn_obtain_verification_code, R.id.btn_bind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.container_phone_area_code:
                // Labels come from each area's toString in list order, so the chosen position maps
                // back to the same entry.
                List<String> list = new ArrayList<String>();
                for(PhoneAreaBean phoneAreaBean : phoneAreaList) {
                    list.add(phoneAreaBean.toString());
                }
                SingleChoiceDialog dialog = new SingleChoiceDialog(current, list, new SingleChoiceDialog.ChoiceListener() {
                    @Override
                    public void onChoice(SingleChoiceDialog dialog, int position, String s) {
                        selectedPhoneArea = phoneAreaList.get(position);
                        tv_phone_area.setText(String.format("%s%s",
                                selectedPhoneArea.countryName, selectedPhoneArea.phoneAreaCode));
                    }
                });
                dialog.show();
                break;

            case R.id.btn_obtain_verification_code:
                sendVerificationCode();
                break;

            case R.id.btn_bind:
                bindPhone();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the field makes any pending tick fail its identity check, so it does not touch
        // the views after destruction.
        countdownRunnable = null;
        super.onDestroy();
    }
}
