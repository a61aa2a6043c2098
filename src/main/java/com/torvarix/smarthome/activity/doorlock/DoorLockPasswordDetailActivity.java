/*
 * Shows the details of one door lock password and, for one lock kind, lets the user delete it.
 * initViews checks both beans from the intent, then fills the views through showPassword, which
 * picks the labels from the password's type. Deletion runs as a fixed chain: a confirm dialog,
 * then the lock itself through TTLockManager, then the server record. Only that last success sets
 * RESULT_OK and closes the screen for the caller that started it for a result.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceBean;
import com.ttlock.bl.sdk.callback.DeletePasscodeCallback;
import com.ttlock.bl.sdk.entity.LockError;

import org.hg.library.util.DialogUtils;
import org.hg.library.util.NumberUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.util.ToastUtils;

import ttlock.demo.TTLockManager;

/**
 * 门锁密码详细信息页，可以删除密码
 */
public class DoorLockPasswordDetailActivity extends BaseActivity {

    @BindView(R.id.tv_device_id)
    TextView tv_device_id;
    @BindView(R.id.tv_password_name)
    TextView tv_password_name;
    @BindView(R.id.tv_password_type)
    TextView tv_password_type;
    @BindView(R.id.container_effective_time)
    View container_effective_time;
    @BindView(R.id.tv_effective_time)
    TextView tv_effective_time;
    @BindView(R.id.container_failure_time)
    View container_failure_time;
    @BindView(R.id.tv_failure_time)
    TextView tv_failure_time;
    @BindView(R.id.btn_delete)
    View btn_delete;
    @BindView(R.id.label_effective_time)
    TextView label_effective_time;

    private DeviceBean deviceBean;
    private DeviceAuthBean authBean;

    /**
     * Started for a result, so the caller learns through RESULT_OK that a password was deleted.
     */
    public static void start(Activity context, DeviceBean bean, DeviceAuthBean authBean, int requestCode) {
        Intent intent = new Intent(context, DoorLockPasswordDetailActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("bean2", authBean);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_door_lock_password_detail;
    }


    /**
     * Turns a count of minutes into the largest whole unit using integer division. 45 gives 45
     * minutes; 90 gives 1 hour because 90/60 truncates; 3000 gives 2 days because 3000/1440 is 2.
     * Values below 60, negatives included, stay in minutes.
     */
    private String formatDuration(int time) {
        if (time < 60) {
            return time + " " + ResUtils.getString(R.string.unit_minute);
        } else if (time < 1440) {
            return time / 60 + " " + ResUtils.getString(R.string.unit_hour);
        } else {
            return time / 1440 + " " + ResUtils.getString(R.string.unit_day);
        }
    }

    @Override
    protected void initViews() {
        deviceBean = getExtra("bean");
        authBean = getExtra("bean2");
        // Every later step needs both beans, so the screen closes rather than show partial data.
        if (deviceBean == null || authBean == null) {
            finish();
            return;
        }
        setTitle(R.string.title_password_detail);
        showPassword();
    }

    private void showPassword() {
        tv_device_id.setText(deviceBean.equipmentDid);
        tv_password_name.setText(authBean.name);
        // Types 3, 4 and 5 are limited, one-time and permanent passwords. Any other value leaves
        // the type text and both time rows as the layout had them.
        switch (authBean.type) {
            case "3":
                tv_password_type.setText(R.string.door_lock_limited_dynamic_password);
                // On this lock kind, limited passwords show a start date and an end date. Other
                // locks show only a duration, reusing the effective-time row with a changed label.
                if (authBean.isTTDoorLock()) {
                    container_effective_time.setVisibility(View.VISIBLE);
                    container_failure_time.setVisibility(View.VISIBLE);
                    tv_effective_time.setText(TimeUtils.formatDate(authBean.getEffectiveTime()));
                    tv_failure_time.setText(TimeUtils.formatDate(authBean.getFailureTime()));
                } else {
                    container_effective_time.setVisibility(View.VISIBLE);
                    container_failure_time.setVisibility(View.GONE);
                    label_effective_time.setText(R.string.door_lock_pwd_effective_duration);
                    // Text that doesn't parse as a number becomes 0, which shows as 0 minutes.
                    String text = formatDuration(NumberUtils.parseInt(authBean.passwordMinutes, 0));
                    tv_effective_time.setText(text);
                }
                break;
            case "4":
                tv_password_type.setText(R.string.door_lock_once_dynamic_password);
                container_effective_time.setVisibility(View.GONE);
                container_failure_time.setVisibility(View.GONE);
                break;
            case "5":
                tv_password_type.setText(R.string.door_lock_permanent_dynamic_password);
                container_effective_time.setVisibility(View.GONE);
                container_failure_time.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Deletion is offered only for TT locks, because deletePasscode talks to the lock through
        // TTLockManager.
        btn_delete.setVisibility(deviceBean.isTTDoorLock() ? View.VISIBLE : View.GONE);
    }

    /**
     * 删除门锁上的密码，成功后再删除服务器上的授权记录
     */
    private void deletePasscode() {
        showLoading();
        // equipmentPassword must hold decimal integer text; otherwise Integer.parseInt throws
        // before the lock is contacted.
        TTLockManager lockManager = new TTLockManager(deviceBean.equipmentDid, deviceBean.equipmentAccount, Integer.parseInt(deviceBean.equipmentPassword));
        lockManager.deletePasscode2(authBean.password, new DeletePasscodeCallback() {
            @Override
            public void onDeletePasscodeSuccess() {
                // Loading is hidden here and shown again by deletePasswordAccount, so there is a short
                // gap between the two steps.
                hideLoading();
                deletePasswordAccount();
            }

            @Override
            public void onFail(LockError lockError) {
                // A lock failure stops the chain, so the server record is kept and the screen
                // stays open.
                hideLoading();
                ToastUtils.show(lockError.getDescription());
            }
        });
    }


    /**
     * 删除服务器上的授权记录并关闭页面
     */
    private void deletePasswordAccount() {
        showLoading();
        DeviceApi.deleteAuthAccountByType1(authBean.clientEquipmentAccountId, new BaseResponseCallback<BaseResultYLJT>(this) {

            @Override
            public void onSuccess(BaseResultYLJT data) {
                hideLoading();
                // RESULT_OK is set only after both the lock and the server have dropped the
                // password.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String s) {
                // If the server call fails after the lock step succeeded, the screen stays open,
                // shows the message and sets no result.
                hideLoading();
                ToastUtils.show(s);
            }
        });
    }


    @OnClick({R.id.btn_delete})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_delete) {
            DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.confirm_delete_notice), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button starts deletion; other buttons do nothing here.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        deletePasscode();
                    }
                }
            });
        }
    }
}
