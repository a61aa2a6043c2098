/*
 * Lets the user create a keypad password for a door lock and then copy or forward it. The host
 * passes a type and a DeviceBean through the arguments. initViews reads them, hides the result
 * views and seeds an hour-aligned validity window, which only the timed type shows. Clicks on the
 * two time rows open a wheel date picker that overwrites effectiveTime or failureTime. The
 * get-password click checks the name, picks start and end times and calls DeviceApi with a
 * per-type code. On success the same screen swaps the request button for the copy and forward
 * buttons.
 */
package com.torvarix.smarthome.fragment.ttlock;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.doorlock.DoorLockForwardPasswordActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.TTLockKeyboardPasswordBean;
import com.torvarix.smarthome.dialog.DatePickerBottomWheelViewDialog;
import com.torvarix.smarthome.fragment.BaseTitleFragment;

import java.util.Calendar;
import java.util.Date;

import org.hg.library.util.ClipboardUtils;
import org.hg.library.util.IntentExtras;
import org.hg.library.util.KeyboardUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.util.ToastUtils;

public class TTDoorLockSendPasswordFragment extends BaseTitleFragment {

    /**
     * Values for the "type" argument. initViews falls back to -1 when the argument is absent,
     * which matches none of them, so the get-password click then sends nothing.
     */
    public static final int TYPE_PERMANENT = 1;
    public static final int TYPE_ONE_TIME = 2;
    public static final int TYPE_TIMED = 3;

    @BindView(R.id.et_pwd_name)
    EditText et_pwd_name;
    @BindView(R.id.tv_pwd)
    TextView tv_pwd;
    @BindView(R.id.btn_get_password)
    View btn_get_password;
    @BindView(R.id.btn_copy)
    View btn_copy;
    @BindView(R.id.btn_forward_password)
    View btn_forward_password;
    @BindView(R.id.container_pwd)
    View container_pwd;

    @BindView(R.id.container_effective_time)
    View container_effective_time;
    @BindView(R.id.tv_effective_time)
    TextView tv_effective_time;
    @BindView(R.id.container_failure_time)
    View container_failure_time;
    @BindView(R.id.tv_failure_time)
    TextView tv_failure_time;

    private int type;
    private DeviceBean device;
    /**
     * Start and end of the timed window, always held at a whole hour in local time. They are set
     * in initViews and replaced by the picker callbacks.
     */
    private Date effectiveTime;
    private Date failureTime;

    /**
     * Packs the type and device into the arguments bundle, so they survive the fragment being
     * recreated by the framework and are read back in initViews.
     */
    public static TTDoorLockSendPasswordFragment newInstance(int type, DeviceBean bean) {
        TTDoorLockSendPasswordFragment fragment = new TTDoorLockSendPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tt_door_lock_send_password;
    }

    @Override
    protected void initViews() {
        type = IntentExtras.getInt(getArguments(), "type", -1);
        device = (DeviceBean) IntentExtras.getSerializable(getArguments(), "bean");

        // Result views stay hidden until a password comes back; onSuccess reveals them.
        btn_copy.setVisibility(View.GONE);
        btn_forward_password.setVisibility(View.GONE);
        container_pwd.setVisibility(View.GONE);

        container_effective_time.setVisibility(type == TYPE_TIMED ? View.VISIBLE : View.GONE);
        container_failure_time.setVisibility(type == TYPE_TIMED ? View.VISIBLE : View.GONE);

        // Truncates now to the hour, then adds a day. At 14:37:12 the window runs from today 14:00
        // to tomorrow 14:00.
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        effectiveTime = c.getTime();
        c.add(Calendar.DAY_OF_MONTH, 1);
        failureTime = c.getTime();

        // The pattern shows only down to the hour, matching the zeroed minutes and seconds.
        tv_effective_time.setText(TimeUtils.formatDateWithPattern(effectiveTime, "yyyy-MM-dd HH"));
        tv_failure_time.setText(TimeUtils.formatDateWithPattern(failureTime, "yyyy-MM-dd HH"));
    }

    /**
     * Single handler for all five clickable views, dispatching on view id.
     */
    @OnClick({R.id.btn_get_password, R.id.btn_copy, R.id.btn_forward_password, R.id.container_effective_time, R.id.container_failure_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_copy:
                // Copies whatever tv_pwd shows. These buttons are only visible after a successful
                // request.
                ClipboardUtils.copyToClipboard(activity, tv_pwd.getText());
                ToastUtils.show(R.string.copy_success);
                break;
            case R.id.btn_forward_password:
                DoorLockForwardPasswordActivity.start(activity, tv_pwd.getText().toString(), device);
                break;

            // The picker opens on the current effectiveTime and allows dates from now up to 15
            // years ahead.
            case R.id.container_effective_time: {
                KeyboardUtils.hideSoftInput(activity);
                Calendar c1 = Calendar.getInstance();
                c1.setTime(effectiveTime);

                Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, 15);

                DatePickerBottomWheelViewDialog dialog = new DatePickerBottomWheelViewDialog(activity, c1, false, true, Calendar.getInstance(), end, new DatePickerBottomWheelViewDialog.DateSelectListener() {
                    @Override
                    public void onDateTimeSelected(int year, int month, int day, int hour) {
                        // A fresh Calendar keeps the local time zone. The listener's month is
                        // 1-based while Calendar.MONTH is 0-based, so month 3 becomes index 2,
                        // which is March.
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month - 1);
                        c.set(Calendar.DAY_OF_MONTH, day);
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, 0);
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MILLISECOND, 0);
                        effectiveTime = c.getTime();
                        tv_effective_time.setText(TimeUtils.formatDateWithPattern(effectiveTime, "yyyy-MM-dd HH"));
                    }
                });
                dialog.showAtBottom();
                break;
            }
            // Same flow as the effective time row, but writes failureTime. The two pickers do not
            // check each other; their order is only enforced when the password is requested.
            case R.id.container_failure_time: {
                KeyboardUtils.hideSoftInput(activity);
                Calendar c1 = Calendar.getInstance();
                c1.setTime(failureTime);

                Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, 15);

                DatePickerBottomWheelViewDialog dialog = new DatePickerBottomWheelViewDialog(activity, c1, false, true, Calendar.getInstance(), end, new DatePickerBottomWheelViewDialog.DateSelectListener() {
                    @Override
                    public void onDateTimeSelected(int year, int month, int day, int hour) {
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month - 1);
                        c.set(Calendar.DAY_OF_MONTH, day);
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, 0);
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MILLISECOND, 0);
                        failureTime = c.getTime();
                        tv_failure_time.setText(TimeUtils.formatDateWithPattern(failureTime, "yyyy-MM-dd HH"));
                    }
                });
                dialog.showAtBottom();
                break;
            }
            case R.id.btn_get_password: {
                // Trimming means a name of only spaces counts as empty and stops the request.
                String name = et_pwd_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(R.string.empty_name);
                    return;
                }
                // Non-timed types send the current time as start and leave end at 0.
                long start = 0;
                long end = 0;
                if (type == TYPE_TIMED) {
                    start = effectiveTime.getTime();
                    end = failureTime.getTime();
                } else {
                    start = System.currentTimeMillis();
                }

                // Both outcomes hide the loading indicator that the request branches below show
                // before calling DeviceApi.
                BaseResponseCallback<BaseResultYLJT<TTLockKeyboardPasswordBean>> callback = new BaseResponseCallback<BaseResultYLJT<TTLockKeyboardPasswordBean>>(this) {
                    @Override
                    public void onSuccess(BaseResultYLJT<TTLockKeyboardPasswordBean> response) {
                        hideLoading();
                        tv_pwd.setText(response.data.password);
                        // Hiding the request button and disabling the name leave one password per
                        // screen. setResult makes the host activity finish with RESULT_OK.
                        btn_get_password.setVisibility(View.GONE);
                        btn_copy.setVisibility(View.VISIBLE);
                        btn_forward_password.setVisibility(View.VISIBLE);
                        container_pwd.setVisibility(View.VISIBLE);
                        activity.setResult(Activity.RESULT_OK);
                        et_pwd_name.setEnabled(false);
                    }

                    @Override
                    public void onFailure(String msg) {
                        hideLoading();
                        ToastUtils.show(msg);
                    }
                };
                // The second argument is the password type code expected by the server
                switch (type) {
                    case TYPE_PERMANENT:
                        showLoading();
                        DeviceApi.createTtlockKeyboardPassword(device.clientEquipmentId, 4, name, start, end, callback);
                        break;
                    case TYPE_ONE_TIME:
                        showLoading();
                        DeviceApi.createTtlockKeyboardPassword(device.clientEquipmentId, 5, name, start, end, callback);
                        break;
                    case TYPE_TIMED:
                        // Equal times are rejected as well, for example both still on the same
                        // hour. The toast shows without loading and no request is made.
                        if (end <= start) {
                            ToastUtils.show(R.string.failure_time_must_greater_than_effective_time);
                        } else {
                            showLoading();
                            DeviceApi.createTtlockKeyboardPassword(device.clientEquipmentId, 3, name, start, end, callback);
                        }
                        break;
                }
                break;
            }
        }
    }
}
