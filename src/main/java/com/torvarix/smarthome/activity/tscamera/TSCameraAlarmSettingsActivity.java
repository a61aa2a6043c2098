/*
 * Lets the user view and change a camera's motion-detection alarm and its sensitivity, then save
 * it. On start it registers a callback on the camera object for the device passed in the intent
 * and asks for all configs; the reply fills the screen and reveals the save button. Toggle and
 * dialog clicks only edit the configs object held here and redraw it. Save sends pir_on to the
 * camera, and the result either closes the screen with RESULT_OK or shows a failure toast. The
 * callback is removed again in onDestroy.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.DeviceBean;
import com.ixretro.play.HGTSAllConfigs;
import com.ixretro.play.HGTSCallback;
import com.ixretro.play.HGTSCameraManager;
import com.ixretro.play.HGTSCameraObj;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.dialog.SingleChoiceDialog;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

public class TSCameraAlarmSettingsActivity extends BaseActivity {
    @BindView(R.id.iv_motion_detect_alarm_status)
    ImageView iv_motion_detect_alarm_status;
    @BindView(R.id.container_motion_detect_sensitivity)
    View container_motion_detect_sensitivity;
    @BindView(R.id.tv_motion_detect_sensitivity)
    TextView tv_motion_detect_sensitivity;
    @BindView(R.id.btn_save)
    View btn_save;

    private DeviceBean device;
    private HGTSCameraObj camera;
    private HGTSAllConfigs configs;
    private HGTSCallback callback = new HGTSCallback() {
        @Override
        public void onGetAllConfigsResult(int errorno, HGTSAllConfigs allConfigs) {
            if (errorno == 0) {
                hideLoading();
                TSCameraAlarmSettingsActivity.this.configs = allConfigs;
                showAlarmConfig();
                // The save button stays hidden from initViews until real configs exist, so nothing
                // can be saved before the fetch succeeds.
                btn_save.setVisibility(View.VISIBLE);
            } else {
                // After a failed fetch configs stays null, so onClick ignores every click and save
                // stays hidden.
                hideLoading();
                ToastUtils.show(R.string.get_config_failed);
            }
        }

        @Override
        public void onSetMotionSensitivityResult(int errno) {
            hideLoading();
            if (errno == 0) {
                // The result is set before finish so it is in place when the screen closes.
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtils.show(R.string.set_camera_info_failed);
            }
        }
    };

    /**
     * Passes the device under the key "bean", which initViews reads back with extraSerializable.
     */
    public static void start(Activity activity, DeviceBean device) {
        Intent intent = new Intent(activity, TSCameraAlarmSettingsActivity.class);
        intent.putExtra("bean", device);
        activity.startActivity(intent);
    }

    // pir_on: 0 = off, 1 = low, 2 = middle, anything else = high sensitivity
    private void showAlarmConfig() {
        // Null configs (while waiting for the reply, or after a failed fetch) and any non-positive
        // pir_on are shown as off, with the sensitivity row hidden.
        if (configs == null || configs.pir_on <= 0) {
            iv_motion_detect_alarm_status.setImageResource(R.mipmap.ic_checkbox_unchecked);
            container_motion_detect_sensitivity.setVisibility(View.GONE);
        } else {
            iv_motion_detect_alarm_status.setImageResource(R.mipmap.ic_checkbox_checked);
            container_motion_detect_sensitivity.setVisibility(View.VISIBLE);
            // Default covers 3, which the dialog's third choice sets, and any other value above 2.
            switch (configs.pir_on) {
                case 1:
                    tv_motion_detect_sensitivity.setText(R.string.level_low);
                    break;
                case 2:
                    tv_motion_detect_sensitivity.setText(R.string.level_middle);
                    break;
                default:
                    tv_motion_detect_sensitivity.setText(R.string.level_high);
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tscamera_alarm_settings;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.alarm_settings);
        btn_save.setVisibility(View.GONE);
        // Requires the "bean" extra that start puts in; device is used right away on the next
        // line.
        device = (DeviceBean) extraSerializable("bean");
        camera = HGTSCameraManager.getCamObj(device.equipmentDid);
        // The callback is registered before getAllConfigs so the reply has a listener.
        camera.addCallback(callback);
        showLoading();
        camera.getAllConfigs();
        // Draws the off state while waiting, because configs is still null here.
        showAlarmConfig();
    }

    @OnClick({R.id.btn_motion_detect_alarm, R.id.btn_motion_detect_sensitivity, R.id.btn_save})
    public void onClick(View v) {
        // Every branch reads or writes configs, so clicks before the reply arrives do nothing.
        if(configs == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_motion_detect_alarm:
                // Example: 0 becomes 2 (middle), and any other value, such as 3, becomes 0.
                configs.pir_on = configs.pir_on == 0 ? 2 : 0;
                showAlarmConfig();
                break;
            case R.id.btn_motion_detect_sensitivity:
                List<String> list = new ArrayList<>();
                list.add(ResUtils.getString(R.string.level_low));
                list.add(ResUtils.getString(R.string.level_middle));
                list.add(ResUtils.getString(R.string.level_high));
                // p is the index in list order: 0 sets pir_on 1 (low), 1 sets 2 (middle), anything
                // else sets 3 (high).
                new SingleChoiceDialog(current, list, (d, p, s) -> {
                    if (p == 0) {
                        configs.pir_on = 1;
                    } else if (p == 1) {
                        configs.pir_on = 2;
                    } else {
                        configs.pir_on = 3;
                    }
                    showAlarmConfig();
                }).show();
                break;
            case R.id.btn_save:
                showLoading();
                // Only this pushes changes to the camera; toggle and dialog edits are lost if the
                // screen is left without saving. The reply comes back in
                // onSetMotionSensitivityResult.
                camera.setMotionSensitivity(configs.pir_on);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the callback stops the camera object from delivering results to this finished
        // activity.
        camera.removeCallback(callback);
        super.onDestroy();
    }
}
