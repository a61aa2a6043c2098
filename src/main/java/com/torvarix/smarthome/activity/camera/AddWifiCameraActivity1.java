/*
 * First screen of the Wi-Fi camera add flow. It reads the device id and room id from its launch
 * intent and closes with a toast when the id is empty. On Next it opens AddWifiCameraActivity2
 * with the same values. When a later screen returns RESULT_OK, this screen passes RESULT_OK to its
 * own caller and closes, so success travels back up the chain of screens.
 */
package com.torvarix.smarthome.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;

import org.hg.library.util.ToastUtils;

public class AddWifiCameraActivity1 extends BaseActivity {

  private String deviceDid;
  private long roomId;

  public static void start(Activity activity, String did, long roomId, int rc) {
    Intent intent = new Intent(activity, AddWifiCameraActivity1.class);
    intent.putExtra("did", did);
    intent.putExtra("roomId", roomId);
    activity.startActivityForResult(intent, rc);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_add_wifi_camera_1;
  }

  @Override
  protected void initViews() {
    setTitle(R.string.add_camera);

    deviceDid = extraString("did", null);
    // -1 means no room was given; the value is passed on unchanged, and the last screen skips room
    // binding for it.
    roomId = extraLong("roomId", -1L);

    if (TextUtils.isEmpty(deviceDid)) {
      ToastUtils.show(R.string.qr_code_dont_match);
      finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A non-OK result for any request code leaves this screen open, so the user can try again.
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
        AddWifiCameraActivity2.start(current, deviceDid, roomId, 14);
        break;
    }
  }
}
