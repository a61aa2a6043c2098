/*
 * Second step, which collects the SSID and password the camera should join. Once location
 * permission is granted, it pre-fills the SSID from the phone's current Wi-Fi. The switch button
 * opens a Wi-Fi list under request 18, and the SSID picked there replaces the field. Next sends
 * the values and the room id to the QR code step under request 14; an OK result from that chain
 * finishes this screen with OK as well.
 */
package com.torvarix.smarthome.activity.tscamera;

import org.hg.library.util.IntentExtras;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.activity.camera.WifiListActivity;
import com.karumi.dexter.PermissionRequests;

import org.hg.library.util.WifiUtils;

/**
 * TS摄像机扫码添加：输入wifi名称和密码
 */

public class AddTSCameraByQRCodeActivity2 extends BaseActivity {

    public static void start(Activity activity, long roomId, int requestCode) {
        Intent intent = new Intent(activity, AddTSCameraByQRCodeActivity2.class);
        intent.putExtra("roomId", roomId);
        activity.startActivityForResult(intent, requestCode);
    }

    private long roomId;

    @BindView(R.id.et_wifi_ssid)
    EditText et_wifi_ssid;

    @BindView(R.id.et_wifi_password)
    EditText et_wifi_password;

    /**
     * Starts false, so the password is hidden until the eye icon is tapped.
     */
    private boolean passwordVisible = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_tscamera_by_qr_code_2;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.confirm_add_wifi_camera_3);
        roomId = extraLong("roomId", -1);

        // The SSID is filled in only when every requested location permission is granted;
        // otherwise the user types it in.
        PermissionRequests.requestLocation(current, new PermissionRequests.Callback() {
            @Override
            public void onResult(boolean allPermissionsGranted) {
                if (allPermissionsGranted) {
                    et_wifi_ssid.setText(WifiUtils.getSsid(current));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // 14 is the chain of later steps, which reports final success; 18 is the Wi-Fi list, which
        // returns a chosen SSID.
        switch (requestCode) {
            case 14:
                setResult(RESULT_OK);
                finish();
                break;
            case 18:
                String wifiSsid = IntentExtras.getString(data, "wifiSsid", null);
                // An empty or missing SSID leaves whatever text the field already has.
                if (!TextUtils.isEmpty(wifiSsid)) {
                    et_wifi_ssid.setText(wifiSsid);
                }
                break;
        }
    }

    @OnClick({R.id.btn_next, R.id.btn_switch_wifi, R.id.iv_show_password})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                //下一步：用输入的wifi信息生成配网二维码
                String ssid = et_wifi_ssid.getText().toString().trim();
                // Only the SSID is trimmed; the password keeps leading and trailing spaces as part
                // of its value. Neither value is checked for being empty here.
                String password = et_wifi_password.getText().toString();
                AddTSCameraByQRCodeActivity3.start(current, ssid, password, roomId, 14);
                break;
            case R.id.btn_switch_wifi:
                WifiListActivity.startForResult(current, 18);
                break;
            case R.id.iv_show_password:
                passwordVisible = !passwordVisible;
                // Switches between the visible-password and password variations of the text class.
                et_wifi_password.setInputType(passwordVisible ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Puts the cursor back at the end of the text after the input type changes.
                et_wifi_password.setSelection(et_wifi_password.length());
                break;
        }
    }
}
