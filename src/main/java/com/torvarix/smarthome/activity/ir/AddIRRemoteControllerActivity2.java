/*
 * Wi-Fi step of the infrared remote setup: it collects the network name and password and passes
 * them to AddIRRemoteControllerActivity3. The type label, model and room id it received are passed
 * along with them. The SSID field is filled from the current connection once location permission
 * is granted, and can be replaced by a pick from WifiListActivity (request code 18). The next
 * screen is started with request code 14, and its RESULT_OK is passed back upward as this screen
 * finishes.
 */
package com.torvarix.smarthome.activity.ir;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.camera.WifiListActivity;
import com.karumi.dexter.PermissionRequests;

import org.hg.library.util.WifiUtils;

public class AddIRRemoteControllerActivity2 extends com.torvarix.smarthome.activity.BaseActivity {

    @BindView(R.id.et_wifi_ssid)
    EditText et_wifi_ssid;
    @BindView(R.id.et_wifi_password)
    EditText et_wifi_password;

    /**
     * True while the password is shown as plain text; it starts hidden and flips on each tap of
     * the eye icon.
     */
    private boolean showPassword = false;
    private long roomId;
    private int model;

    public static void start(Activity activity, String type, int model, long roomId, int requestCode) {
        Intent intent = new Intent(activity, AddIRRemoteControllerActivity2.class);
        intent.putExtra("type", type);
        intent.putExtra("model", model);
        intent.putExtra("roomId", roomId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_ir_remote_controller_2;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.add_device);
        model = extraInt("model", -1);
        roomId = extraLong("roomId", -1);

        // The SSID is read only after location permission is granted, because Android needs that
        // permission to report it; if refused, the field stays empty for the user to type in or
        // pick.
        PermissionRequests.requestLocation(current, new PermissionRequests.Callback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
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
        switch (requestCode) {
            case 14:
                setResult(RESULT_OK);
                finish();
                break;
            case 18:
                // The network picked in WifiListActivity; an empty or missing value keeps what is
                // already in the field.
                String wifiSsid = getExtra(data, "wifiSsid");
                if (!TextUtils.isEmpty(wifiSsid)) {
                    et_wifi_ssid.setText(wifiSsid);
                }
                break;
        }
    }

    @OnClick({R.id.iv_show_password, R.id.btn_switch_wifi, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_show_password:
                showPassword = !showPassword;
                //显示或者隐藏密码：TYPE_TEXT_VARIATION_VISIBLE_PASSWORD / TYPE_TEXT_VARIATION_PASSWORD
                if (showPassword) {
                    et_wifi_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_wifi_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Puts the cursor back at the end of the text after the input type changes.
                et_wifi_password.setSelection(et_wifi_password.length());
                break;
            case R.id.btn_switch_wifi:
                WifiListActivity.startForResult(current, 18);
                break;
            case R.id.btn_next:
                // The SSID is trimmed, but the password is sent as typed, since spaces can belong
                // to a Wi-Fi password. An empty SSID is not checked here;
                // AddIRRemoteControllerActivity3 rejects it for most models.
                String ssid = et_wifi_ssid.getText().toString().trim();
                String password = et_wifi_password.getText().toString();
                AddIRRemoteControllerActivity3.startWithWifi(current, ssid, password, extraString("type", ""), model, roomId, 14);
                break;
        }
    }
}
