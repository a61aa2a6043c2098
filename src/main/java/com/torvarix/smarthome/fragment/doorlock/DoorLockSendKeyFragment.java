/*
 * Lets the user send a door-lock key for one device to a recipient given by e-mail address or
 * phone number, plus a display name. In timed mode the user also picks a start and an end time.
 * Typing in the address field filters the list passed to setAuthList into tappable suggestion
 * rows. Each row can fill the field or delete every stored entry with that address. sendKey checks
 * the inputs, calls one of two DeviceApi methods, and on success finishes the host activity with
 * RESULT_OK.
 */
package com.torvarix.smarthome.fragment.doorlock;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.ContactsActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.fragment.BaseTitleFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.hg.library.ValueConsumer;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ToastUtils;

public class DoorLockSendKeyFragment extends BaseTitleFragment {
    /**
     * Mode value that shows the effective-time section and sends a time-limited key. Any other
     * value hides that section and takes the untimed branch in sendKey.
     */
    public static final int TYPE_TIMED = 1;
    public static final int TYPE_NORMAL = 2;
    @BindView(R.id.btn_contacts)
    View btn_contacts;
    @BindView(R.id.container_of_effective_time)
    View container_of_effective_time;
    @BindView(R.id.container_recipiant_history)
    ViewGroup container_recipiant_history;
    @BindView(R.id.et_email_or_phone)
    EditText et_email_or_phone;
    @BindView(R.id.et_recipient_name)
    EditText et_recipient_name;
    @BindView(R.id.tv_effective_time)
    TextView tv_effective_time;
    @BindView(R.id.tv_failure_time)
    TextView tv_failure_time;
    /**
     * Private copy of the entries given to setAuthList. It is the only source of suggestions, and
     * removeRecipient deletes from it.
     */
    private List<DeviceAuthBean> authList = new ArrayList<>();
    /**
     * Start of the key's validity window. initViews sets it to the current minute, and the date
     * picker replaces it.
     */
    private Date effectiveTime;
    /**
     * End of the validity window. It is only checked against effectiveTime when sendKey runs,
     * never when it is picked.
     */
    private Date failureTime;
    /**
     * Minute precision matches the zeroed seconds and milliseconds set in initViews.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Set only by newInstance, never from fragment arguments. Instances must therefore be created
     * through newInstance.
     */
    private int mode;
    private DeviceBean device;

    /**
     * Assigns device and mode straight onto the new instance before it is attached.
     */
    public static DoorLockSendKeyFragment newInstance(DeviceBean deviceBean, int mode) {
        DoorLockSendKeyFragment fragment = new DoorLockSendKeyFragment();
        fragment.device = deviceBean;
        fragment.mode = mode;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_door_lock_send_key;
    }

    /**
     * Needs bound views, because et_email_or_phone is null until binding. Setting the address text
     * fires the text watcher, which refreshes the suggestions.
     */
    public void fillRecipient(String phoneOrEmail, String name) {
        et_email_or_phone.setText(phoneOrEmail);
        et_recipient_name.setText(name);
    }

    /**
     * Copies the entries so later changes to the caller's list have no effect here. Safe to call
     * before the views exist, because updateRecipientHistory returns early while rootView is null.
     */
    public void setAuthList(List<DeviceAuthBean> authList) {
        this.authList.clear();
        this.authList.addAll(authList);
        updateRecipientHistory();
    }

    @Override
    protected void initViews() {
        container_of_effective_time.setVisibility(mode == TYPE_TIMED ? View.VISIBLE : View.GONE);
        // Suggestions start hidden; they appear only once the address field holds a prefix of some
        // stored entry.
        container_recipiant_history.setVisibility(View.GONE);
        et_email_or_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the programmatic setText from fillRecipient or
                // a tapped suggestion row.
                updateRecipientHistory();
            }
        });
        // Example: at 14:37:52.311 the start becomes 14:37:00.000 and the end 15:37:00.000.
        // Calendar.add rolls the date over, so 23:30 gives an end of 00:30 on the next day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        effectiveTime = calendar.getTime();
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        failureTime = calendar.getTime();

        // Only the e-mail hint is set and the contacts button is hidden, whatever the mode.
        et_email_or_phone.setHint(R.string.hint_email);
        btn_contacts.setVisibility(View.GONE);
        updateDateLabels();
    }

    /**
     * Checks run in order: address, then name, then (timed mode only) the window. The first
     * failure shows a toast and no request is made.
     */
    public void sendKey() {
        String emailOrPhone = et_email_or_phone.getText().toString().trim();
        String name = et_recipient_name.getText().toString().trim();
        if (TextUtils.isEmpty(emailOrPhone)) {
            ToastUtils.show(R.string.empty_recipient);
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.show(R.string.empty_recipient_name);
        } else {
            // input containing '@' is sent as e-mail, anything else as phone number
            String email = emailOrPhone.contains("@") ? emailOrPhone : null;
            String phoneNum = email == null ? emailOrPhone : null;
            BaseResponseCallback<BaseResultYLJT> callback = new BaseResponseCallback<BaseResultYLJT>(this) {
                @Override
                public void onSuccess(BaseResultYLJT baseResultYLJT) {

                    // The response can arrive after the fragment is gone, so the UI work is
                    // skipped in that case.
                    if (isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    ToastUtils.show(R.string.send_key_success);
                    // Reports success to the caller of the host activity and closes it.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }

                @Override
                public void onFailure(String msg) {

                    if (isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    ToastUtils.show(msg);
                }
            };
            if (mode == TYPE_TIMED) {
                long effectiveTimeStamp = effectiveTime.getTime();
                long failureTimeStamp = failureTime.getTime();
                // The comparison is strict, so equal times are rejected. For example, a start and
                // end of 10:00 both give the error toast.
                if (failureTimeStamp > effectiveTimeStamp) {
                    // The loading indicator is shown only when a request actually goes out; each
                    // callback branch hides it again.
                    showLoading();
                    DeviceApi.addNamedAuth(device.clientEquipmentId, name, phoneNum, email, effectiveTimeStamp, failureTimeStamp, callback);
                } else {
                    ToastUtils.show(R.string.failure_time_must_greater_than_effective_time);
                }
            } else {
                showLoading();
                DeviceApi.addAuthByPhoneOrEmail(device.clientEquipmentId, name, phoneNum, email, callback);
            }
        }
    }

    @OnClick({R.id.btn_contacts,
            R.id.container_effective_time,
            R.id.container_failure_time,
            R.id.btn_send_key
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_contacts: {
                ContactsActivity.start(activity, 20);
                break;
            }
            case R.id.container_effective_time: {
                // The picker opens at the current time, not at the stored effectiveTime. The
                // chosen date replaces the start and the labels are redrawn.
                DialogUtils.showDatePicker(activity, new Date(), new Date().getTime(), -1L, new ValueConsumer<Date>() {
                    @Override
                    public void accept(Date date) {
                        effectiveTime = date;
                        updateDateLabels();
                    }
                });
                break;
            }
            case R.id.container_failure_time: {
                // Same picker as for the start time. Nothing here stops an end time before the
                // start time; sendKey rejects that later.
                DialogUtils.showDatePicker(activity, new Date(), new Date().getTime(), -1L, new ValueConsumer<Date>() {
                    @Override
                    public void accept(Date date) {
                        failureTime = date;
                        updateDateLabels();
                    }
                });
                break;
            }
            case R.id.btn_send_key: {
                sendKey();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Removes every entry whose address equals the argument exactly (case-sensitive). The i--
     * re-checks the index that the next entry shifted into. Example: [A, A, B] becomes [A, B]
     * after i=0, and i returns to 0 to catch the second A. The rows are rebuilt before any server
     * call. Each delete request is sent with no callback, so nothing reports its result.
     */
    private void removeRecipient(String phoneOrEmail) {
        List<DeviceAuthBean> deleteList = new ArrayList<>();
        for (int i = 0; i < authList.size(); i++) {
            if (phoneOrEmail.equals(authList.get(i).getPhoneOrEmail())) {
                deleteList.add(authList.remove(i));
                i--;
            }
        }
        updateRecipientHistory();
        for (int i = 0; i < deleteList.size(); i++) {
            DeviceApi.deleteAuthAccountByType2(deleteList.get(i).clientEquipmentAccountId, null);
        }
    }

    /**
     * Both labels are redrawn together, so this also runs after either single date changes.
     */
    private void updateDateLabels() {
        tv_effective_time.setText(dateFormat.format(effectiveTime));
        tv_failure_time.setText(dateFormat.format(failureTime));
    }

    /**
     * Rebuilds the suggestion rows from authList for the current address text. The match is
     * case-insensitive because both sides are upper-cased.
     */
    private void updateRecipientHistory() {
        if (rootView == null) {
            return;
        }
        String key = et_email_or_phone.getText().toString().toUpperCase();
        if (TextUtils.isEmpty(key)) {
            container_recipiant_history.removeAllViews();
            container_recipiant_history.setVisibility(View.GONE);
            return;
        }
        // Works on a copy so that de-duplication never changes authList itself.
        List<DeviceAuthBean> authListCopy = new ArrayList<>(authList);
        // drop later entries that are empty or repeat an earlier address
        for (int i = 0; i < authListCopy.size(); i++) {
            String phoneOrEmailA = authListCopy.get(i).getPhoneOrEmail();
            for (int j = i + 1; j < authListCopy.size(); j++) {
                String phoneOrEmailB = authListCopy.get(j).getPhoneOrEmail();
                if (phoneOrEmailB == null || phoneOrEmailB.equals(phoneOrEmailA)) {
                    // Removing at j and then decrementing keeps j on the entry that moved into
                    // that slot. A null at index 0 is not removed here; the later null check skips
                    // it.
                    authListCopy.remove(j--);
                }
            }
        }
        List<String> histories = new ArrayList<>();
        for (int i = 0; i < authListCopy.size(); i++) {
            String phoneOrEmail = authListCopy.get(i).getPhoneOrEmail();
            if (phoneOrEmail == null) {
                continue;
            }
            String phoneOrEmailUpperCase = phoneOrEmail.toUpperCase();
            if (phoneOrEmailUpperCase.startsWith(key) && !key.equals(phoneOrEmailUpperCase)) {
                histories.add(phoneOrEmail);
            }
        }
        // Rows are never reused; all old views are removed and new holders are created on each
        // call.
        container_recipiant_history.removeAllViews();
        if (histories.size() == 0) {
            container_recipiant_history.setVisibility(View.GONE);
        } else {
            container_recipiant_history.setVisibility(View.VISIBLE);
            for (int i = 0; i < histories.size(); i++) {
                // The holder's constructor inflates its row and adds it to the container, so no
                // further add is needed here.
                new RecipientHistoryHolder(container_recipiant_history).bind(histories.get(i), i, histories.size());
            }
        }
    }

    /**
     * One suggestion row and its click handling. No list keeps a reference to it, so its view and
     * listener live only as long as the container holds the row.
     */
    private class RecipientHistoryHolder implements View.OnClickListener {
        View itemView;
        TextView textView;
        String phoneOrEmail;
        int count;
        int position;

        public RecipientHistoryHolder(ViewGroup parent) {
            // Inflated with attachToRoot false and then added by hand, so the row view itself is
            // what gets returned and stored.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_key_recipient_history, parent, false);
            parent.addView(itemView);
            textView = itemView.findViewById(R.id.tv_text);
            textView.setOnClickListener(this);
            itemView.findViewById(R.id.btn_delete).setOnClickListener(this);
        }

        private void refreshText() {
            textView.setText(phoneOrEmail);
        }

        private void bind(String phoneOrEmail, int position, int count) {
            this.phoneOrEmail = phoneOrEmail;
            this.position = position;
            this.count = count;
            refreshText();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_delete: {
                    // Deletes every stored entry with this address and rebuilds the rows, which
                    // discards this row's own view.
                    removeRecipient(phoneOrEmail);
                    break;
                }
                case R.id.tv_text: {
                    // Filling the field fires the watcher. The tapped address now equals the key
                    // exactly, so it drops out of the suggestions.
                    et_email_or_phone.setText(phoneOrEmail);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}
