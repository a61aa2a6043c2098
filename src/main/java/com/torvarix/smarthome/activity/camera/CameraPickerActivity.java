/*
 * Lists every camera-type device across all device groups in AppInitializer.deviceList and lets
 * the user pick one to browse its alarm recordings. initViews flattens the groups into deviceList,
 * keeping only devices for which isCamera or isTSCamera holds, and hands that same list to
 * DeviceAdapter. Each row's DeviceViewHolder shows the device note and, on tap, opens the alarm
 * record screen that matches the device type. A toast tells the user when no camera was found.
 */
package com.torvarix.smarthome.activity.camera;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.activity.tscamera.TSCameraSDRecordListActivity;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.DeviceListBean;
import com.torvarix.smarthome.bean.DeviceOrAuthBean;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.ToastUtils;

/**
 * 选择要查看报警视频的设备
 */
public class CameraPickerActivity extends BaseActivity {

    public static void start(Context who) {
        who.startActivity(new Intent(who, CameraPickerActivity.class));
    }

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private List<DeviceBean> deviceList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_picker;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.alarm_video);

        // Groups are walked in order, and devices within each group in order, so rows follow the
        // cached device order; a device that passes both checks is still added once.
        for (DeviceListBean deviceListBean : AppInitializer.deviceList) {
            for (DeviceBean deviceBean : deviceListBean.equipmentList) {
                if (deviceBean.isCamera() || deviceBean.isTSCamera()) {
                    deviceList.add(deviceBean);
                }
            }
        }

        // An empty result still installs the adapter, so the screen shows an empty list alongside
        // the toast.
        if (deviceList.size() == 0) {
            ToastUtils.show(R.string.no_camera_device);
        }

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(new DeviceAdapter(deviceList));
    }

    private class DeviceAdapter extends BaseHeaderFooterAdapter<DeviceBean> {

        public DeviceAdapter(List<DeviceBean> dataList) {
            super(dataList);
        }

        @Override
        public ItemViewHolder<DeviceBean> createDataViewHolder(ViewGroup parent, int dataType) {
            return new DeviceViewHolder(parent);
        }
    }

    private class DeviceViewHolder extends ItemViewHolder<DeviceBean> implements View.OnClickListener {

        TextView noteText;
        View divider;

        public DeviceViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_common_settings);
            findView(R.id.container_of_item).setOnClickListener(this);

            noteText = findView(R.id.tv_text);
            divider = findView(R.id.divider_bottom);
        }

        @Override
        protected void onBind() {
            noteText.setText(data.equipmentNote);
            // Hides the bottom divider on the last row only, so the list does not end with a line.
            divider.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View view) {
            // isCamera is tested first, so a device for which both checks hold opens the regular
            // camera record list; a device matching neither does nothing.
            if (data.isCamera()) {
                CameraSDRecordListActivity.launchAlarmRecords(current, new DeviceOrAuthBean(data));
            } else if (data.isTSCamera()) {
                TSCameraSDRecordListActivity.startNewAlarms(current, new DeviceOrAuthBean(data));
            }
        }
    }
}
