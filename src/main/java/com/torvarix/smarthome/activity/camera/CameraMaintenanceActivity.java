/*
 * Shows the two maintenance actions, camera reboot and factory restore, as a RecyclerView list
 * whose items are string resource ids. Tapping a row opens a confirmation dialog, then calls the
 * session borrowed from CameraSettingsActivity.cameraHandle. On success the screen returns
 * RESULT_OK to the caller that used startActivityForResult, with an "isReboot" or
 * "isRestoreFactory" flag set in the result intent. A disconnected camera gets a toast instead.
 */
package com.torvarix.smarthome.activity.camera;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.camera.DeviceSession;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

/**
 * 设备维护界面（重启、恢复出厂设置）
 */
public class CameraMaintenanceActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private DeviceBean device;

    private DeviceSession camera;

    /**
     * Each entry is a string resource id that serves both as the row label and as the action key
     * in the click switch.
     */
    private List<Integer> items = new ArrayList<>();

    /**
     * Started for a result so the caller can see which action succeeded through the flag in the
     * result intent.
     */
    public static void start(Activity context, DeviceBean device, int requestCode) {
        Intent intent = new Intent(context, CameraMaintenanceActivity.class);
        intent.putExtra("bean", device);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_maintenance;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.equipment_maintenance);

        device = (DeviceBean) extraSerializable("bean");
        // The same shared session as the other camera settings screens; this screen never
        // registers a callback on it.
        camera = CameraSettingsActivity.cameraHandle;

        items.add(R.string.reboot_camera);
        items.add(R.string.restore_factory_settings);

        recycler_view.setLayoutManager(new LinearLayoutManager(current));
        recycler_view.setAdapter(new MaintenanceAdapter(items));
    }

    private class MaintenanceAdapter extends BaseHeaderFooterAdapter<Integer> {

        public MaintenanceAdapter(List<Integer> items) {
            super(items);
        }

        @Override
        public ItemViewHolder<Integer> createDataViewHolder(ViewGroup parent, int viewType) {
            return new MaintenanceViewHolder(parent);
        }
    }

    /**
     * One row: the label, a bottom divider, and a click handler on the whole row container.
     */
    private class MaintenanceViewHolder extends ItemViewHolder<Integer> implements View.OnClickListener {

        TextView text;
        View divider;

        public MaintenanceViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_common_settings);

            findView(R.id.container_of_item).setOnClickListener(this);
            text = findView(R.id.tv_text);
            divider = findView(R.id.divider_bottom);
        }

        @Override
        protected void onBind() {
            // data is an Integer. It unboxes to int, so the setText(int) overload is chosen and
            // the resource id is shown as its string.
            text.setText(data);
            // With the two items, only the second row, the last one, hides its divider.
            divider.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.container_of_item:
                    // Switches on the resource id the row was bound with.
                    switch (data) {
                        case R.string.reboot_camera:
                            DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.hint_camera_reboot), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        int toast;
                                        // The connection is checked before asking for a reboot. A
                                        // disconnected camera or a failed reboot ends in a toast.
                                        if (camera.isConnected()) {
                                            // On success it shows a toast, returns the "isReboot"
                                            // flag and finishes. The return skips the shared
                                            // failure toast below.
                                            if (camera.reboot()) {
                                                ToastUtils.show(R.string.camera_reboot_success);
                                                Intent intent = new Intent();
                                                intent.putExtra("isReboot", true);
                                                setResult(RESULT_OK, intent);
                                                finish();
                                                return;
                                            } else {
                                                toast = R.string.camera_reboot_failed;
                                            }
                                        } else {
                                            toast = R.string.toast_camera_disconnected;
                                        }
                                        ToastUtils.show(toast);
                                    }
                                }
                            });
                            break;
                        case R.string.restore_factory_settings:
                            DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.hint_camera_restore_factory), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // -1 is the value of DialogInterface.BUTTON_POSITIVE, the same
                                    // check the reboot branch makes by name.
                                    if (which == -1) {
                                        if (camera.isConnected()) {
                                            if (camera.restoreFactory()) {
                                                ToastUtils.show(R.string.camera_restore_factory_success);
                                                Intent intent = new Intent();
                                                intent.putExtra("isRestoreFactory", true);
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }
                                        } else {
                                            ToastUtils.show(R.string.camera_restore_factory_failed);
                                        }
                                    }
                                }
                            });
                            break;
                        default:

                            break;
                    }
                    break;
                default:

                    break;
            }
        }

    }
}
