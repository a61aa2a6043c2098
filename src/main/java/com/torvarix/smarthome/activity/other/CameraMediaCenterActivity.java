package com.torvarix.smarthome.activity.other;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.activity.camera.CameraSDRecordListActivityNew;
import com.torvarix.smarthome.activity.tscamera.TSCameraSDRecordListActivityNew;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.DeviceListBean;
import com.torvarix.smarthome.bean.DeviceOrAuthBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The media centre's cameras: a camera opens its recordings on its SD card, or the snapshots and
 * videos kept on the phone for it (LocalStorageMediaCenterActivity).
 */
public class CameraMediaCenterActivity extends BaseActivity {
    private final List<DeviceBean> cameras = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, CameraMediaCenterActivity.class));
    }

    /** The phone keeps media per camera: the camera is picked here first. */
    static void startForLocalStorage(Context context) {
        context.startActivity(new Intent(context, CameraMediaCenterActivity.class).putExtra("local", true));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_media_center;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.media_center);
        final boolean local = extraBoolean("local", false);
        List<String> names = new ArrayList<>();
        for (DeviceListBean group : AppInitializer.deviceList) {
            if (group.isCamera() && group.equipmentList != null) {
                for (DeviceBean camera : group.equipmentList) {
                    cameras.add(camera);
                    names.add(camera.equipmentNote);
                }
            }
        }
        ListView list_view = findView(R.id.list_view);
        list_view.setAdapter(new ArrayAdapter<>(current, android.R.layout.simple_list_item_1, names));
        list_view.setOnItemClickListener((parent, view, position, id) -> {
            DeviceBean camera = cameras.get(position);
            if (local) {
                LocalStorageMediaCenterActivity.startForDevice(current, camera.equipmentDid);
            } else if (camera.isTSCamera()) {
                TSCameraSDRecordListActivityNew.start(current, new DeviceOrAuthBean(camera));
            } else {
                CameraSDRecordListActivityNew.start(current, new DeviceOrAuthBean(camera));
            }
        });
    }
}
