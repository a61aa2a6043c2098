/*
 * Lets the user view and edit a camera's FTP upload settings through a DeviceSession borrowed from
 * CameraSettingsActivity.cameraHandle. initViews registers cameraListener, asks the camera for its
 * current FTP info and shows default values until onFtpInfo arrives and fills the form again. The
 * save button and the test button both send the form with setFtpInfo, and testPending tells
 * onSetFtpInfoResult which one asked. After a save it finishes; after a test request it starts
 * testFtp, whose answer comes back in onFtpTestResult. onDestroy removes the listener from the
 * shared session.
 */
package com.torvarix.smarthome.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.DeviceBean;
import com.p2p.MSG_GET_FTP_INFO_RESP;

import org.hg.library.camera.DeviceSession;
import org.hg.library.util.ToastUtils;

/**
 * 摄像机 FTP 信息设置
 */
public class CameraFTPSettingsActivity extends BaseActivity {

    private DeviceBean device;

    /**
     * Shared session taken from CameraSettingsActivity; this screen only adds and removes its own
     * callback on it.
     */
    private DeviceSession camera;

    // set when the FTP info is saved only to run a connection test afterwards
    private boolean testPending;

    @BindView(R.id.et_camera_ftp_server)
    EditText et_camera_ftp_server;

    @BindView(R.id.et_camera_ftp_port)
    EditText et_camera_ftp_port;

    @BindView(R.id.et_camera_ftp_username)
    EditText et_camera_ftp_username;

    @BindView(R.id.et_camera_ftp_password)
    EditText et_camera_ftp_password;

    @BindView(R.id.et_camera_ftp_upload_path)
    EditText et_camera_ftp_upload_path;

    @BindView(R.id.btn_test_ftp)
    View btn_test_ftp;

    /**
     * Last FTP info the camera reported, null until onFtpInfo runs; its mode is sent back
     * unchanged with every save.
     */
    private MSG_GET_FTP_INFO_RESP ftpInfo;

    /**
     * Every camera reply for this screen comes through this listener. It is registered in
     * initViews and removed in onDestroy.
     */
    private DeviceSession.PlaybackCallback cameraListener = new DeviceSession.PlaybackCallback() {

        @Override
        public void onFtpInfo(MSG_GET_FTP_INFO_RESP info) {
            hideLoading();
            // The right-hand save button gets its icon only after the camera's current settings
            // have arrived.
            setRightButtonImage(R.mipmap.ic_ok_16dp);
            // ftpInfo must be assigned before showFtpInfo, which fills the form from it.
            ftpInfo = info;
            showFtpInfo();
        }

        @Override
        public void onSetFtpInfoResult(boolean isSuccessful) {
            hideLoading();
            if (isSuccessful) {
                if (testPending) {
                    // Loading is shown again because the test is a second round trip, answered in
                    // onFtpTestResult.
                    showLoading();
                    camera.testFtp();
                } else {
                    finish();
                }
            } else {
                ToastUtils.show(R.string.save_ftp_info_failed);
            }
        }

        @Override
        public void onFtpTestResult(boolean isSuccessful) {
            hideLoading();
            ToastUtils.show(isSuccessful ? R.string.ftp_test_success : R.string.ftp_test_failed);
        }

    };

    public static void start(Activity context, DeviceBean device) {
        Intent intent = new Intent(context, CameraFTPSettingsActivity.class);
        intent.putExtra("bean", device);
        context.startActivity(intent);
    }

    /**
     * With no info received, the form shows defaults: an empty server, port 21 and upload path
     * "./". The test button is made visible only when real info is present.
     */
    private void showFtpInfo() {
        if (ftpInfo != null) {
            btn_test_ftp.setVisibility(View.VISIBLE);
            et_camera_ftp_server.setText(ftpInfo.getFTPSvr());
            et_camera_ftp_port.setText(String.valueOf(ftpInfo.getnPort()));
            et_camera_ftp_username.setText(ftpInfo.getUser());
            et_camera_ftp_password.setText(ftpInfo.getPwd());
            et_camera_ftp_upload_path.setText(ftpInfo.getDir());
        } else {
            et_camera_ftp_server.setText("");
            et_camera_ftp_port.setText("21");
            et_camera_ftp_username.setText("");
            et_camera_ftp_password.setText("");
            et_camera_ftp_upload_path.setText("./");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_ftp_settings;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.ftp_settings);
        // Stays hidden until showFtpInfo finds received info.
        btn_test_ftp.setVisibility(View.GONE);

        device = (DeviceBean) extraSerializable("bean");
        camera = CameraSettingsActivity.cameraHandle;
        camera.addCallback(cameraListener);

        // The request is answered asynchronously. The showFtpInfo call right after it normally
        // sees ftpInfo still null, so it shows the defaults until the reply arrives.
        showLoading();
        camera.requestFtpInfo();

        showFtpInfo();
    }

    @Override
    protected void onRightButtonClick() {
        // The password is not trimmed, so its leading and trailing spaces are kept. A port that
        // will not parse, such as "" or "abc", shows a toast and sends nothing.
        String server = et_camera_ftp_server.getText().toString().trim();
        int port;
        try {
            port = Integer.parseInt(et_camera_ftp_port.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtils.show(R.string.save_ftp_info_failed);
            return;
        }
        String username = et_camera_ftp_username.getText().toString().trim();
        String password = et_camera_ftp_password.getText().toString();
        String path = et_camera_ftp_upload_path.getText().toString().trim();

        // Clearing the flag makes a successful save close the screen instead of starting a test.
        testPending = false;
        showLoading();
        camera.setFtpInfo(server, port, username, password, path, ftpInfo.getnMode(), 0);
    }

    @OnClick({R.id.btn_test_ftp})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_test_ftp:
                String server = et_camera_ftp_server.getText().toString().trim();
                int port;
                try {
                    port = Integer.parseInt(et_camera_ftp_port.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtils.show(R.string.ftp_test_failed);
                    return;
                }
                String username = et_camera_ftp_username.getText().toString().trim();
                String password = et_camera_ftp_password.getText().toString();
                String path = et_camera_ftp_upload_path.getText().toString().trim();

                // The test first stores the current form on the camera; the test itself starts in
                // onSetFtpInfoResult once the save succeeds.
                testPending = true;
                showLoading();
                camera.setFtpInfo(server, port, username, password, path, ftpInfo.getnMode(), 0);
                break;
            default:

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches from the shared session so it stops calling back into this destroyed activity.
        camera.removeCallback(cameraListener);
        super.onDestroy();
    }
}
