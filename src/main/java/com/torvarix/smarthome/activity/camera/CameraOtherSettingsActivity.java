/*
 * Menu screen that passes the received device bean on to the volume settings screen and the AC
 * frequency screen.
 */
package com.torvarix.smarthome.activity.camera;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.DeviceBean;

/**
 * 摄像机其他设置页面
 */
public class CameraOtherSettingsActivity extends BaseActivity {

    private DeviceBean device;

    public static void start(Context context, DeviceBean device) {
        Intent intent = new Intent(context, CameraOtherSettingsActivity.class);
        intent.putExtra("bean", device);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_other_settings;
    }

    @Override
    protected void initViews() {
        // Kept only so it can be forwarded to the two sub-screens started from onClick.
        device = (DeviceBean) extraSerializable("bean");

        setTitle(R.string.other_settings);
    }

    /**
     * Each button opens its own screen with the same device bean; nothing is waited for or
     * returned.
     */
    @OnClick({R.id.btn_camera_volume_settings, R.id.btn_camera_ac_frequency})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera_volume_settings:
                CameraVolumeSettingsActivity.start(current, device);
                break;
            case R.id.btn_camera_ac_frequency:
                CameraACFrequencyActivity.start(current, device);
                break;
            default:

                break;
        }
    }
}
