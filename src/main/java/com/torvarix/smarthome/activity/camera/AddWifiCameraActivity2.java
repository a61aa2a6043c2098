/*
 * Second step of the Wi-Fi camera add flow, where the user enters a camera name, device id, user
 * name and password. The device id field is prefilled from the launch intent. Next reads all four
 * fields and starts AddWifiCameraActivity3 with them and the room id. An OK result from a later
 * screen is passed back to the caller and closes this one.
 */
package com.torvarix.smarthome.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;

public class AddWifiCameraActivity2 extends BaseActivity {

  @BindView(R.id.et_camera_name) EditText et_camera_name;
  @BindView(R.id.et_camera_did) EditText et_camera_did;
  @BindView(R.id.et_camera_username) EditText et_camera_username;
  @BindView(R.id.et_camera_password) EditText et_camera_password;

  private long roomId;

  public static void start(Activity activity, String did, long roomId, int rc) {
    Intent intent = new Intent(activity, AddWifiCameraActivity2.class);
    intent.putExtra("did", did);
    intent.putExtra("roomId", roomId);
    activity.startActivityForResult(intent, rc);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_add_wifi_camera_2;
  }

  @Override
  protected void initViews() {
    setTitle(R.string.add_camera);

    String did = extraString("did", null);
    roomId = extraLong("roomId", -1L);

    // With no device id there is nothing to prefill, so the screen closes at once without setting
    // a result.
    if (TextUtils.isEmpty(did)) {
      finish();
      return;
    }

    et_camera_did.setText(did);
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
        String cameraName = et_camera_name.getText().toString().trim();
        // The id sent on is whatever the field holds at the moment of the tap, so an edit by the
        // user replaces the id from the intent.
        String cameraDid = et_camera_did.getText().toString().trim();
        String cameraUsername = et_camera_username.getText().toString().trim();
        // Unlike the other three fields, the password is not trimmed, so leading or trailing
        // spaces remain part of it.
        String cameraPassword = et_camera_password.getText().toString();
        AddWifiCameraActivity3.start(current, cameraName, cameraDid, cameraUsername, cameraPassword, roomId, 14);
        break;
    }
  }
}
