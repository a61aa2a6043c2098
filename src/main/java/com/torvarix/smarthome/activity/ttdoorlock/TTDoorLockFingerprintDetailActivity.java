/*
 * Shows one fingerprint of a lock and deletes it. The screen is launched for a result with the
 * device and the fingerprint's auth bean, and finishes at once if either is missing. Delete asks
 * for confirmation and removes the fingerprint from the lock through a TTLockManager built from
 * the device's credentials. Only after that succeeds is the account removed on the server, and
 * RESULT_OK then tells the caller to reload. The loading indicator covers both steps and is hidden
 * on either failure.
 */
package com.torvarix.smarthome.activity.ttdoorlock;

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
import com.ttlock.bl.sdk.callback.DeleteFingerprintCallback;
import com.ttlock.bl.sdk.entity.LockError;

import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.util.ToastUtils;

import ttlock.demo.TTLockManager;

public class TTDoorLockFingerprintDetailActivity extends BaseActivity {
    /**
     * The caller's request code is returned with the result; the management list uses 19.
     */
    public static void start(Activity activity, DeviceBean bean, DeviceAuthBean bean2, int requestCode) {
        Intent intent = new Intent(activity, TTDoorLockFingerprintDetailActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("bean2", bean2);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.tv_device_id)
    TextView tv_device_id;
    @BindView(R.id.tv_fingerprint_name)
    TextView tv_fingerprint_name;
    @BindView(R.id.tv_finger_expire_time)
    TextView tv_finger_expire_time;
    @BindView(R.id.container_finger_expire_time)
    View container_finger_expire_time;
    @BindView(R.id.tv_fingerprint_type)
    TextView tv_fingerprint_type;
    private DeviceBean device;
    private DeviceAuthBean auth;

    private void showFingerprint() {
        tv_device_id.setText(device.equipmentDid);
        tv_fingerprint_name.setText(auth.name);
        // Permanent fingerprints hide the expiry row. Time-limited ones show it with the formatted
        // failure time.
        if (auth.isPermanentFingerprint()) {
            tv_fingerprint_type.setText(R.string.fingerprint_type_permanent);
            container_finger_expire_time.setVisibility(View.GONE);
        } else {
            tv_fingerprint_type.setText(R.string.fingerprint_type_limited_time);
            container_finger_expire_time.setVisibility(View.VISIBLE);
            tv_finger_expire_time.setText(TimeUtils.formatDate(auth.getFailureTime()));
        }
    }

    // Removes the fingerprint account on the server after it was deleted from the lock
    private void deleteFingerprintAccount() {
        showLoading();
        // Runs only after the lock reported a successful deletion. If this call fails, the screen
        // stays open with a toast, and the lock deletion is not undone.
        DeviceApi.deleteAuthAccountByType1(auth.clientEquipmentAccountId, new BaseResponseCallback<BaseResultYLJT>(this) {
            @Override
            public void onSuccess(BaseResultYLJT baseResultYLJT) {
                hideLoading();
                // RESULT_OK is what makes the calling list reload its fingerprints.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                ToastUtils.show(message);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tt_door_lock_fingerprint_detail;
    }

    @Override
    protected void initViews() {
        device = (DeviceBean) extraSerializable("bean");
        auth = (DeviceAuthBean) extraSerializable("bean2");
        // Both extras are required, because showFingerprint reads fields of each.
        if (device == null || auth == null) {
            finish();
            return;
        }
        setTitle(R.string.title_fingerprint_detail);
        showFingerprint();
    }

    @OnClick({R.id.btn_delete})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_delete) {
            DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.confirm_delete_notice), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button proceeds; any other button just closes the dialog.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        showLoading();
                        // parseInt throws NumberFormatException for a null or non-numeric device
                        // password.
                        TTLockManager ttLockManager = new TTLockManager(device.equipmentDid, device.equipmentAccount, Integer.parseInt(device.equipmentPassword));
                        // The loading indicator stays visible until deleteFingerprintAccount
                        // finishes, or is hidden here on a lock error.
                        ttLockManager.deleteFingerprint2(auth.fingerprintId, new DeleteFingerprintCallback() {
                            @Override
                            public void onDeleteFingerprintSuccess() {
                                deleteFingerprintAccount();
                            }

                            @Override
                            public void onFail(LockError lockError) {
                                hideLoading();
                                ToastUtils.show(lockError.getDescription());
                            }
                        });
                    }
                }
            });
        }
    }
}
