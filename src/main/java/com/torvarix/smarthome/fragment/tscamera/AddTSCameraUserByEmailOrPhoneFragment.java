/*
 * Lets the user share a camera with another account by typing an email address or phone number.
 * The device comes in through the fragment arguments, and the share button sends the trimmed input
 * to the server. On success the hosting activity closes with RESULT_OK. On failure the loading
 * indicator is dismissed and the server message is shown, so the user can edit the input and
 * retry.
 */
package com.torvarix.smarthome.fragment.tscamera;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.fragment.BaseTitleFragment;

import org.hg.library.util.IntentExtras;
import org.hg.library.util.ToastUtils;

public class AddTSCameraUserByEmailOrPhoneFragment extends BaseTitleFragment {
    private DeviceBean device;

    /**
     * Stores the device under the "bean" key, which initViews reads back from the same key.
     */
    public static AddTSCameraUserByEmailOrPhoneFragment newInstance(DeviceBean device) {
        AddTSCameraUserByEmailOrPhoneFragment fragment = new AddTSCameraUserByEmailOrPhoneFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", device);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_tscamera_user_by_email_or_phone;
    }

    @Override
    protected void initViews() {
        device = (DeviceBean) IntentExtras.getSerializable(getArguments(), "bean");
    }

    @BindView(R.id.et_email)
    EditText et_email;

    @OnClick({R.id.btn_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share: {
                // Input that is only whitespace trims to empty and is rejected before any request
                // is made.
                String email = et_email.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    ToastUtils.show(R.string.empty_email);
                    return;
                }
                showLoading();
                // On success the loading indicator is left up and the activity is finished
                // instead.
                DeviceApi.addPhoneOrEmailAuth(device.clientEquipmentId, null, email, new BaseResponseCallback<BaseResultYLJT>(this) {
                    @Override
                    public void onSuccess(BaseResultYLJT response) {
                        ToastUtils.show(R.string.share_device_success);
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        hideLoading();
                        ToastUtils.show(msg);
                    }
                });
            }
            break;
        }
    }
}
