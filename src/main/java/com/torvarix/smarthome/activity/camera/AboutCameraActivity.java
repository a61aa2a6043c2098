/*
 * Shows a camera's firmware and API version. On start it registers a callback on the shared camera
 * session, asks the camera for its version, and shows blank fields under a loading indicator. When
 * the version reply arrives, the callback stores it, hides the loading and fills the two text
 * views. The callback is removed on destroy.
 */
package com.torvarix.smarthome.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.DeviceBean;
import com.p2p.MSG_GET_DEVICE_VERSION_RESP;

import org.hg.library.camera.DeviceSession;

public class AboutCameraActivity extends BaseActivity {

    public static void start(Activity context, DeviceBean bean) {
        Intent intent = new Intent(context, AboutCameraActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    private DeviceSession camera;
    private DeviceBean deviceBean;
    @BindView(R.id.tv_camera_firmware_version)
    TextView tv_camera_firmware_version;

    @BindView(R.id.tv_camera_api_version)
    TextView tv_camera_api_version;

    private MSG_GET_DEVICE_VERSION_RESP versionResp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_camera;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.about_camera);
        deviceBean = (DeviceBean) extraSerializable("bean");
        // Relies on CameraSettingsActivity having set its static cameraHandle before this screen
        // opens; this screen never closes that session.
        camera = CameraSettingsActivity.cameraHandle;
        camera.addCallback(versionListener);
        showLoading();
        // The callback is registered before the query, so a fast reply is not missed.
        camera.queryVersion();
        showVersion();
    }

    @Override
    protected void onDestroy() {
        camera.removeCallback(versionListener);
        super.onDestroy();
    }

    private void showVersion() {

        // Null until the first reply, so both fields show empty text until then.
        if (null != versionResp) {
            tv_camera_firmware_version.setText(versionResp.getFwddnsVer());
            tv_camera_api_version.setText(versionResp.getAPIVer());

        } else {
            tv_camera_firmware_version.setText("");
            tv_camera_api_version.setText("");

        }


    }

    private DeviceSession.PlaybackCallback versionListener = new DeviceSession.PlaybackCallback() {

        @Override
        public void onVersionReceived(MSG_GET_DEVICE_VERSION_RESP resp) {
            hideLoading();
            versionResp = resp;
            showVersion();
        }

    };

}
