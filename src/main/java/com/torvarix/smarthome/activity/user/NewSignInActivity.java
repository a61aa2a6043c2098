/*
 * Runs the password sign-in screen: it reads a username and password, calls
 * AccountApi.loginByPassword with the selected phone area code, and on success stores the
 * credentials and user and finishes with RESULT_OK. A verification-code sign-in started with
 * request code 10 also finishes this screen with RESULT_OK when it succeeds. selectedArea and
 * phoneAreas are shared between the area-picker dialog, the optional loadPhoneAreas path and the
 * login request. initViews puts the screen into email mode and hides the area picker.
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

public class NewSignInActivity extends BaseActivity {

    @BindView(R.id.container_of_container_phone_area_code)
    View container_of_container_phone_area_code;
    @BindView(R.id.tv_phone_area)
    TextView tv_phone_area;
    @BindView(R.id.et_phone_or_email)
    EditText et_phone_or_email;
    @BindView(R.id.et_password)
    EditText et_password;

    /**
     * This area code is sent with every password login and saved as the default area after a
     * successful one. The picker dialog replaces it.
     */
    private PhoneAreaBean selectedArea;
    /**
     * This list backs the picker dialog, so a dialog position is always an index into this list.
     */
    private List<PhoneAreaBean> phoneAreas = new ArrayList<>();

    /**
     * The caller receives RESULT_OK in its onActivityResult for this requestCode once sign-in
     * succeeds by either route.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, NewSignInActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    // Loads the phone area codes from the assets, then refreshes them from the server
    private void loadPhoneAreas() {
        // The default code comes from the locale and is overridden by any saved code. For example,
        // a Chinese locale with nothing saved gives "+86", while a saved "+44" replaces it in any
        // locale.
        String file;
        String defaultValue;
        if (BaseApplication.isChineseLocale()) {
            file = "PhoneZone_cn.txt";
            defaultValue = "+86";
        } else {
            file = "PhoneZone_en.txt";
            defaultValue = "+1";
        }
        if (!TextUtils.isEmpty(AppPreferences.getAreaCode())) {
            defaultValue = AppPreferences.getAreaCode();
        }
        String text = FileUtils.readAssetText(current, file);
        phoneAreas.addAll(JsonUtils.fromJsonList(text, PhoneAreaBean.class));
        // The loop does not break, so if a code appears more than once the last matching entry
        // becomes selectedArea.
        for (int i = 0; i < phoneAreas.size(); i++) {
            PhoneAreaBean phoneAreaBean = phoneAreas.get(i);
            if (phoneAreaBean.phoneAreaCode.equals(defaultValue)) {

                selectedArea = phoneAreaBean;
            }
        }
        // If no entry matches the default code, this throws. The asset file must therefore contain
        // both locale defaults and any code that may have been saved.
        if (selectedArea == null) {
            throw new NullPointerException();
        }
        tv_phone_area.setText(String.format("%s%s", selectedArea.countryName, selectedArea.phoneAreaCode));
        // On success the server list replaces the asset list in place. selectedArea and its label
        // are not re-matched against the new entries. On failure the asset list stays.
        AccountApi.getPhoneAreaCodes(new BaseResponseCallback<BaseResultYLJT<List<PhoneAreaBean>>>(this) {
            @Override
            public void onSuccess(BaseResultYLJT<List<PhoneAreaBean>> response) {
                phoneAreas.clear();
                phoneAreas.addAll(response.data);
            }

            @Override
            public void onFailure(String msg) {
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_sign_in;
    }

    @Override
    protected void initViews() {
        setTitle("");
        // Prefills the last username saved by a successful login.
        et_phone_or_email.setText(AppPreferences.getLoginUsername());
        // Replaces any previous selection with a fresh bean, and this is the bean whose
        // phoneAreaCode signIn sends.
        selectedArea = new PhoneAreaBean();
        et_phone_or_email.setHint(R.string.hint_email);
        et_phone_or_email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Hides the area picker together with its outer container, because this screen signs in by
        // email here.
        container_of_container_phone_area_code.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request code 10 is the verification-code sign-in started below. Passing RESULT_OK up and
        // finishing means the caller sees a single success, whichever method the user chose.
        if (requestCode == 10) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick({R.id.btn_forget_password, R.id.btn_sign_in, R.id.btn_sign_in_with_verification_code, R.id.container_phone_area_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_forget_password:
                ForgetPasswordActivity.start(current, -1);
                break;
            case R.id.btn_sign_in:
                signIn();
                break;
            case R.id.btn_sign_in_with_verification_code:
                SignInWithVerificationCodeActivity.start(current, 10);
                break;
            case R.id.container_phone_area_code:
                // Items are built in list order, so the position returned by the dialog maps
                // straight back to phoneAreas.
                List<String> items = new ArrayList<>();
                for (PhoneAreaBean phoneAreaBean : phoneAreas) {
                    items.add(phoneAreaBean.toString());
                }
                new SingleChoiceDialog(current, items, new SingleChoiceDialog.ChoiceListener() {
                    @Override
                    public void onChoice(SingleChoiceDialog dialog, int position, String item) {
                        selectedArea = phoneAreas.get(position);
                        tv_phone_area.setText(String.format("%s%s", selectedArea.countryName, selectedArea.phoneAreaCode));
                    }
                }).show();
                break;
        }
    }

    private void signIn() {
        // The username is trimmed but the password is not, so leading or trailing spaces stay part
        // of the password.
        final String username = et_phone_or_email.getText().toString().trim();
        final String password = et_password.getText().toString();
        // Both fields must be non-empty. Otherwise the user gets a toast and no request is sent.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.empty_username_or_password);
            return;
        }
        // The loading state stays up until one of the two callbacks hides it.
        showLoading();
        AccountApi.loginByPassword(selectedArea.phoneAreaCode, username, password, new BaseResponseCallback<BaseResultYLJT<UserBean>>(this) {
            @Override
            public void onSuccess(BaseResultYLJT<UserBean> response) {
                hideLoading();

                // Saving the area code here makes it the default that loadPhoneAreas picks next
                // time.
                AppPreferences.setAreaCode(selectedArea.phoneAreaCode);
                AppPreferences.setLoginUsername(username);
                AppPreferences.setLoginPassword(password);
                AppPreferences.setLoginUser(response.data);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
                ToastUtils.show(msg);
            }
        });
    }
}
