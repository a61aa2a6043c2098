/*
 * Sends a door lock's password to a phone number or an email address. newInstance stores the mode,
 * device key and device in the arguments. initViews reads them back and hides the unused input; in
 * phone mode it fills the area-code list from a bundled asset and then asks the server for its own
 * list. Tapping the zone label opens a picker over that list. Tapping send checks the input,
 * builds the account string and passes it to sendPassword, which calls the device API behind the
 * loading dialog and closes the activity with RESULT_OK on success.
 */
package com.torvarix.smarthome.fragment.doorlock;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.api.AccountApi;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.PhoneAreaBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.fragment.BaseTitleFragment;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.hg.library.base.BaseApplication;
import org.hg.library.dialog.SingleChoiceDialog;
import org.hg.library.util.FileUtils;
import org.hg.library.util.IntentExtras;
import org.hg.library.util.JsonUtils;
import org.hg.library.util.ToastUtils;

public class DoorLockForwardPasswordFragment extends BaseTitleFragment {
    /**
     * Mode values stored under the "type" argument; any other value makes initViews and the send
     * click throw InvalidParameterException.
     */
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_EMAIL = 1;
    @BindView(R.id.container_phone)
    View container_phone;
    @BindView(R.id.tv_zone)
    TextView tv_zone;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_email)
    EditText et_email;
    private int type;
    private String deviceKey;
    private DeviceBean device;
    /**
     * Filled by initPhoneZones; the picker indexes straight into it, so row order must match this
     * list's order.
     */
    private List<PhoneAreaBean> zones = new ArrayList<>();
    /**
     * Set to the locale's default entry in initPhoneZones and changed by the zone picker; its code
     * is the prefix of the phone number on send.
     */
    private PhoneAreaBean selectedZone;

    public static DoorLockForwardPasswordFragment newInstance(int type, String deviceKey, DeviceBean device) {
        DoorLockForwardPasswordFragment fragment = new DoorLockForwardPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("deviceKey", deviceKey);
        bundle.putSerializable("bean", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_door_lock_forward_password;
    }

    @Override
    protected void initViews() {
        // A missing type falls back to phone mode, and a missing deviceKey becomes null.
        type = IntentExtras.getInt(getArguments(), "type", TYPE_PHONE);
        deviceKey = IntentExtras.getString(getArguments(), "deviceKey", null);
        device = (DeviceBean) IntentExtras.getSerializable(getArguments(), "bean");
        if (type == TYPE_PHONE) {
            et_email.setVisibility(View.GONE);
            initPhoneZones();
        } else {
            if (type != TYPE_EMAIL) {
                throw new InvalidParameterException();
            }
            container_phone.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_zone, R.id.btn_send})
    public void onClick(View view) {
        String text;
        switch (view.getId()) {
            case R.id.tv_zone:
                // Each zone's toString becomes one picker row in list order, so the chosen index
                // maps straight back into zones.
                List<String> items = new ArrayList();
                for (PhoneAreaBean bean : zones) {
                    items.add(bean.toString());
                }
                SingleChoiceDialog picker = new SingleChoiceDialog(activity, items, new SingleChoiceDialog.ChoiceListener() {
                    @Override
                    public void onChoice(SingleChoiceDialog picker, int index, String explain) {
                        selectedZone = zones.get(index);
                        tv_zone.setText(String.format("%s", selectedZone.phoneAreaCode));
                    }
                });
                picker.show();
                break;
            case R.id.btn_send:
                if (type == TYPE_PHONE) {
                    String phone = et_phone.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.show(R.string.empty_phone);
                        return;
                    }
                    // Any "@" marks the input as an email rather than a phone number; there is no
                    // other format check for phones here.
                    if (phone.contains("@")) {
                        ToastUtils.show(R.string.wrong_phone_format);
                        return;
                    }
                    // Joins the area code and the number with a hyphen, e.g. code "+1" and number
                    // "123456" give "+1-123456".
                    text = this.selectedZone.phoneAreaCode + "-" + phone;
                } else {
                    if (type != TYPE_EMAIL) {
                        throw new InvalidParameterException();
                    }
                    text = et_email.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        ToastUtils.show(R.string.empty_email);
                        return;
                    }
                    // The only email check is that an "@" appears somewhere in the text.
                    if (!text.contains("@")) {
                        ToastUtils.show(R.string.wrong_email_format);
                        return;
                    }
                }
                sendPassword(text);
                break;
            default:
                break;
        }
    }

    private void sendPassword(String account) {
        showLoading();
        // The request carries the logged-in user's id, the device's clientEquipmentId, the built
        // account string and deviceKey.
        DeviceApi.sendAuthPwdToPhoneOrEmail(AppPreferences.getLoginUser().id, device.clientEquipmentId, account, deviceKey, new BaseResponseCallback<BaseResultYLJT>(this) {
            @Override
            public void onSuccess(BaseResultYLJT response) {
                // The reply can arrive after the fragment is gone; returning early keeps it from
                // touching the dialog or the activity.
                if (DoorLockForwardPasswordFragment.this.isDestroyed()) {
                    return;
                }
                DoorLockForwardPasswordFragment.this.hideLoading();
                ToastUtils.show(R.string.send_success);
                // RESULT_OK tells the launching activity that the password was sent, just before
                // this screen closes.
                DoorLockForwardPasswordFragment.this.activity.setResult(Activity.RESULT_OK);
                DoorLockForwardPasswordFragment.this.activity.finish();
            }

            @Override
            public void onFailure(String e) {
                if (DoorLockForwardPasswordFragment.this.isDestroyed()) {
                    return;
                }
                DoorLockForwardPasswordFragment.this.hideLoading();
                ToastUtils.show(e);
            }
        });
    }

    // Loads the bundled area codes for the locale, then replaces them with the server's list.
    private void initPhoneZones() {
        String fileName;
        String defaultCode;
        // A Chinese locale uses the _cn asset with +86 preselected; every other locale uses the
        // _en asset with +1.
        if (BaseApplication.isChineseLocale()) {
            fileName = "PhoneZone_cn.txt";
            defaultCode = "+86";
        } else {
            fileName = "PhoneZone_en.txt";
            defaultCode = "+1";
        }

        String json = FileUtils.readAssetText(activity, fileName);
        zones.addAll(JsonUtils.fromJsonList(json, PhoneAreaBean.class));
        // The loop does not stop at the first match, so if the default code appears more than
        // once, the last matching entry is selected.
        for (int i = 0; i < zones.size(); i++) {
            PhoneAreaBean bean = zones.get(i);
            if (bean.phoneAreaCode.equals(defaultCode)) {
                this.selectedZone = bean;
            }
        }

        if (selectedZone != null) {
            tv_zone.setText(String.format("%s", selectedZone.phoneAreaCode));
        } else {
            // A default zone is required, so an asset without the default code ends here with a
            // NullPointerException.
            throw new NullPointerException();
        }

        AccountApi.getPhoneAreaCodes(new BaseResponseCallback<BaseResultYLJT<List<PhoneAreaBean>>>(this) {
            @Override
            public void onSuccess(BaseResultYLJT<List<PhoneAreaBean>> response) {
                // The server list replaces the bundled one in place; selectedZone keeps the entry
                // picked from the asset, and the label is left as is.
                DoorLockForwardPasswordFragment.this.zones.clear();
                DoorLockForwardPasswordFragment.this.zones.addAll(response.data);
            }

            @Override
            public void onFailure(String e) {
            }
        });
    }
}
