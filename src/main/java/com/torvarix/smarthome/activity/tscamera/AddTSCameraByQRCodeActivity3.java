/*
 * Third step, which draws a Wi-Fi setup QR code for the camera to scan. The code is built from the
 * SSID and password passed in, the logged-in user's id used as uid, and a flag for whether the
 * locale is Chinese. Next opens the final step with the same uid and room id under request 14, and
 * an OK result from it is passed back up by finishing with OK.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.config.AppPreferences;
import com.ixretro.play.HGTSCameraObj;

import org.hg.library.base.BaseApplication;
import org.hg.library.util.ViewUtils;
import org.hg.zxingqrcodescanner.QRCodeEncoder;

/**
 * TS摄像机扫码添加第3步：显示配网二维码
 */

public class AddTSCameraByQRCodeActivity3 extends BaseActivity {

    public static void start(Activity activity, String wifiSsid, String wifiPassword, long roomId, int requestCode) {
        Intent intent = new Intent(activity, AddTSCameraByQRCodeActivity3.class);
        intent.putExtra("wifiSsid", wifiSsid);
        intent.putExtra("wifiPassword", wifiPassword);
        intent.putExtra("roomId", roomId);
        activity.startActivityForResult(intent, requestCode);
    }

    private long roomId;
    /**
     * The login user's id as a string; it is encoded in the QR code and also handed to the final
     * step, so both use the same value.
     */
    private String uid;

    @BindView(R.id.iv_qr_code)
    ImageView iv_qr_code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_tscamera_by_qr_code_3;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.title_camera_scan_qr_code);
        // Missing extras give null, and the value is passed on to the encoder as it is.
        String ssid = extraString("wifiSsid", null);
        String password = extraString("wifiPassword", null);
        roomId = extraLong("roomId", -1);
        uid = String.valueOf(AppPreferences.getLoginUser().id);
        // The bitmap side is 128 dp converted to pixels, for example 384 px on a screen with a
        // density of 3.
        Bitmap bitmap = QRCodeEncoder.createQRCodeBitmap(HGTSCameraObj.getWiFiQRCode(ssid, password, uid, BaseApplication.isChineseLocale()), null, ViewUtils.dp2px(current, 128.0F));
        iv_qr_code.setImageBitmap(bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK keeps the QR code on screen so the camera can scan it again.
        if (resultCode != RESULT_OK) {
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @OnClick({R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                //扫码之后，开始设置到客户端，获取channel
                AddTSCameraByQRCodeActivity4.start(current, uid, roomId, 14);
                break;
        }
    }
}
