/*
 * Collects a name and a permanent or time-limited validity for a new fingerprint, enrolls it on a
 * door lock through the lock SDK, and then registers the fingerprint id the lock returns with the
 * server. initViews reads the device from the launching intent. Each lock call builds a
 * TTLockManager from that device's id, account and password. Pressing next validates the input,
 * starts enrollment and drives AddFingerprintDialog through the SDK callbacks, and the finished
 * callback hands the id to uploadFingerprint. A failed upload offers a retry, and otherwise the
 * fingerprint is deleted from the lock and the screen closes; only a successful upload returns
 * RESULT_OK.
 */
package com.torvarix.smarthome.activity.ttdoorlock;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.torvarix.smarthome.dialog.AddFingerprintDialog;
import com.torvarix.smarthome.dialog.DatePickerBottomWheelViewDialog;
import com.ttlock.bl.sdk.callback.AddFingerprintCallback;
import com.ttlock.bl.sdk.callback.DeleteFingerprintCallback;
import com.ttlock.bl.sdk.entity.LockError;

import java.util.Calendar;
import java.util.Date;

import org.hg.library.dialog.SingleChoiceDialog;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.KeyboardUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.util.ToastUtils;

import ttlock.demo.TTLockManager;

public class AddTTDoorLockFingerprintActivity extends BaseActivity {

    /**
     * AddTTDoorLockFingerprintActivity_ViewBinding assigns these fields directly from the same
     * package, so they stay package-private and non-final.
     */
    @BindView(R.id.tv_device_id)
    TextView tv_device_id;
    @BindView(R.id.tv_finger_expire_time)
    TextView tv_finger_expire_time;
    @BindView(R.id.et_fingerprint_name)
    EditText et_fingerprint_name;
    /**
     * Visible only while the limited-time type is selected; showFingerprintType sets it.
     */
    @BindView(R.id.container_finger_expire_time)
    View container_finger_expire_time;
    @BindView(R.id.tv_fingerprint_type)
    TextView tv_fingerprint_type;

    /**
     * Read from the "bean" extra in initViews. Its equipmentPassword must parse as an int for
     * every lock call.
     */
    private DeviceBean device;
    /**
     * End of validity from the date picker, always set to 23:59:59.999 of the chosen day. It is
     * null until a date is picked. It is kept when the user switches back to permanent, but is
     * then ignored.
     */
    private Date expireTime;
    private String[] fingerprintTypes;
    private int fingerprintTypeIndex = 0;// 0：永久指纹 1：限时指纹
    /**
     * Non-null only between the lock entering add mode and the finished callback, which dismisses
     * it and clears it.
     */
    private AddFingerprintDialog fingerprintDialog;
    /**
     * Trimmed name saved when next is pressed, so the later finished callback uploads the name
     * that passed validation.
     */
    private String fingerprintName;

    /**
     * Removes an enrolled fingerprint from the lock once its upload is given up. The activity
     * finishes whether the delete succeeds or fails, and sets no result, so the caller receives
     * the default cancel result.
     */
    private void deleteFingerprint(long fingerprintId) {
        showLoading();
        // A new manager is built for each call from the device id, account and password. A
        // password that is not numeric makes Integer.parseInt throw NumberFormatException here.
        TTLockManager ttLockManager = new TTLockManager(device.equipmentDid, device.equipmentAccount, Integer.parseInt(device.equipmentPassword));
        ttLockManager.deleteFingerprint2(String.valueOf(fingerprintId), new DeleteFingerprintCallback() {
            @Override
            public void onDeleteFingerprintSuccess() {
                hideLoading();
                finish();
            }

            @Override
            public void onFail(LockError error) {
                hideLoading();
                finish();
            }
        });
    }

    /**
     * Registers the lock's fingerprint id and name with the server. On success it sets RESULT_OK
     * and closes the screen. On failure the retry button calls this method again with the same id
     * and name.
     */
    private void uploadFingerprint(long fingerprintId, String name) {
        showLoading();
        // For the permanent type, or with no expiry picked, both start and end are sent as -1.
        // Otherwise the validity starts now and ends at expireTime, in epoch milliseconds.
        DeviceApi.createCyclicKeyboardPassword(device.clientEquipmentId, fingerprintId, name,
                fingerprintTypeIndex == 0 || expireTime == null ? -1 : System.currentTimeMillis(),
                fingerprintTypeIndex == 0 || expireTime == null ? -1 : expireTime.getTime(),
                new BaseResponseCallback<BaseResultYLJT>(this) {

                    @Override
                    public void onSuccess(BaseResultYLJT baseBean) {
                        hideLoading();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String exceptionMsg) {
                        hideLoading();
                        // 上传失败：重试，或删除锁上已添加的指纹
                        DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.upload_failed), ResUtils.getString(R.string.retry), ResUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive button retries; every other button takes the delete
                                // path.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    uploadFingerprint(fingerprintId, name);
                                } else {
                                    deleteFingerprint(fingerprintId);
                                }
                            }
                        }, new DialogInterface.OnCancelListener() {
                            // Dismissing the dialog without pressing a button also deletes the
                            // fingerprint, so it ends the same way as cancel.
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                deleteFingerprint(fingerprintId);
                            }
                        });
                    }
                });
    }

    /**
     * Starts the screen for a result. The device goes in the "bean" extra that initViews reads,
     * and RESULT_OK means the fingerprint was added to the lock and registered with the server.
     */
    public static void start(Activity activity, DeviceBean bean, int requestCode) {
        Intent intent = new Intent(activity, AddTTDoorLockFingerprintActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Keeps the type label and the expiry row in step with fingerprintTypeIndex. It runs at
     * start-up and after each type change. Example: index 1 shows the limited-time label and makes
     * the expiry row visible, while index 0 hides the row with GONE.
     */
    private void showFingerprintType() {
        tv_fingerprint_type.setText(fingerprintTypes[fingerprintTypeIndex]);
        container_finger_expire_time.setVisibility(fingerprintTypeIndex == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_tt_door_lock_fingerprint;
    }

    @Override
    protected void initViews() {
        // A missing extra closes the screen at once and skips the rest of set-up.
        device = (DeviceBean) extraSerializable("bean");
        if (null == device) {
            finish();
            return;
        }
        setTitle(R.string.title_add_fingerprint);
        tv_device_id.setText(device.equipmentDid);
        // Placeholder text in the lighter grey. A picked date replaces it and switches the colour
        // to gray_333.
        tv_finger_expire_time.setText(R.string.hint_select_finger_expire_time);
        tv_finger_expire_time.setTextColor(getResColor(R.color.gray_999));
        // Array order must match the index values, 0 permanent and 1 limited. It must be filled
        // before showFingerprintType, which indexes into it.
        fingerprintTypes = new String[]{ResUtils.getString(R.string.fingerprint_type_permanent), ResUtils.getString(R.string.fingerprint_type_limited_time)};
        showFingerprintType();
    }

    /**
     * One handler for the three bound views; the view binding class routes their clicks here.
     */
    @OnClick({R.id.tv_finger_expire_time, R.id.btn_next, R.id.container_fingerprint_type})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_next) {
            // Trimmed, so a name made only of spaces counts as empty.
            final String name = et_fingerprint_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show(R.string.empty_finger_name);
                return;
            }
            // A limited-time fingerprint needs an end date; a permanent one never reads
            // expireTime.
            if (fingerprintTypeIndex == 1 && expireTime == null) {
                ToastUtils.show(R.string.empty_finger_expire_time);
                return;
            }
            this.fingerprintName = name;
            // The loading indicator stays up until the lock enters add mode or fails.
            showLoading();
            AddFingerprintCallback addFingerprintCallback = new AddFingerprintCallback() {

                // The lock is ready to scan, so the loading indicator is replaced by the prompt
                // dialog.
                @Override
                public void onEnterAddMode(int i) {
                    hideLoading();
                    fingerprintDialog = new AddFingerprintDialog(current);
                    fingerprintDialog.show();
                }

                @Override
                public void onCollectFingerprint(int i) {

                    if (fingerprintDialog != null) {
                        fingerprintDialog.playHandAnimation();
                    }
                }

                @Override
                public void onAddFingerpintFinished(long fingerprintId) {
                    if (fingerprintDialog != null) {
                        fingerprintDialog.dismiss();
                        fingerprintDialog = null;
                    }
                    ToastUtils.show(R.string.door_lock_add_fingerprint_success);
                    uploadFingerprint(fingerprintId, fingerprintName);
                }

                @Override
                public void onFail(LockError lockError) {
                    hideLoading();
                    ToastUtils.show(lockError.getDescription());
                }
            };

            // The permanent type uses the plain add call. The limited type passes the expiry in
            // epoch milliseconds, which the check above guarantees is non-null.
            if (fingerprintTypeIndex == 0) {
                TTLockManager ttLockManager = new TTLockManager(device.equipmentDid, device.equipmentAccount, Integer.parseInt(device.equipmentPassword));
                ttLockManager.addFingerprint2(addFingerprintCallback);
            } else {
                TTLockManager ttLockManager = new TTLockManager(device.equipmentDid, device.equipmentAccount, Integer.parseInt(device.equipmentPassword));
                ttLockManager.addFingerprintWithTime(expireTime.getTime(), addFingerprintCallback);
            }
        } else if (id == R.id.container_fingerprint_type) {
            new SingleChoiceDialog(current, fingerprintTypes, new SingleChoiceDialog.ChoiceListener() {
                @Override
                public void onChoice(SingleChoiceDialog dialog, int position, String content) {
                    // Picking the type that is already selected changes nothing.
                    if (position == fingerprintTypeIndex) {
                        return;
                    }
                    fingerprintTypeIndex = position;
                    showFingerprintType();
                }
            }).show();
        } else if (id == R.id.tv_finger_expire_time) {
            // Hides the keyboard left open by the name field before the picker opens at the
            // bottom.
            KeyboardUtils.hideSoftInput(this);
            // Dates can be chosen from today up to 15 years ahead. The picker opens on the last
            // chosen date, or on today if none was chosen.
            Calendar maxDate = Calendar.getInstance();
            maxDate.add(Calendar.YEAR, 15);
            Calendar calendar = Calendar.getInstance();
            if (expireTime != null) {
                calendar.setTime(expireTime);
            }
            new DatePickerBottomWheelViewDialog(current, calendar, false, Calendar.getInstance(), maxDate, new DatePickerBottomWheelViewDialog.DateSelectListener() {
                @Override
                public void onDateSelected(int year, int month, int day) {
                    // The picker's month is 1-based, while Calendar.MONTH is 0-based. Example:
                    // month 6 becomes Calendar.MONTH 5 (June). The time is set to 23:59:59.999 so
                    // the fingerprint stays valid through the whole chosen day.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);
                    calendar.set(Calendar.MILLISECOND, 999);
                    expireTime = calendar.getTime();
                    tv_finger_expire_time.setText(TimeUtils.formatDate(expireTime));
                    tv_finger_expire_time.setTextColor(getResColor(R.color.gray_333));
                }
            }).showAtBottom();
        }
    }

    /**
     * Only calls the superclass; no dialog or lock manager is released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
