/*
 * Shows a QR code built from the Wi-Fi network name and password, for the camera to scan. On Next
 * it starts AddWifiCameraActivity5 with the same camera and network details. All values arrive
 * through the launch intent and are held in fields, so Next forwards them unchanged. An OK result
 * from the next screen is passed back to the caller.
 */
package com.torvarix.smarthome.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;

import org.hg.library.util.ViewUtils;
import org.hg.zxingqrcodescanner.QRCodeEncoder;

public class AddWifiCameraActivity4 extends BaseActivity {

  @BindView(R.id.iv_qr_code) ImageView iv_qr_code;

  private String cameraName;
  private String did;
  private String wifiSsid;
  private String wifiPassword;
  private String cameraUsername;
  private String cameraPassword;
  private long roomId;

  public static void start(Activity activity, String cameraName, String did, String cameraUsername, String cameraPassword, String wifiSsid, String wifiPassword, long roomId, int rc) {
    Intent intent = new Intent(activity, AddWifiCameraActivity4.class);
    intent.putExtra("cameraName", cameraName);
    intent.putExtra("did", did);
    intent.putExtra("cameraUsername", cameraUsername);
    intent.putExtra("cameraPassword", cameraPassword);
    intent.putExtra("wifiSsid", wifiSsid);
    intent.putExtra("wifiPassword", wifiPassword);
    intent.putExtra("roomId", roomId);
    activity.startActivityForResult(intent, rc);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_add_wifi_camera_4;
  }

  @Override
  protected void initViews() {
    setTitle(R.string.title_camera_scan_qr_code);

    cameraName = extraString("cameraName", null);
    did = extraString("did", null);
    cameraUsername = extraString("cameraUsername", null);
    cameraPassword = extraString("cameraPassword", null);
    wifiSsid = extraString("wifiSsid", null);
    wifiPassword = extraString("wifiPassword", null);
    // -1 when the caller gave no room; forwarded as is.
    roomId = extraLong("roomId", -1L);

    // The encoded text is the fixed prefix, then the SSID, a newline, then the password; for
    // example, SSID "Home" and password "abc123" give the prefix followed by "Home\nabc123".
    // String concatenation writes a missing SSID or password as the text "null". The size is 128
    // dp converted to pixels, so the code keeps the same physical size at any screen density.
    Bitmap bitmap = QRCodeEncoder.createQRCodeBitmap("2F000" + wifiSsid + "\n" + wifiPassword, null, ViewUtils.dp2px(current, 128.0F));
    iv_qr_code.setImageBitmap(bitmap);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != RESULT_OK) {
      return;
    }
    setResult(RESULT_OK);
    finish();
  }

  @OnClick({R.id.btn_next})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_next:
        AddWifiCameraActivity5.start(current, cameraName, did, cameraUsername, cameraPassword, wifiSsid, wifiPassword, roomId, 14);
        break;
    }
  }
}
