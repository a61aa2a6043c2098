/*
 * Runs a screen that enrolls a new fingerprint on a door lock and then registers it with the
 * server. The user picks a name and an end-of-day expiry. The next button then either sends
 * addFingerprint at once or reconnects first, and the state field lets the shared lock callbacks
 * tell these steps apart. Lock progress arrives through onTimeSlotQueried, which drives the
 * enrollment dialog. When enrollment finishes, the returned slot number goes to uploadFingerprint,
 * which sets RESULT_OK only after the server accepts it.
 */
package com.torvarix.smarthome.activity.doorlock;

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
import com.torvarix.smarthome.control.DeviceController;
import com.torvarix.smarthome.control.DoorLockErrors;
import com.torvarix.smarthome.control.DoorLockListener;
import com.torvarix.smarthome.control.StringPair;
import com.torvarix.smarthome.control.TimeSlot;
import com.torvarix.smarthome.dialog.AddFingerprintDialog;
import com.torvarix.smarthome.dialog.DatePickerBottomWheelViewDialog;

import java.util.Calendar;
import java.util.Date;

import org.hg.library.util.DialogUtils;
import org.hg.library.util.KeyboardUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.util.ToastUtils;

public class AddDoorLockFingerprintActivity extends BaseActivity {
    @BindView(R.id.tv_device_id)
    TextView tv_device_id;
    @BindView(R.id.tv_finger_expire_time)
    TextView tv_finger_expire_time;
    @BindView(R.id.et_fingerprint_name)
    EditText et_fingerprint_name;

    /**
     * Comes from the "bean" extra. Its equipmentPassword goes to every lock command, and its
     * clientEquipmentId goes to the server upload.
     */
    private DeviceBean device;
    /**
     * Exists only from a code-0 time-slot result until a code-1 or error result dismisses it.
     * Code-3 results are ignored while it is null.
     */
    private AddFingerprintDialog fingerprintDialog;
    private Date expireTime;
    /**
     * Copied from the text field when the request starts, so the name uploaded later is the one
     * that was valid at that moment, even if the field is edited while the lock works.
     */
    private String fingerprintName;

    /**
     * The state field tells the lock callbacks which step they belong to. stateRequesting means a
     * reconnect was started and addFingerprint is still owed; stateSending means addFingerprint has been
     * issued.
     */
    private final int stateIdle = 0;
    private final int stateRequesting = 1;
    private final int stateSending = 3;
    private int state = stateIdle;

    /**
     * The device travels under the "bean" key that initViews reads back. The caller gets RESULT_OK
     * for requestCode only after a successful server upload.
     */
    public static void start(Activity activity, DeviceBean device, int requestCode) {
        Intent intent = new Intent(activity, AddDoorLockFingerprintActivity.class);
        intent.putExtra("bean", device);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_door_lock_edit_fingerprint;
    }

    @Override
    protected void initViews() {
        device = (DeviceBean) extraSerializable("bean");
        // Without a device there is nothing to enroll, so the screen closes before it registers a
        // listener or touches any views.
        if (device == null) {
            finish();
            return;
        }

        setTitle(R.string.title_add_fingerprint);
        // Registered here and removed in onDestroy, so lock events reach this screen only while it
        // exists.
        DeviceController.addListener(lockCallback);

        tv_device_id.setText(device.equipmentDid);
        tv_finger_expire_time.setText(R.string.hint_select_finger_expire_time);
        tv_finger_expire_time.setTextColor(getResColor(R.color.gray_999));
    }

    @OnClick({R.id.tv_finger_expire_time, R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finger_expire_time: {
                KeyboardUtils.hideSoftInput(this);

                // The picker's upper bound is 15 years from today. Its lower bound is now, or the
                // expiry already chosen if there is one.
                Calendar maxCalendar = Calendar.getInstance();
                maxCalendar.add(Calendar.YEAR, 15);
                Calendar minCalendar = Calendar.getInstance();
                if (expireTime != null) {
                    minCalendar.setTime(expireTime);
                }
                new DatePickerBottomWheelViewDialog(
                        current,
                        minCalendar,
                        false,
                        Calendar.getInstance(),
                        maxCalendar,
                        new DatePickerBottomWheelViewDialog.DateSelectListener() {
                            @Override
                            public void onDateSelected(int year, int month, int day) {
                                // The fingerprint stays valid until the very end of the chosen day
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.YEAR, year);
                                // The picker reports months starting at 1, but Calendar.MONTH
                                // starts at 0, so a picked month of 3 is stored as index 2
                                // (March).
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
                        }
                ).showAtBottom();
                break;
            }
            case R.id.btn_next: {
                // The name is trimmed, so a name made only of spaces counts as empty and is
                // rejected.
                final String name = et_fingerprint_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(R.string.empty_finger_name);
                    break;
                }
                // expireTime stays null until a date is picked. Both addFingerprint and the server
                // upload need it.
                if (expireTime == null) {
                    ToastUtils.show(R.string.empty_finger_expire_time);
                    break;
                }
                DeviceController.runNow(current, new Runnable() {
                    @Override
                    public void run() {
                        fingerprintName = name;
                        showLoading();
                        // When connected, the time is sent at once. Otherwise the send is deferred
                        // to onConnected while state is stateRequesting.
                        if (DeviceController.connected) {
                            state = stateSending;
                            DeviceController.addFingerprint(device.equipmentPassword, expireTime);
                        } else {
                            state = stateRequesting;
                            DeviceController.reconnect();
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * Sends the slot and name with a validity window from the current time to expireTime, both in
     * milliseconds. On failure a dialog offers a retry with the same slot and name. Cancel, or
     * dismissing the dialog, finishes without setResult, so the caller sees the default cancelled
     * result.
     */
    private void uploadFingerprint(final int slot, final String name) {
        showLoading();
        DeviceApi.createCyclicKeyboardPassword(
                device.clientEquipmentId, slot, name,
                System.currentTimeMillis(), expireTime.getTime(),
                new BaseResponseCallback<BaseResultYLJT>(this) {
                    @Override
                    public void onSuccess(BaseResultYLJT result) {
                        hideLoading();
                        setResult(RESULT_OK);
                        AddDoorLockFingerprintActivity.this.finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        hideLoading();
                        DialogUtils.showMessageDialog(
                                current, ResUtils.getString(R.string.upload_failed),
                                ResUtils.getString(R.string.retry), ResUtils.getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            uploadFingerprint(slot, name);
                                        } else {
                                            AddDoorLockFingerprintActivity.this.finish();
                                        }
                                    }
                                }, new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        AddDoorLockFingerprintActivity.this.finish();
                                    }
                                }
                        );
                    }
                }
        );
    }

    /**
     * The listener is shared with the controller's other work, so each handler looks at state
     * before it acts on this screen's request.
     */
    private DoorLockListener lockCallback = new DoorLockListener() {
        @Override
        public void onConnectFailed(int errorCode, String errorMessage) {
            // Loading is hidden on any connect failure, but the toast and the reset to idle happen
            // only when this screen asked for the reconnect.
            hideLoading();
            if (state == stateRequesting) {
                state = stateIdle;
                ToastUtils.show(DoorLockErrors.getConnectErrorMessage(errorCode));
            }
        }

        @Override
        public void onConnected(StringPair deviceId) {
            // After a reconnect, this is where the deferred addFingerprint is issued. Moving to
            // stateSending keeps a repeated callback from sending twice.
            if (state == stateRequesting) {
                state = stateSending;
                DeviceController.addFingerprint(device.equipmentPassword, expireTime);
            }
        }

        @Override
        public void onDisconnected(StringPair deviceId) {
            // A disconnect at any step abandons the current request, so the next button starts
            // over from idle.
            hideLoading();
            state = stateIdle;
        }

        @Override
        public void onTimeSlotQueried(int errorCode, TimeSlot timeSlot) {
            // Code 0 opens the enrollment dialog, and code 3 only animates the dialog if it is
            // showing. Code 1 counts as finished enrollment: it closes the dialog, refreshes the
            // lock's fingerprint list and uploads the slot from timeSlot. Any other code closes
            // the dialog, returns to idle and shows that code's error text.
            if (errorCode == 0) {
                hideLoading();
                fingerprintDialog = new AddFingerprintDialog(current);
                fingerprintDialog.show();
            } else if (errorCode == 3) {
                if (fingerprintDialog != null) {
                    fingerprintDialog.playHandAnimation();
                }
            } else if (errorCode == 1) {
                if (fingerprintDialog != null) {
                    fingerprintDialog.dismiss();
                    fingerprintDialog = null;
                }
                state = stateIdle;
                ToastUtils.show(R.string.door_lock_add_fingerprint_success);
                DeviceController.queryFingerprints(device.equipmentPassword);
                // Loading stays on here, because uploadFingerprint shows it again and hides it
                // only when the server answers.
                uploadFingerprint(timeSlot.getSlot(), fingerprintName);
            } else {
                if (fingerprintDialog != null) {
                    fingerprintDialog.dismiss();
                    fingerprintDialog = null;
                }
                state = stateIdle;
                hideLoading();
                ToastUtils.show(DoorLockErrors.getErrorMessage(errorCode));
            }
        }
    };

    @Override
    protected void onDestroy() {
        DeviceController.removeListener(lockCallback);
        super.onDestroy();
    }
}
