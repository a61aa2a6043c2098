/*
 * Adds a new user to a camera, or edits or deletes an existing one, through the DeviceSession
 * taken from CameraSettingsActivity.cameraHandle. The launch helpers put the device, an optional
 * existing user, two flags and the camera's current user list (as JSON) into the intent, and
 * initViews reads them back: a missing user means add mode. Saving checks the form and then calls
 * addUser or editUser; if the session is offline, it sets pendingSave and connects, and the
 * listener's onConnected runs the save again. onUserResult closes the screen with RESULT_OK,
 * except when the edited account is the logged-in one: its new login is then stored and uploaded
 * first. The listener is added in initViews and removed in onDestroy.
 */
package com.torvarix.smarthome.activity.camera;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceBean;
import com.p2p.USER_INFO;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.camera.DeviceSession;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.JsonUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

public class EditCameraUserActivity extends BaseActivity {
    @BindView(R.id.et_username)
    EditText et_username;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.tv_current_role)
    TextView tv_current_role;
    @BindView(R.id.cover_below_role_selector)
    View cover_below_role_selector;
    @BindView(R.id.container_role_selector)
    View container_role_selector;
    @BindView(R.id.tv_role_1)
    TextView tv_role_1;
    @BindView(R.id.tv_role_2)
    TextView tv_role_2;
    @BindView(R.id.tv_role_3)
    TextView tv_role_3;
    @BindView(R.id.btn_delete)
    View btn_delete;

    private DeviceBean deviceBean;
    private USER_INFO userInfo;
    /**
     * True when the edited account is the one the app itself logs in with; this hides the delete
     * button and makes a successful save also store and upload the new credentials.
     */
    private boolean isCurrentUser;
    /**
     * Only decides whether the delete button appears in edit mode.
     */
    private boolean canAddOrDel;
    /**
     * Accounts already on the camera, replaced in initViews by the parsed intent JSON and used
     * only to reject a duplicate name when adding.
     */
    private List<USER_INFO> userList = new ArrayList<>();

    // 摄像头未连接时先连接，连接成功后再保存
    private boolean pendingSave;

    /**
     * 编辑已有的摄像头用户
     */
    public static void startForUser(Activity activity, DeviceBean deviceBean, USER_INFO userInfo,
                                    boolean isCurrentUser, boolean canAddOrDel, List<USER_INFO> userList, int requestCode) {
        // The list is sent only when non-empty; initViews then falls back to "[]", so an absent
        // list and an empty one behave the same.
        Intent intent = new Intent(activity, EditCameraUserActivity.class);
        intent.putExtra("deviceBean", deviceBean);
        intent.putExtra("userBean", userInfo);
        intent.putExtra("isCurrentUser", isCurrentUser);
        intent.putExtra("canAddOrDel", canAddOrDel);
        if (userList != null && userList.size() > 0) {
            intent.putExtra("beanList", JsonUtils.toJson(userList));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 添加新的摄像头用户
     */
    public static void startForList(Activity activity, DeviceBean deviceBean, List<USER_INFO> userList, int requestCode) {
        // No "userBean" extra is sent, so userInfo is null and the screen opens in add mode with
        // both flags defaulting to false.
        Intent intent = new Intent(activity, EditCameraUserActivity.class);
        intent.putExtra("deviceBean", deviceBean);
        if (userList != null && userList.size() > 0) {
            intent.putExtra("beanList", JsonUtils.toJson(userList));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_camera_user;
    }

    @Override
    protected void initViews() {
        deviceBean = (DeviceBean) extraSerializable("deviceBean");
        userInfo = (USER_INFO) extraSerializable("userBean");
        isCurrentUser = extraBoolean("isCurrentUser", false);
        canAddOrDel = extraBoolean("canAddOrDel", false);
        // With the "[]" default, a missing list parses to an empty list, and the duplicate-name
        // loop then runs zero times.
        String beanJson = extraString("beanList", "[]");
        userList = JsonUtils.fromJsonList(beanJson, USER_INFO.class);

        // A null user means add mode. The role then stays at the field default of 3, and since
        // field initializers run before initViews, the label below shows guest.
        if (userInfo == null) {
            setTitle(R.string.title_add_camera_user);
            btn_delete.setVisibility(View.GONE);
        } else {
            userRole = userInfo.getnUserRoleID();
            et_username.setText(userInfo.getUserName());
            et_password.setText(userInfo.getUserPwd());
            setTitle(R.string.title_edit_camera_user);
            // The delete button is hidden for the logged-in account and whenever deletion is not
            // allowed.
            btn_delete.setVisibility(isCurrentUser || !canAddOrDel ? View.GONE : View.VISIBLE);
        }
        setRightButtonImage(R.mipmap.ic_ok_16dp);

        // Role ids 1, 2 and 3 map to admin, user and guest; any other id leaves the label as the
        // layout set it.
        switch (userRole) {
            case 1:
                tv_current_role.setText(R.string.camera_role_admin);
                break;
            case 2:
                tv_current_role.setText(R.string.camera_role_user);
                break;
            case 3:
                tv_current_role.setText(R.string.camera_role_guest);
                break;
        }

        // The listener added here must be removed in onDestroy, because the session outlives this
        // screen.
        cameraManager = CameraSettingsActivity.cameraHandle;
        cameraManager.addListener(cameraListener);
    }

    private boolean passwordVisible = false;

    private int userRole = 3;
    private DeviceSession cameraManager;
    /**
     * Captured on each save, and read again by onUserResult to store and upload the login, so they
     * hold the submitted values rather than the live text.
     */
    private String username;
    private String password;

    @Override
    protected void onRightButtonClick() {
        // The username is trimmed but the password is not, so spaces in a password are kept.
        username = et_username.getText().toString().trim();
        password = et_password.getText().toString();

        // Only in add mode; the name is matched exactly and case-sensitively after trimming.
        // Example: an existing "admin" and a typed " admin " match, so a toast is shown and
        // nothing is sent.
        if (userInfo == null) {
            for (USER_INFO user : userList) {
                if (username.equals(user.getUserName())) {
                    ToastUtils.show(R.string.user_name_already_exist);
                    return;
                }
            }
        }

        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(R.string.empty_username);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.empty_password);
        } else {
            // When offline, the save waits for the connection; onConnected calls this method
            // again, and it then re-reads the fields and takes the connected path.
            boolean connected = cameraManager.isConnected();
            if (connected) {
                if (userInfo == null) {
                    cameraManager.addUser(username, password, userRole);
                } else {
                    cameraManager.editUser(userInfo.getnUserID(), username, password, userRole);
                }
            } else {
                pendingSave = true;
                cameraManager.connect();
            }
            // The spinner is shown on both paths and is hidden by onUserResult, or by
            // onConnectFailed while a save is pending.
            showLoading();
        }
    }

    @OnClick({R.id.btn_show_password, R.id.btn_select_role, R.id.cover_below_role_selector,
            R.id.tv_role_1, R.id.tv_role_2, R.id.tv_role_3, R.id.btn_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show_password: {
                passwordVisible = !passwordVisible;
                et_password.setInputType(passwordVisible ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                        : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                et_password.setSelection(et_password.length());
            }
            break;

            case R.id.btn_delete: {
                showLoading();
                // Deletion sends the stored account values, not the edited fields, and its outcome
                // also arrives through onUserResult.
                cameraManager.deleteUser(userInfo.getnUserID(), userInfo.getUserName(),
                        userInfo.getUserPwd(), userInfo.getnUserRoleID());
            }
            break;

            case R.id.btn_select_role: {
                cover_below_role_selector.setVisibility(View.VISIBLE);
                container_role_selector.setVisibility(View.VISIBLE);
                // Only two choices are offered, each tagged with its role id. Example: current
                // role 1 gives slot 1 = admin (tag 1) and slot 2 = guest (tag 3); role 2 or 3
                // gives slot 1 = guest and slot 2 = admin.
                if (userRole == 1) {
                    tv_role_1.setText(R.string.camera_role_admin);
                    tv_role_1.setTag(1);
                    tv_role_2.setText(R.string.camera_role_guest);
                    tv_role_2.setTag(3);
                } else if (userRole == 2 || userRole == 3) {
                    tv_role_1.setText(R.string.camera_role_guest);
                    tv_role_1.setTag(3);
                    tv_role_2.setText(R.string.camera_role_admin);
                    tv_role_2.setTag(1);
                }
            }
            break;

            // Tapping the cover closes the selector without changing the role.
            case R.id.cover_below_role_selector: {
                cover_below_role_selector.setVisibility(View.GONE);
                container_role_selector.setVisibility(View.GONE);
            }
            break;

            case R.id.tv_role_1:
            case R.id.tv_role_2:
            case R.id.tv_role_3: {
                cover_below_role_selector.setVisibility(View.GONE);
                container_role_selector.setVisibility(View.GONE);
                // Reads the role id set as a tag when the selector opened. Example: with role 1,
                // tapping tv_role_2 reads tag 3, so the role becomes guest.
                int role = (Integer) v.getTag();
                userRole = role;

                switch (role) {
                    case 1:
                        tv_current_role.setText(R.string.camera_role_admin);
                        break;
                    case 2:
                        tv_current_role.setText(R.string.camera_role_user);
                        break;
                    case 3:
                        tv_current_role.setText(R.string.camera_role_guest);
                        break;
                }
            }
            break;
        }
    }

    private DeviceSession.PlaybackCallback cameraListener = new DeviceSession.PlaybackCallback() {
        @Override
        public void onConnected() {
            // The flag is cleared before the save runs again, so a later connect event does not
            // repeat the save.
            if (pendingSave) {
                pendingSave = false;
                onRightButtonClick();
            }
        }

        @Override
        public void onConnectFailed() {
            // The spinner is hidden only if a save was waiting; a failed connect with no pending
            // save changes nothing on screen.
            if (pendingSave) {
                hideLoading();
            }
            pendingSave = false;
        }

        @Override
        public void onUserResult(boolean success, String errMsg) {
            hideLoading();
            if (success) {
                // 修改的是当前登录用户时，更新本地保存的登录信息并上传
                if (userInfo != null && isCurrentUser) {
                    // The new credentials for this device's equipmentDid are saved in the session
                    // before they are sent to the server.
                    cameraManager.updateLoginInfo(deviceBean.equipmentDid, username, password);
                    uploadCameraLogin();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                // The failure message depends on the mode and has the session's error text added
                // after a colon.
                if (userInfo == null) {
                    ToastUtils.showLong(R.string.failed_to_add_user, ":", errMsg);
                } else {
                    ToastUtils.showLong(R.string.failed_to_edit_user, ":", errMsg);
                }
            }
        }
    };

    /**
     * Sends the new camera login, together with the device's client id and existing note, to the
     * server. Success, choosing cancel, or dismissing the dialog all finish with RESULT_OK,
     * because the change on the camera itself has already succeeded. Retry calls this method
     * again, with no limit.
     */
    private void uploadCameraLogin() {
        showLoading();
        DeviceApi.alterEquipmentNote(deviceBean.clientEquipmentId, deviceBean.equipmentNote, username, password, new BaseResponseCallback<BaseResultYLJT>(this) {
            @Override
            public void onSuccess(BaseResultYLJT data) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                DialogUtils.showDialog(current, ResUtils.getString(R.string.confirm_dialog_defaul_title),
                        ResUtils.getString(R.string.upload_camera_info_failed),
                        ResUtils.getString(R.string.retry),
                        ResUtils.getString(R.string.confirm_dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    uploadCameraLogin();
                                } else {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        },
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the base teardown, so the shared session stops calling
        // back into this closed screen.
        cameraManager.removeListener(cameraListener);
        super.onDestroy();
    }
}
