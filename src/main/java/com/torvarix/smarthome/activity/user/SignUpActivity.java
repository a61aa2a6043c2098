/*
 * Runs the first step of account creation: the user enters an account, requests a registration
 * code, accepts the agreement and submits the code for checking. A passed check launches
 * SignUpActivity2 with the area code, account and code. When that screen returns RESULT_OK, this
 * one also finishes with RESULT_OK, so the result reaches whoever started sign-up. The 60-second
 * resend cooldown reads the same stored send time as the sign-in screen. isAgreed can be toggled
 * by the checkbox or by the dialog opened from the agreement link.
 */
package com.torvarix.smarthome.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.InputType;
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
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.AccountApi;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.PhoneAreaBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.dialog.AgreementDialog;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.base.BaseApplication;
import org.hg.library.dialog.SingleChoiceDialog;
import org.hg.library.util.FileUtils;
import org.hg.library.util.JsonUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGRoundRectBgTextView;

public class SignUpActivity extends BaseActivity {

    /**
     * Started for a result; RESULT_OK comes back only after the second step registers the account.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SignUpActivity.class), requestCode);
    }

    //---------------------------------------------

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

    @BindView(R.id.iv_agreement_checked)
    ImageView iv_agreement_checked;

    @BindView(R.id.tv_agree)
    TextView tv_agree;

    @BindView(R.id.btn_next)
    HGRoundRectBgTextView btn_next;

    /**
     * Holds the asset entries first, then the server list; picker positions index this list
     * directly.
     */
    private List<PhoneAreaBean> phoneAreas = new ArrayList<>();
    private PhoneAreaBean selectedPhoneArea;
    /**
     * Starts false, so submitting is refused until the checkbox or the agreement dialog sets it.
     */
    private boolean isAgreed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    protected void initViews() {
        setTitle("");

        // Shows any cooldown still running from a code sent recently on this or another screen.
        showResendCountdown();

        // The trailing space separates the prompt from the agreement name, so the span offsets
        // below start right after it.
        String agree = ResUtils.getString(R.string.i_read_and_agree) + " ";
        String agreementName = ResUtils.getString(R.string.agreement_name);
        if (BaseApplication.isChineseLocale()) {
            // In a Chinese locale the name is wrapped in title brackets instead of being set in
            // italics.
            agreementName = "《" + agreementName + "》";
        }

        String message = agree + agreementName;

        SpannableString spannableROC = new SpannableString(message);
        if (!BaseApplication.isChineseLocale()) {
            // The italic and clickable spans both run from agree.length() to the end and cover
            // only the name: with an 18-character prompt and a 9-character name, that is offsets
            // 18 to 27.
            spannableROC.setSpan(new StyleSpan(Typeface.ITALIC), agree.length(), message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableROC.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                showAgreementDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the accent green without the default underline.
                ds.setColor(getResColor(R.color.color_8fc132));
                ds.setUnderlineText(false);
            }
        }, agree.length(), message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, and
        // the dialog would never open.
        tv_agree.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agree.setText(spannableROC);

        // Gives the requests a non-null area object before any picker choice is made.
        selectedPhoneArea = new PhoneAreaBean();

        et_phone_or_email.setHint(R.string.hint_email);
        et_phone_or_email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        container_of_container_phone_area_code.setVisibility(View.GONE);
    }

    /**
     * Works like the sign-in lookup, except that no saved area code overrides the locale default
     * (+86 for a Chinese locale, +1 otherwise).
     */
    private void loadPhoneAreas() {
        //---- 读取区号列表 ----

        String defaultPhoneAreaCode;
        String phoneAreaFileName;
        if (BaseApplication.isChineseLocale()) {
            defaultPhoneAreaCode = "+86";
            phoneAreaFileName = "PhoneZone_cn.txt";
        } else {
            defaultPhoneAreaCode = "+1";
            phoneAreaFileName = "PhoneZone_en.txt";
        }

        String jsonPhoneAreas = FileUtils.readAssetText(current, phoneAreaFileName);
        phoneAreas.addAll(JsonUtils.fromJsonList(jsonPhoneAreas, PhoneAreaBean.class));

        // There is no break, so the last entry with the default code wins; without a match,
        // selectedPhoneArea keeps its prior value.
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
                // Replaces the asset entries; selectedPhoneArea still refers to the matched asset
                // entry.
                phoneAreas.clear();
                phoneAreas.addAll(response.data);
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any child returning RESULT_OK, here SignUpActivity2 after
        // registering, closes this screen with RESULT_OK too. A cancelled child leaves the user
        // here to edit and retry.
        if (resultCode != RESULT_OK) {
            return;
        }

        setResult(RESULT_OK);
        finish();
    }

    @OnClick({R.id.btn_obtain_verification_code, R.id.btn_next, R.id.container_phone_area_code, R.id.iv_agreement_checked})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                verifyAndProceed();
                break;

            case R.id.btn_obtain_verification_code:
                requestVerificationCode();
                break;

            case R.id.iv_agreement_checked:
                // The checkbox toggles agreement and tints btn_next green when agreed, grey
                // otherwise.
                isAgreed = !isAgreed;
                iv_agreement_checked.setImageResource(isAgreed ? R.mipmap.ic_checkbox_circle_checked : R.mipmap.ic_checkbox_circle_unchecked);
                btn_next.setSolidColorResourceId(isAgreed ? R.color.color_8fc132 : R.color.gray_999);
                break;

            case R.id.container_phone_area_code:
                // Labels are built in phoneAreas order, so the chosen position maps straight back
                // to an entry.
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

    //region 协议

    private void showAgreementDialog() {
        // The dialog opens with the current agreement state and writes the user's choice back to
        // isAgreed and the checkbox image.
        AgreementDialog previewDialog = new AgreementDialog(current, isAgreed, new AgreementDialog.OnCheckedListener() {

            @Override
            public void onChecked(boolean isAgreed) {
                SignUpActivity.this.isAgreed = isAgreed;
                iv_agreement_checked.setImageResource(SignUpActivity.this.isAgreed ? R.mipmap.ic_checkbox_circle_checked : R.mipmap.ic_checkbox_circle_unchecked);
            }
        });
        previewDialog.show();
    }

    //endregion

    //region 倒计时重新获取验证码的业务

    private boolean isSendingCode = false;

    /**
     * Same countdown as on the sign-in screen: 20500 ms after a send it shows (60000 - 20500) /
     * 1000 = 39, and only the Runnable held in resendCountdownTask keeps reposting.
     */
    private void showResendCountdown() {
        long delta = System.currentTimeMillis() - AppPreferences.getLatestSendVerificationCodeTime();
        if (delta >= 60 * 1000) {
            btn_obtain_verification_code.setText(R.string.send_verification_code);
            btn_obtain_verification_code.setSolidColorResourceId(R.color.color_8fc132);
            return;
        }

        long residue = (60 * 1000 - delta) / 1000;
        String text = getString(R.string.send_verification_code) + "(" + residue + ")";
        btn_obtain_verification_code.setText(text);
        btn_obtain_verification_code.setSolidColorResourceId(R.color.gray_999);

        btn_obtain_verification_code.postDelayed(resendCountdownTask = new Runnable() {
            @Override
            public void run() {
                if (this == resendCountdownTask) {
                    showResendCountdown();
                }
            }
        }, 1 * 1000);
    }

    private Runnable resendCountdownTask;

    //endregion

    //region 业务1：请求验证码

    private void requestVerificationCode() {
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

        isSendingCode = true;
        showLoading();

        // Registration codes use their own endpoint; the shared send time is stored only on
        // success, and that restarts the countdown.
        AccountApi.sendRegisterEmailCode(selectedPhoneArea.phoneAreaCode, account, new BaseResponseCallback<BaseResultYLJT>(this) {

            @Override
            public void onSuccess(BaseResultYLJT response) {
                hideLoading();
                isSendingCode = false;
                AppPreferences.setLatestSendVerificationCodeTime(System.currentTimeMillis());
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

    //endregion

    //region 业务2：验证验证码的有效性

    private void verifyAndProceed() {
        // Both values are trimmed and each empty one gets its own message; the agreement is
        // checked last.
        final String account = et_phone_or_email.getText().toString().trim();
        final String code = et_verification_code.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(R.string.empty_username);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(R.string.empty_verification_code);
            return;
        }

        if (!isAgreed) {
            // The agreement name is inserted into the formatted prompt.
            ToastUtils.show(String.format(ResUtils.getString(R.string.please_check_agreement), ResUtils.getString(R.string.agreement_name)));
            return;
        }

        showLoading();
        AccountApi.verifyRegisterCode(selectedPhoneArea.phoneAreaCode, account, code, new BaseResponseCallback<BaseResultYLJT>(this) {

            @Override
            public void onSuccess(BaseResultYLJT response) {
                hideLoading();
                // The verified code is passed on because the registration request sends it again;
                // onActivityResult does not check the request code 22.
                SignUpActivity2.start(current, selectedPhoneArea.phoneAreaCode, account, code, 22);

            }

            @Override
            public void onFailure(String errMsg) {
                hideLoading();
                ToastUtils.show(errMsg);
            }
        });
    }

    //endregion
}
