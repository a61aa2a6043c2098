/*
 * Creates a custom passcode on a TTLock door lock and records it on the server. The device, lock
 * MAC, lock data and a special value come from the arguments. initViews builds a TTLockManager
 * only when all four are present, and without it every click is ignored. Creating asks for a name,
 * then for a 4 to 9 digit code in a dialog. A permanent code is written straight away, while a
 * timed one needs a failure time later than its effective time. When the lock accepts the code, it
 * is shown with copy and forward buttons and reported to the server.
 */
package com.torvarix.smarthome.fragment.ttlock;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.doorlock.DoorLockForwardPasswordActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.fragment.BaseTitleFragment;
import com.ttlock.bl.sdk.callback.CreateCustomPasscodeCallback;
import com.ttlock.bl.sdk.entity.LockError;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.hg.library.ValueConsumer;
import org.hg.library.util.ClipboardUtils;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.IntentExtras;
import org.hg.library.util.KeyboardUtils;
import org.hg.library.util.NumberUtils;
import org.hg.library.util.RegexUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.util.ToastUtils;

import ttlock.demo.TTLockManager;

public class TTDoorLockCreateCustomPasswordFragment extends BaseTitleFragment {

    private DeviceBean device;
    private TTLockManager ttLock;

    /**
     * lockMac and lockData must be non-empty, and specialValue must be anything but -1, because -1
     * is the missing-value default that initViews checks for.
     */
    public static TTDoorLockCreateCustomPasswordFragment newInstance(DeviceBean device, String lockMac, String lockData, int specialValue) {
        TTDoorLockCreateCustomPasswordFragment fragment = new TTDoorLockCreateCustomPasswordFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", device);
        args.putString("macAddress", lockMac);
        args.putString("lockData", lockData);
        args.putInt("specialValue", specialValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tt_door_lock_create_custom_password;
    }

    @Override
    protected void initViews() {
        // The result area and its actions stay hidden until the lock confirms a passcode.
        container_pwd.setVisibility(View.GONE);
        btn_copy.setVisibility(View.GONE);
        btn_forward_password.setVisibility(View.GONE);
        
        device = (DeviceBean) IntentExtras.getSerializable(getArguments(), "bean");
        
        String macAddress = IntentExtras.getString(getArguments(), "macAddress", null);
        String lockData = IntentExtras.getString(getArguments(), "lockData", null);
        int specialValue = IntentExtras.getInt(getArguments(), "specialValue", -1);
        // Any missing argument returns early, which leaves ttLock null and the default times
        // unset; onClick then returns at once for every button.
        if (device == null || TextUtils.isEmpty(macAddress) || TextUtils.isEmpty(lockData) || specialValue == -1) {
            return;
        }
        
        ttLock = new TTLockManager(macAddress, lockData, specialValue);
        // permanent starts true, so the time range is hidden at first.
        container_effective_and_failure_time.setVisibility(permanent ? View.GONE : View.VISIBLE);
        iv_permanent.setImageResource(permanent ? R.mipmap.ic_checkbox_checked : R.mipmap.ic_checkbox_unchecked);

        // The default window runs from now, with milliseconds zeroed, to one day later at .999 ms,
        // for example from 10:15:30.000 today to 10:15:30.999 tomorrow.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MILLISECOND, 0);
        effectiveTime = cal.getTime();
        cal.add(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MILLISECOND, 999);
        failureTime = cal.getTime();
        tv_effective_time.setText(TimeUtils.formatDateWithPattern(effectiveTime, "yyyy-MM-dd HH:mm:ss"));
        tv_failure_time.setText(TimeUtils.formatDateWithPattern(failureTime, "yyyy-MM-dd HH:mm:ss"));
    }

    @BindView(R.id.et_pwd_name)
    TextView et_pwd_name;
    @BindView(R.id.tv_pwd)
    TextView tv_pwd;
    @BindView(R.id.btn_create_pwd)
    View btn_create_pwd;
    @BindView(R.id.btn_copy)
    View btn_copy;
    @BindView(R.id.btn_forward_password)
    View btn_forward_password;
    @BindView(R.id.container_pwd)
    View container_pwd;
    @BindView(R.id.container_effective_and_failure_time)
    View container_effective_and_failure_time;
    @BindView(R.id.iv_permanent)
    ImageView iv_permanent;
    @BindView(R.id.tv_effective_time)
    TextView tv_effective_time;
    @BindView(R.id.tv_failure_time)
    TextView tv_failure_time;
    /**
     * Toggled by the checkbox. It decides whether the code is created with no range or with the
     * range from effectiveTime to failureTime.
     */
    private boolean permanent = true;
    /**
     * Effective times are truncated to the start of their second, and failure times are pushed to
     * the last millisecond of theirs.
     */
    private Date effectiveTime;
    private Date failureTime;

    @OnClick({R.id.btn_create_pwd, R.id.btn_copy, R.id.btn_forward_password, R.id.iv_permanent,
            R.id.container_effective_time, R.id.container_failure_time})
    public void onClick(View v) {
        if (ttLock == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_create_pwd: {
                // The name is checked before the code dialog opens. The dialog limits input to 9
                // numeric characters.
                final String pwdName = et_pwd_name.getText().toString().trim();
                if (TextUtils.isEmpty(pwdName)) {
                    ToastUtils.show(R.string.empty_name);
                    return;
                }
                DialogUtils.showEditDialog(activity, ResUtils.getString(R.string.enter_custom_password), "", ResUtils.getString(R.string.hint_custom_password), 9, InputType.TYPE_CLASS_NUMBER, new ValueConsumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence value) {
                        final String password = value.toString();
                        // Input that NumberUtils.parseLong turns into a negative value is rejected
                        // first. The pattern then allows only 4 to 9 digits, so "0123" passes
                        // while "123" fails.
                        if (NumberUtils.parseLong(password, -1L) < 0) {
                            ToastUtils.show("Password format error");
                            return;
                        }
                        if (!RegexUtils.matches(Pattern.compile("^[0-9]{4,9}$"), password)) {
                            ToastUtils.show(R.string.password_length_must_between_4_9);
                            return;
                        }
                        // The mode and range are copied into finals when the code is entered, so
                        // changes to the fields while the lock call runs do not alter what is sent
                        // to the server.
                        final long et = effectiveTime.getTime();
                        final long ft = failureTime.getTime();
                        final boolean p = permanent;
                        CreateCustomPasscodeCallback callback = new CreateCustomPasscodeCallback() {
                            @Override
                            public void onCreateCustomPasscodeSuccess(String lockPassword) {
                                hideLoading();
                                tv_pwd.setText(lockPassword);
                                // Once creation succeeds, no further passcode can be created from
                                // this screen.
                                btn_create_pwd.setVisibility(View.GONE);
                                btn_copy.setVisibility(View.VISIBLE);
                                btn_forward_password.setVisibility(View.VISIBLE);
                                container_pwd.setVisibility(View.VISIBLE);

                                // The server's reply is ignored either way; the screen already
                                // shows the lock's result.
                                BaseResponseCallback<BaseResultYLJT> callback = new BaseResponseCallback<BaseResultYLJT>(TTDoorLockCreateCustomPasswordFragment.this) {
                                    @Override
                                    public void onSuccess(BaseResultYLJT response) {
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                    }
                                };
                                // password type reported to the server: 5 when permanent, 3 when time-limited
                                if (p) {
                                    // Even in the permanent case, the current range values are
                                    // sent along with the passcode.
                                    DeviceApi.addAuthPassword(device.clientEquipmentId, pwdName, lockPassword, 5, et, ft, callback);
                                } else {
                                    DeviceApi.addAuthPassword(device.clientEquipmentId, pwdName, lockPassword, 3, et, ft, callback);
                                }
                            }

                            @Override
                            public void onFail(LockError error) {
                                hideLoading();
                                ToastUtils.show(error.getDescription());
                            }
                        };
                        // Loading is shown only when a lock call actually starts, and both lock
                        // callbacks hide it.
                        if (p) {
                            showLoading();
                            ttLock.createPasscodeNow(password, callback);
                        } else {
                            // Equal times are rejected too. With the defaults, ft is one day and
                            // 999 ms after et, so this check passes until the user changes a time.
                            if (ft > et) {
                                showLoading();
                                ttLock.createCustomPasscode2(password, et, ft, callback);
                            } else {
                                ToastUtils.show(R.string.failure_time_must_greater_than_effective_time);
                            }
                        }
                    }
                });
            }
            break;
            case R.id.btn_copy: {
                // Copies whatever tv_pwd holds, which is the lock's passcode; the button is hidden
                // until creation succeeds.
                ClipboardUtils.copyToClipboard(activity, tv_pwd.getText());
                ToastUtils.show(R.string.copy_success);
            }
            break;
            case R.id.btn_forward_password: {
                // Forwards the text currently shown, which is the lock's passcode, together with
                // the device.
                DoorLockForwardPasswordActivity.start(activity, tv_pwd.getText().toString(), device);
            }
            break;
            case R.id.iv_permanent: {
                // Only the range's visibility and the checkbox image change. The chosen times are
                // kept for when the range is shown again.
                permanent = !permanent;
                container_effective_and_failure_time.setVisibility(permanent ? View.GONE : View.VISIBLE);
                iv_permanent.setImageResource(permanent ? R.mipmap.ic_checkbox_checked : R.mipmap.ic_checkbox_unchecked);
            }
            break;
            case R.id.container_effective_time: {
                // The keyboard opened by the name field is closed before the picker appears.
                KeyboardUtils.hideSoftInput(activity);
                
                // Choices are bounded from the current moment to the same moment 15 years ahead.
                Calendar maxCalendar = Calendar.getInstance();
                maxCalendar.add(Calendar.YEAR, 15);
                DialogUtils.showDateTimePicker(activity, System.currentTimeMillis(), maxCalendar.getTimeInMillis(), new ValueConsumer<Date>() {
                    @Override
                    public void accept(Date value) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(value);
                        // Zeroing milliseconds matches the default effective time, so the range
                        // starts on a whole second.
                        c.set(Calendar.MILLISECOND, 0);
                        effectiveTime = c.getTime();
                        tv_effective_time.setText(TimeUtils.formatDateWithPattern(effectiveTime, "yyyy-MM-dd HH:mm:ss"));
                    }
                });
            }
            break;
            case R.id.container_failure_time: {
                KeyboardUtils.hideSoftInput(activity);
                
                Calendar maxCalendar = Calendar.getInstance();
                maxCalendar.add(Calendar.YEAR, 15);
                DialogUtils.showDateTimePicker(activity, System.currentTimeMillis(), maxCalendar.getTimeInMillis(), new ValueConsumer<Date>() {
                    @Override
                    public void accept(Date value) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(value);
                        // Setting 999 ms means a failure time picked in the same second as the
                        // effective time still passes the ft > et check, because it lands .999 s
                        // after it.
                        c.set(Calendar.MILLISECOND, 999);
                        failureTime = c.getTime();
                        tv_failure_time.setText(TimeUtils.formatDateWithPattern(failureTime, "yyyy-MM-dd HH:mm:ss"));
                    }
                });
            }
            break;
        }
    }

}
