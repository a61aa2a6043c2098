/*
 * Lets the user choose between scheduled and alarm SD-card recordings for one device, then opens
 * the matching record list. The screen closes at once when no bean is passed. Regular cameras and
 * TS cameras are sent to different list activities, and other device kinds do nothing on either
 * tap.
 */
package com.torvarix.smarthome.activity.camera;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.activity.tscamera.TSCameraSDRecordListActivity;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.DeviceOrAuthBean;

public class CameraSDRecordTypePickerActivity extends BaseActivity {

    private DeviceOrAuthBean bean;

    /**
     * Wraps an authorization bean in DeviceOrAuthBean so initViews reads one type whichever entry
     * point was used.
     */
    public static void startFromAuth(Context context, DeviceAuthBean bean) {
        Intent starter = new Intent(context, CameraSDRecordTypePickerActivity.class);
        starter.putExtra("bean", new DeviceOrAuthBean(bean));
        context.startActivity(starter);
    }

    /**
     * Same as startFromAuth, but for a device bean.
     */
    public static void startFromDevice(Context context, DeviceBean bean) {
        Intent starter = new Intent(context, CameraSDRecordTypePickerActivity.class);
        starter.putExtra("bean", new DeviceOrAuthBean(bean));
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_sd_record_type_picker;
    }

    @Override
    protected void initViews() {
        // Closes the screen when the extra is missing, since onClick dereferences the bean.
        bean = (DeviceOrAuthBean) extraSerializable("bean");
        if (bean == null) {
            finish();
            return;
        }
        setTitle(bean.equipmentNote);
    }

    @OnClick({R.id.container_plan_record, R.id.container_alarm_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.container_plan_record: {
                // isCamera is checked before isTSCamera, so a bean that passed both would go to
                // the camera list.
                if (bean.isCamera()) {
                    CameraSDRecordListActivity.launchPlanRecords(current, bean);
                } else if (bean.isTSCamera()) {
                    TSCameraSDRecordListActivity.startNewRecords(current, bean);
                }
                break;
            }
            case R.id.container_alarm_record: {
                // Alarm recordings follow the same camera or TS camera split as the plan branch.
                if (bean.isCamera()) {
                    CameraSDRecordListActivity.launchAlarmRecords(current, bean);
                } else if (bean.isTSCamera()) {
                    TSCameraSDRecordListActivity.startNewAlarms(current, bean);
                }
                break;
            }
        }
    }
}
