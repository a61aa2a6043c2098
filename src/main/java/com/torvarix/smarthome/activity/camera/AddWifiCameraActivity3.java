/*
 * Third step, where the user chooses the Wi-Fi network and password for the camera. Once location
 * permission is granted, it fills the SSID with the phone's current network. The switch button
 * opens WifiListActivity, and its result replaces the SSID. Next combines the camera details from
 * the launch intent with the typed Wi-Fi credentials and starts AddWifiCameraActivity5. An OK
 * result for request code 14 closes this screen with RESULT_OK; code 18 brings back a chosen SSID.
 */
package com.torvarix.smarthome.activity.camera;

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
import com.karumi.dexter.PermissionRequests;

import org.hg.library.util.WifiUtils;

public class AddWifiCameraActivity3 extends BaseActivity {

  @BindView(R.id.et_wifi_ssid) EditText et_wifi_ssid;
  @BindView(R.id.et_wifi_password) EditText et_wifi_password;

  /**
   * Whether the password is shown as clear text; it starts hidden and each tap on the eye icon
   * flips it.
   */
  private boolean passwordVisible = false;
  private long roomId;


  public static void start(Activity activity, String cameraName, String deviceDid, String cameraUsername, String cameraPassword, long roomId, int rc) {
    Intent intent = new Intent(activity, AddWifiCameraActivity3.class);
    intent.putExtra("cameraName", cameraName);
    intent.putExtra("did", deviceDid);
    intent.putExtra("cameraUsername", cameraUsername);
    intent.putExtra("cameraPassword", cameraPassword);
    intent.putExtra("roomId", roomId);
    activity.startActivityForResult(intent, rc);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_add_wifi_camera_3;
  }

  @Override
  protected void initViews() {
    setTitle(R.string.confirm_add_wifi_camera_3);

    roomId = extraLong("roomId", -1L);

    // The SSID is filled only if permission is granted, because reading the current network name
    // needs location access on Android; otherwise the field stays empty for the user to type or
    // pick.
    PermissionRequests.requestLocation(current, new PermissionRequests.Callback() {
      @Override
      public void onResult(boolean granted) {
        if (granted) {
          String ssid = WifiUtils.getSsid(current);
          et_wifi_ssid.setText(ssid);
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
        // A missing or empty name from the list leaves the current SSID unchanged.
        String ssid = IntentExtras.getString(data, "wifiSsid", null);
        if (!TextUtils.isEmpty(ssid)) {
          et_wifi_ssid.setText(ssid);
        }
        break;
    }
  }

  @OnClick({R.id.btn_next, R.id.btn_switch_wifi, R.id.iv_show_password})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_next:
        // The camera details are read again from this screen's own intent when Next is tapped, not
        // kept in fields.
        String cameraName = extraString("cameraName", null);
        String deviceDid = extraString("did", null);
        String cameraUsername = extraString("cameraUsername", null);
        String cameraPassword = extraString("cameraPassword", null);
        // The SSID is trimmed but the Wi-Fi password is not, so spaces inside or around the
        // password are sent as typed.
        String ssid = et_wifi_ssid.getText().toString().trim();
        String password = et_wifi_password.getText().toString();
        AddWifiCameraActivity5.start(current, cameraName, deviceDid, cameraUsername, cameraPassword, ssid, password, roomId, 14);
        break;
      case R.id.btn_switch_wifi:
        WifiListActivity.startForResult(current, 18);
        break;
      case R.id.iv_show_password:
        // Example: the first tap turns false into true and shows the text with the
        // visible-password variation; the next tap sets the plain password variation again.
        passwordVisible = !passwordVisible;
        et_wifi_password.setInputType(passwordVisible ?
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT
                : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // Changing the input type resets the caret, so it is moved back to the end of the current
        // text.
        et_wifi_password.setSelection(et_wifi_password.length());
        break;
    }
  }
}
