/*
 * Shows a QR code that lets another user be added to a camera. The first time the fragment becomes
 * visible, it asks the server for a key for the device passed in the arguments. It then wraps the
 * device id and that key in a JSON object behind a fixed prefix and renders the result into the
 * image view. The activity result is set to RESULT_OK once the code is shown, without finishing,
 * so the caller sees success when the user leaves.
 */
package com.torvarix.smarthome.fragment.tscamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.QRCodeKeyBean;
import com.torvarix.smarthome.bean.YLJTJsonObject;
import com.torvarix.smarthome.fragment.BaseTitleFragment;

import org.hg.library.util.ViewUtils;
import org.hg.library.util.IntentExtras;
import org.hg.library.util.JsonUtils;
import org.hg.library.util.ToastUtils;
import org.hg.zxingqrcodescanner.QRCodeEncoder;

public class AddTSCameraUserByQRCodeFragment extends BaseTitleFragment {
    private DeviceBean device;

    public static AddTSCameraUserByQRCodeFragment newInstance(DeviceBean device) {
        AddTSCameraUserByQRCodeFragment fragment = new AddTSCameraUserByQRCodeFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", device);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_tscamera_user_by_qr_code;
    }

    @Override
    protected void initViews() {
        device = (DeviceBean) IntentExtras.getSerializable(getArguments(), "bean");
    }

    /**
     * Runs once, on first visibility, so the key request fires only when this page is actually
     * shown.
     */
    @Override
    protected void onFirstVisible() {
        showLoading();
        DeviceApi.getClientEquipmentQrCodeKey(device.clientEquipmentId, new BaseResponseCallback<BaseResultYLJT<QRCodeKeyBean>>(this) {
            @Override
            public void onSuccess(BaseResultYLJT<QRCodeKeyBean> response) {
                hideLoading();
                YLJTJsonObject jsonObject = new YLJTJsonObject();
                jsonObject.dataType = 1;
                jsonObject.p1 = String.valueOf(device.clientEquipmentId);
                jsonObject.p2 = response.data.qrCodeKey;
                // QR payload: fixed prefix followed by the object as JSON
                Bitmap bitmap = QRCodeEncoder.createQRCodeBitmap("YLJT_JSON:" + JsonUtils.toJson(jsonObject), null, ViewUtils.dp2px(activity, 128.0F));
                // The code is drawn 128 dp square and converted to pixels, for example 384 px on a
                // screen with density 3.
                iv_qr_code.setImageBitmap(bitmap);
                activity.setResult(Activity.RESULT_OK);
            }

            @Override
            public void onFailure(String msg) {
                // A failure leaves the image empty and the activity result unset.
                ToastUtils.show(msg);
                hideLoading();
            }
        });
    }

    @BindView(R.id.iv_qr_code)
    ImageView iv_qr_code;
}
