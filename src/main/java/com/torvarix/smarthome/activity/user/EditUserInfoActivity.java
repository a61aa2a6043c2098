/*
 * Shows the signed-in user's profile and lets the user change the avatar, nickname, location,
 * email and phone, copy the tuyaUsername and tuyaPassword values, change the password, or sign
 * out. Every screen update reads the user stored in AppPreferences through showUserInfo. Each
 * change saves the user back there first, either directly after an avatar upload or in a child
 * screen opened with request code 15. After that, showUserInfo or onActivityResult redraws the
 * screen. The view fields are filled in by EditUserInfoActivity_ViewBinding, so they must not be
 * read before binding or after unbind.
 */
package com.torvarix.smarthome.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.AccountApi;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.bean.AlterHeadImgResultData;
import com.torvarix.smarthome.bean.AreaBean;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.UserBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.dialog.SingleChoiceBottomPopupWindow;
import com.karumi.dexter.PermissionRequests;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.hg.library.util.ClipboardUtils;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGNetworkImageView;

public class EditUserInfoActivity extends BaseActivity {

    @BindView(R.id.iv_user_icon)
    HGNetworkImageView iv_user_icon;

    @BindView(R.id.tv_user_nickname)
    TextView tv_user_nickname;

    @BindView(R.id.tv_user_location)
    TextView tv_user_location;

    @BindView(R.id.tv_user_email)
    TextView tv_user_email;

    @BindView(R.id.iv_email_arrow)
    View iv_email_arrow;

    @BindView(R.id.tv_user_phone)
    TextView tv_user_phone;

    @BindView(R.id.iv_phone_number_arrow)
    View iv_phone_number_arrow;

    @BindView(R.id.tv_smart_home_account)
    TextView tv_smart_home_account;

    @BindView(R.id.tv_smart_home_password)
    TextView tv_smart_home_password;

    @BindView(R.id.container_of_smart_home_account)
    View container_of_smart_home_account;

    @BindView(R.id.container_of_smart_home_password)
    View container_of_smart_home_password;

    @BindView(R.id.container_user_email)
    View container_user_email;

    @BindView(R.id.container_user_phone)
    View container_user_phone;

    /**
     * Receives the photo from takePhoto or pickFromAlbum. Cancel and error do nothing, so the
     * avatar stays the same.
     */
    private ResultListener pickCallback = new ResultListener() {
        @Override
        public void onSuccess(List<File> resultList) {
            // Only the first file is uploaded, even if the result list holds more than one.
            uploadHeadImg(resultList.get(0));
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(String errorMessage) {

        }
    };

    /**
     * Cache of the country list. openLocationPicker fetches it the first time and reuses it after
     * that.
     */
    private List<AreaBean> areaList = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, EditUserInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Uploads the avatar for the stored user's id with a loading indicator. On failure it offers a
     * retry that calls this method again with the same file, so every attempt re-sends the same
     * photo.
     */
    private void uploadHeadImg(final File photoFile) {
        showLoading();
        AccountApi.alterHeadImg(AppPreferences.getLoginUser().id, photoFile, new BaseResponseCallback<BaseResultYLJT<AlterHeadImgResultData>>(this) {

            @Override
            public void onSuccess(BaseResultYLJT<AlterHeadImgResultData> response) {
                hideLoading();
                // Re-reads the stored user inside the callback, so any change saved during the
                // upload is kept. Only headImg is replaced before the user is saved and the screen
                // is redrawn.
                UserBean user = AppPreferences.getLoginUser();
                user.headImg = response.data.url;
                AppPreferences.setLoginUser(user);
                showUserInfo();
            }

            @Override
            public void onFailure(String errorMessage) {
                hideLoading();
                ToastUtils.show(errorMessage);
                // The toast shows the server's message, and the dialog then asks whether to retry.
                // Only the positive button retries; the negative button has a null listener, so it
                // just closes the dialog.
                DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.upload_failed),
                        ResUtils.getString(R.string.retry), ResUtils.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    uploadHeadImg(photoFile);
                                }
                            }
                        }, null);
            }
        });
    }

    /**
     * Redraws every field from the stored user, so it is the one refresh path after an upload,
     * after a child screen returns, and at start-up.
     */
    private void showUserInfo() {
        UserBean userBean = AppPreferences.getLoginUser();
        iv_user_icon.loadUrlWithPlaceholder(userBean.getFullHeadImg(), R.mipmap.ic_launcher);
        tv_user_nickname.setText(userBean.nickname);
        tv_user_location.setText(userBean.getLocation());
        tv_user_email.setText(userBean.email);

        tv_smart_home_account.setText(userBean.tuyaUsername);
        tv_smart_home_password.setText(userBean.tuyaPassword);

        tv_user_phone.setText(userBean.phone);
        // An empty email replaces the text set above with a grey bind prompt and shows the arrow,
        // which marks the row as tappable. onClick opens BindEmailActivity only in this case.
        if (TextUtils.isEmpty(userBean.email)) {
            tv_user_email.setText(R.string.title_bind_email);
            tv_user_email.setTextColor(getResColor(R.color.gray_999));
            iv_email_arrow.setVisibility(View.VISIBLE);
        } else {
            tv_user_email.setText(userBean.email);
            tv_user_email.setTextColor(getResColor(R.color.gray_333));
            iv_email_arrow.setVisibility(View.GONE);
        }

        // Same rule for the phone: with no phone number the row shows a grey bind prompt and an
        // arrow, and with a number it shows the number in dark text and no arrow.
        if (TextUtils.isEmpty(userBean.phone)) {
            tv_user_phone.setText(R.string.title_bind_phone_number);
            tv_user_phone.setTextColor(getResColor(R.color.gray_999));
            iv_phone_number_arrow.setVisibility(View.VISIBLE);
        } else {
            tv_user_phone.setText(userBean.phone);
            tv_user_phone.setTextColor(getResColor(R.color.gray_333));
            iv_phone_number_arrow.setVisibility(View.GONE);
        }
    }

    /**
     * Opens SelectLocationActivity with the cached list, and fetches the list first when the cache
     * is empty. If the fetch fails, only the loading indicator is hidden and no picker opens.
     */
    private void openLocationPicker() {
        if (areaList.size() > 0) {
            SelectLocationActivity.start(current, areaList, 15);
        } else {
            showLoading();
            AccountApi.getCountryList(new BaseResponseCallback<BaseResultYLJT<List<AreaBean>>>(this) {

                @Override
                public void onSuccess(BaseResultYLJT<List<AreaBean>> response) {
                    hideLoading();
                    // Clearing before adding means a repeated fetch replaces the cache instead of
                    // adding duplicate entries.
                    areaList.clear();
                    areaList.addAll(response.data);

                    SelectLocationActivity.start(current, areaList, 15);
                }

                @Override
                public void onFailure(String errorMessage) {
                    hideLoading();
                }

            });

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.personal_settings);
        // The phone row is always hidden on this screen, even though showUserInfo still fills in
        // its text and arrow.
        container_user_phone.setVisibility(View.GONE);

        showUserInfo();
        // A long press on either account row copies the text shown in that row's TextView to the
        // clipboard, and a toast confirms the copy.
        container_of_smart_home_account.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ClipboardUtils.copyToClipboard(EditUserInfoActivity.this, tv_smart_home_account.getText());
                ToastUtils.show(R.string.copy_success);
                // Returning true consumes the long press, so no ordinary click also fires on the
                // row.
                return true;
            }

        });

        container_of_smart_home_password.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ClipboardUtils.copyToClipboard(EditUserInfoActivity.this, tv_smart_home_password.getText());
                ToastUtils.show(R.string.copy_success);
                return true;
            }

        });
    }

    /**
     * Any child screen that ends with RESULT_OK causes a redraw from stored data, whatever its
     * request code was. Cancelled screens leave the views as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            return;
        }
        showUserInfo();
    }

    /**
     * Handles every bound button through the ButterKnife listeners, and the view id picks the
     * action.
     */
    @OnClick({R.id.btn_sign_out, R.id.btn_user_location, R.id.btn_user_icon, R.id.btn_user_nickname, R.id.btn_user_email, R.id.btn_user_phone, R.id.btn_third_accounts, R.id.btn_change_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_user_icon:
                List<String> choiceList = new ArrayList<>();
                choiceList.add(ResUtils.getString(R.string.take_picture));
                choiceList.add(ResUtils.getString(R.string.pick_from_album));
                choiceList.add(ResUtils.getString(R.string.cancel));
                // The popup lists camera, album and cancel. Index 2, cancel, matches no case, so
                // picking it only closes the popup.
                new SingleChoiceBottomPopupWindow(current, choiceList, new SingleChoiceBottomPopupWindow.OnChoiceListener() {

                    @Override
                    public void onChoiceSelected(int index, String value) {
                        switch (index) {
                            case 0:
                                // The camera is only opened once the permission has been granted
                                PermissionRequests.requestCamera(current, new PermissionRequests.Callback() {
                                    @Override
                                    public void onResult(boolean granted) {
                                        if (granted) {
                                            takePhoto(true, 480, 480, pickCallback);
                                        }
                                    }
                                });
                                break;

                            case 1:
                                pickFromAlbum(1, true, 480, 480, pickCallback);
                                break;
                        }
                    }

                }).showAtBottom();
                break;

            case R.id.btn_user_nickname:
                // Request code 15 brings the result back to onActivityResult, which redraws the
                // nickname when it was saved.
                EditNicknameActivity.start(current, 15);
                break;

            case R.id.btn_user_location:
                openLocationPicker();
                break;

            case R.id.btn_third_accounts:
                ToastUtils.show(R.string.developing);
                break;

            case R.id.btn_user_email:
                // Email binding opens only when no email is stored yet; a bound email row ignores
                // taps.
                if (TextUtils.isEmpty(AppPreferences.getLoginUser().email)) {
                    BindEmailActivity.launch(current, 15);
                }
                break;

            case R.id.btn_user_phone:
                if (TextUtils.isEmpty(AppPreferences.getLoginUser().phone)) {
                    BindPhoneActivity.start(current, 15);
                }
                break;

            case R.id.btn_change_password:
                ChangePasswordActivity1.start(current);
                break;

            // Signs out first, then opens the sign-in screen and finishes this one, so Back cannot
            // return to the profile.
            case R.id.btn_sign_out:
                AccountApi.signOut(current);
                SignInActivity.start(current);
                finish();
                break;
        }
    }

}
