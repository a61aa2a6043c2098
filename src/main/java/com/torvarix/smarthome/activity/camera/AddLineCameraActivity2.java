/*
 * Second step of adding a wired camera. It shows the camera id from the intent in an editable
 * field, closing at once if the id is empty, next to fields for name, user name and password. The
 * next button passes all four values and the room id to the connection step. An OK result from
 * there is passed up and closes this screen.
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

/**
 * 添加摄像机
 */
public class AddLineCameraActivity2 extends BaseActivity {

    public static void start(Activity context, String did, long roomId, int requestCode) {
        Intent starter = new Intent(context, AddLineCameraActivity2.class);
        starter.putExtra("did", did);
        starter.putExtra("roomId", roomId);
        context.startActivityForResult(starter, requestCode);
    }

    private long roomId;
    @BindView(R.id.et_camera_name)
    EditText et_camera_name;
    @BindView(R.id.et_camera_did)
    EditText et_camera_did;
    @BindView(R.id.et_camera_username)
    EditText et_camera_username;
    @BindView(R.id.et_camera_password)
    EditText et_camera_password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_line_camera_2;
    }


    @Override
    protected void initViews() {
        setTitle(R.string.add_camera);
        // The id is only used to prefill the field; the user may edit it, and the edited value is
        // what gets sent on.
        String did = extraString("did", null);
        roomId = extraLong("roomId", -1L);
        if (TextUtils.isEmpty(did)) {
            finish();
        } else {
            et_camera_did.setText(did);
        }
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

    @OnClick(R.id.btn_next)
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            String cameraName = et_camera_name.getText().toString().trim();
            String cameraDid = et_camera_did.getText().toString().trim();
            String cameraUsername = et_camera_username.getText().toString().trim();
            // The password is sent exactly as typed, without trim, so leading or trailing spaces
            // stay part of it; the other three values are trimmed.
            String cameraPassword = et_camera_password.getText().toString();

            AddLineCameraActivity3.start(current, cameraName, cameraDid, cameraUsername, cameraPassword, roomId, 14);
        }
    }
}
