/*
 * Lets the user request a dynamic door-lock password for one device, as a permanent, timed or
 * custom password chosen at creation. In timed mode two wheels pick a unit (hours or days) and a
 * count. The selected index maps into timeValues, which are in minutes. The get-password button
 * checks the remark and asks the server for a password. On success the fragment shows the
 * password, swaps the buttons, locks the remark, records the password through sharePassword, and
 * sets RESULT_OK while keeping the screen open.
 */
package com.torvarix.smarthome.fragment.doorlock;

import android.app.Activity;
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
import com.torvarix.smarthome.bean.DoorLockDynamicPasswordBean;
import com.torvarix.smarthome.config.WheelViewHelper;
import com.torvarix.smarthome.fragment.BaseTitleFragment;
import com.wx.wheelview.widget.WheelView;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.hg.library.util.ClipboardUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

public class DoorLockSendPasswordFragment extends BaseTitleFragment {
    /**
     * passwordType must be one of these three values, or the get-password click throws.
     */
    public static final int TYPE_PERMANENT = 1;
    public static final int TYPE_TIMED = 2;
    public static final int TYPE_CUSTOM = 3;
    @BindView(R.id.btn_copy)
    View btn_copy;
    @BindView(R.id.btn_forward_password)
    View btn_forward_password;
    @BindView(R.id.btn_get_password)
    View btn_get_password;
    @BindView(R.id.container_of_time_picker)
    View container_of_time_picker;
    @BindView(R.id.container_pwd)
    View container_pwd;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.tv_pwd)
    TextView tv_pwd;
    @BindView(R.id.wheel_view_time)
    WheelView<String> wheel_view_time;
    @BindView(R.id.wheel_view_unite)
    WheelView<String> wheel_view_unite;
    /**
     * Set only by newInstance, never from fragment arguments.
     */
    private int passwordType;
    /**
     * Parallel to timeValues: the label at index i shows the count, and the value at i is the same
     * duration in minutes.
     */
    private List<String> timeLabels = new ArrayList<>();
    private List<Integer> timeValues = new ArrayList<>();
    private List<String> unitLabels = new ArrayList<>();
    /**
     * Index into timeLabels and timeValues, reset to 0 whenever the unit changes.
     */
    private int selectedTimeIndex;
    /**
     * 0 means hours and 1 means days, following the order labels are added in initViews.
     */
    private int selectedUnitIndex;
    private DeviceBean device;
    /**
     * Holds the remark of the latest request so the success callback can pass it to sharePassword.
     */
    private String remark;

    public static DoorLockSendPasswordFragment newInstance(DeviceBean device, int passwordType) {
        DoorLockSendPasswordFragment fragment = new DoorLockSendPasswordFragment();
        fragment.device = device;
        fragment.passwordType = passwordType;
        return fragment;
    }

    /**
     * Records the issued password and remark on the server, with the request's time value as
     * authMode. Success is silent and failure shows the message. It does not touch the loading
     * state.
     */
    private void sharePassword(String password, int authMode, String remark) {
        DeviceApi.addAuthPasswordWithLimit(device.clientEquipmentId, remark, password, authMode, new BaseResponseCallback<BaseResultYLJT>(this) {
            @Override
            public void onSuccess(BaseResultYLJT baseResultYLJT) {
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    // fills the duration wheel: 1..23 hours or 1..30 days, values in minutes
    private void buildTimeOptions() {
        int maxCount;
        int opsOffset;
        // Example: for days, index 4 gives label "5" and value 5 × 1440 = 7200 minutes. For hours,
        // index 22 gives "23" and 23 × 60 = 1380.
        if (selectedUnitIndex == 1) {
            maxCount = 30;
            opsOffset = 24 * 60;
        } else {
            maxCount = 23;
            opsOffset = 60;
        }
        // Clearing first stops a unit switch from appending to the old options.
        timeLabels.clear();
        timeValues.clear();
        for (int i = 0; i < maxCount; i++) {
            timeLabels.add(String.valueOf(i + 1));
            timeValues.add((i + 1) * opsOffset);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_door_lock_send_password;
    }

    @Override
    protected void initViews() {
        // The password area and the copy and forward buttons stay hidden until a password arrives.
        container_pwd.setVisibility(View.GONE);
        btn_copy.setVisibility(View.GONE);
        btn_forward_password.setVisibility(View.GONE);
        if (passwordType == TYPE_TIMED) {
            container_of_time_picker.setVisibility(View.VISIBLE);
            buildTimeOptions();
            WheelViewHelper.setupWheelView(wheel_view_time, timeLabels, selectedTimeIndex, new WheelView.OnWheelItemSelectedListener<String>() {
                @Override
                public void onItemSelected(int index, String item) {
                    selectedTimeIndex = index;
                }
            });
            // The label order must match buildTimeOptions, which treats unit index 1 as days.
            unitLabels.add(ResUtils.getString(R.string.unit_hour));
            unitLabels.add(ResUtils.getString(R.string.unit_day));
            WheelViewHelper.setupWheelView(wheel_view_unite, unitLabels, selectedUnitIndex, new WheelView.OnWheelItemSelectedListener<String>() {
                @Override
                public void onItemSelected(int index, String item) {
                    // The unit index must be set before buildTimeOptions, which reads it. The time
                    // index is reset because the old one may be out of range. For example, day
                    // index 25 has no match among the 23 hour options.
                    selectedUnitIndex = index;
                    buildTimeOptions();
                    selectedTimeIndex = 0;
                    wheel_view_time.setWheelData(timeLabels);
                    wheel_view_time.setSelection(0);
                }
            });
        } else {
            container_of_time_picker.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_get_password,
            R.id.btn_copy,
            R.id.btn_forward_password,
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_copy: {
                // Copies whatever the password label currently shows.
                ClipboardUtils.copyToClipboard(activity, tv_pwd.getText());
                ToastUtils.show(R.string.copy_success);
                break;
            }
            case R.id.btn_forward_password: {
                // Forwards the displayed password text together with the device.
                DoorLockForwardPasswordActivity.start(activity, tv_pwd.getText().toString(), device);
                break;
            }
            case R.id.btn_get_password: {
                // A blank or whitespace-only remark stops the request before any time value is
                // chosen.
                String remark = et_remark.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    ToastUtils.show(R.string.empty_name);
                    return;
                }
                int time;
                switch (passwordType) {
                    case TYPE_PERMANENT: {
                        time = 0;
                        break;
                    }
                    case TYPE_TIMED: {
                        // Reads the minutes for the current wheel selection, for example 120 for
                        // "2" hours.
                        time = timeValues.get(selectedTimeIndex);
                        break;
                    }
                    case TYPE_CUSTOM: {
                        // The custom type sends this fixed value as its time.
                        time = 0xFFFF;
                        break;
                    }
                    default:
                        throw new InvalidParameterException("");
                }
                this.remark = remark;
                showLoading();
                // Keeps the request's time value so the same value reaches sharePassword as
                // authMode.
                int finalTime = time;
                // The time-zone argument is always this fixed string, whatever the device's own
                // zone is.
                DeviceApi.getClientEquipmentAuthPwd(device.clientEquipmentId, time, "GMT+00:00", new BaseResponseCallback<BaseResultYLJT<DoorLockDynamicPasswordBean>>(this) {
                    @Override
                    public void onSuccess(BaseResultYLJT<DoorLockDynamicPasswordBean> result) {
                        hideLoading();
                        container_pwd.setVisibility(View.VISIBLE);
                        tv_pwd.setText(result.data.authPwd);
                        btn_copy.setVisibility(View.VISIBLE);
                        btn_forward_password.setVisibility(View.VISIBLE);
                        // Hiding the get button stops a second request from this screen once a
                        // password is shown.
                        btn_get_password.setVisibility(View.GONE);

                        sharePassword(result.data.authPwd, finalTime, DoorLockSendPasswordFragment.this.remark);
                        // Locks the remark so the shown password stays paired with the remark it
                        // was recorded under.
                        et_remark.setEnabled(false);
                        // Marks success for the caller but does not finish, so the user can still
                        // copy or forward the password.
                        activity.setResult(Activity.RESULT_OK);
                    }

                    @Override
                    public void onFailure(String msg) {
                        hideLoading();
                        ToastUtils.show(msg);
                    }
                });
                break;
            }
            default:
                break;
        }
    }
}
