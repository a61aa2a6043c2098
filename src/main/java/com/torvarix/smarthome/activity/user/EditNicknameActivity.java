/*
 * Lets the user change the nickname, with the field filled in from the stored nickname at start.
 * Save sends the trimmed text with the user id. On success it updates the stored login user, sets
 * RESULT_OK and closes. Clear only empties the field.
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

public class EditNicknameActivity extends BaseActivity {

    @BindView(R.id.et_nickname)
    EditText et_nickname;

    /**
     * Opened for result so the caller can refresh its nickname display on RESULT_OK.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, EditNicknameActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_nickname;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.change_nickname);
        et_nickname.setText(AppPreferences.getLoginUser().nickname);
    }

    @OnClick({R.id.btn_save, R.id.btn_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                String username = et_nickname.getText().toString().trim();
                // An empty or all-space name is refused before any request is made.
                if(TextUtils.isEmpty(username)) {
                    ToastUtils.show(R.string.empty_nickname);
                    return;
                }
                showLoading();
                AccountApi.alterNickname(AppPreferences.getLoginUser().id, username,
                        new BaseResponseCallback<BaseResultYLJT>(this) {
                    @Override
                    public void onSuccess(BaseResultYLJT response) {
                        hideLoading();
                        // The stored user changes only after the server accepts, so a failed save
                        // leaves local data as it was.
                        UserBean user = AppPreferences.getLoginUser();
                        user.nickname = username;
                        AppPreferences.setLoginUser(user);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        hideLoading();
                        // The server's message is not shown; every failure gives the same
                        // save-failed toast.
                        ToastUtils.show(R.string.save_failed);
                    }
                });
                break;

            case R.id.btn_clear:
                et_nickname.setText("");
                break;
        }
    }
}
