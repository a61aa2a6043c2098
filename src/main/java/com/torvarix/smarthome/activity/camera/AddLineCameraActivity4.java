/*
 * Sets the WiFi network of a camera whose session was opened in an earlier step. The user picks a
 * network on a list screen, types a password and taps connect. The request is sent at once if the
 * session is connected; otherwise it is held as a pending action that the ready callback runs
 * after connecting. The result callback shows either a success dialog that closes the screen or a
 * failure toast.
 */
package com.torvarix.smarthome.activity.camera;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.p2p.SEP2P_RESULT_WIFI_INFO;

import org.hg.library.camera.CameraRegistry;
import org.hg.library.camera.DeviceSession;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

/**
 * 设置摄像机WiFi
 */
public class AddLineCameraActivity4 extends BaseActivity {

    public static void start(Activity context, String cameraName, String did, String cameraUsername, String cameraPassword, int requestCode) {
        Intent starter = new Intent(context, AddLineCameraActivity4.class);
        starter.putExtra("cameraName", cameraName);
        starter.putExtra("did", did);
        starter.putExtra("cameraUsername", cameraUsername);
        starter.putExtra("cameraPassword", cameraPassword);
        context.startActivityForResult(starter, requestCode);
    }

    @BindView(R.id.et_wifi_ssid)
    TextView et_wifi_ssid;
    @BindView(R.id.et_wifi_password)
    EditText et_wifi_password;
    private String cameraName;
    private String did;
    private String cameraUsername;
    private String cameraPassword;
    private DeviceSession camera;
    /**
     * Network picked on the list screen; connect refuses to run while this is null.
     */
    private SEP2P_RESULT_WIFI_INFO wifiInfo;
    /**
     * Set only while waiting for a connection; cleared when it runs or on error, so a later ready
     * does not send stale settings.
     */
    private Runnable pendingAction;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_line_camera_4;
    }


    @Override
    protected void initViews() {
        setTitle(R.string.connect_to_wifi);
        cameraName = extraString("cameraName", null);
        did = extraString("did", null);
        cameraUsername = extraString("cameraUsername", null);
        cameraPassword = extraString("cameraPassword", null);
        // Setting OK up front means leaving with back still reports OK, which makes
        // AddLineCameraActivity3 finish as well.
        setResult(RESULT_OK);

        // Fetches the existing session without opening it; the callback is removed again on
        // destroy.
        camera = CameraRegistry.getSession(did);
        camera.addCallback(cameraListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // There is no request code check, so any OK result carrying a bean fills the network. The
        // name field is then disabled, so further picks go only through btn_switch_wifi.
        wifiInfo = getExtra(data, "bean");
        if (wifiInfo != null) {
            et_wifi_ssid.setText(wifiInfo.getSSID());
            et_wifi_ssid.setEnabled(false);
        }
    }

    private DeviceSession.PlaybackCallback cameraListener = new DeviceSession.PlaybackCallback() {


        @Override
        public void onReady() {
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
        }

        @Override
        public void onError(String message) {
            ToastUtils.showLong(R.string.failed_to_connect_to_camera, " : ", message);
            // Dropping the pending action here means a failed connect attempt does not send the
            // WiFi settings on a later ready.
            pendingAction = null;
            hideLoading();
        }

        @Override
        public void onWifiConfigResult(boolean result) {
            hideLoading();
            if (result) {
                // Confirming or cancelling the success dialog both close the screen with OK.
                DialogUtils.showConfirmDialog(current, ResUtils.getString(R.string.set_camera_wifi_success), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            } else {
                ToastUtils.show(R.string.set_camera_wifi_failed);
            }
        }
    };

    private boolean passwordVisible = false;

    @OnClick({R.id.btn_switch_wifi, R.id.et_wifi_ssid, R.id.btn_connect, R.id.btn_show_password})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_switch_wifi:
            case R.id.et_wifi_ssid:
                // Both the switch button and the name field open the network list with request 18.
                CameraWifiListActivity.start(current, did, 18);
                break;
            case R.id.btn_show_password:
                passwordVisible = !passwordVisible;
                et_wifi_password.setInputType(passwordVisible ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                et_wifi_password.setSelection(et_wifi_password.length());
                break;
            case R.id.btn_connect:
                if (wifiInfo == null) {
                    ToastUtils.show(R.string.empty_wifi_ssid);
                    return;
                }
                // Captured at the moment of the tap, so later edits to the field do not change
                // what the pending action sends.
                final String password = et_wifi_password.getText().toString();
                showLoading();
                if (camera.isConnected()) {
                    camera.setWifi(wifiInfo, password);
                } else {
                    // 连接成功后再设置WiFi
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            // Runs only if it is still the current pending action; a newer tap
                            // replaces it and onError clears it, so superseded taps send nothing.
                            if (pendingAction == this) {
                                pendingAction = null;
                                camera.setWifi(wifiInfo, password);
                            }
                        }
                    };
                    // The loading shown above stays until the WiFi result or an error arrives.
                    camera.connect();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Only this listener is removed; the session is not closed here.
        camera.removeCallback(cameraListener);
        super.onDestroy();
    }
}
