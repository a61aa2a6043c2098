/*
 * Opens the volume or AC-frequency screen for a TS camera, passing along the DeviceBean it
 * received under the "bean" extra.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.DeviceBean;

public class TSCameraOtherSettingsActivity extends BaseActivity {
    private DeviceBean device;

    public static void start(Context context, DeviceBean deviceBean) {
        Intent intent = new Intent(context, TSCameraOtherSettingsActivity.class);
        intent.putExtra("bean", deviceBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tscamera_other_settings;
    }

    @Override
    protected void initViews() {
        // The saved device is what both sub-screens receive in onClick().
        device = (DeviceBean) extraSerializable("bean");
        setTitle(R.string.other_settings);
    }

    @OnClick({R.id.btn_camera_volume_settings, R.id.btn_camera_ac_frequency})
    public void onClick(View view) {
        // Ids other than the two buttons fall through and do nothing.
        int id = view.getId();
        if (id == R.id.btn_camera_volume_settings) {
            TSCameraVolumeSettingsActivity.start(current, device);
        } else if (id == R.id.btn_camera_ac_frequency) {
            TSCameraACFrequencyActivity.start(current, device);
        }
    }
}
