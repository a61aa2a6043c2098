/*
 * Shows a TS camera's DID and firmware version and lets the user start a firmware upgrade. start()
 * passes a DeviceBean under the "bean" extra; initViews() reads it, fetches the camera object by
 * that DID, registers the shared callback and requests the configs, showing the cached values at
 * once. The callback refreshes the labels when configs arrive and reports upgrade results,
 * refetching configs on success. The check-update button offers an upgrade only when the configs
 * report a non-empty upg_ver, and onDestroy() unregisters the callback.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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

import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

public class TSCameraInformationActivity extends BaseActivity {
    /**
     * The device from the launching intent; its equipmentDid identifies the camera.
     */
    private DeviceBean device;
    /**
     * Camera handle looked up by DID; its mConfigs supplies sw_ver and upg_ver.
     */
    private HGTSCameraObj cameraObj;

    @BindView(R.id.tv_did)
    TextView tv_did;

    @BindView(R.id.tv_camera_firmware_version)
    TextView tv_camera_firmware_version;

    /**
     * Puts the device under the "bean" key, which initViews() reads back.
     */
    public static void start(Activity context, DeviceBean deviceBean) {
        Intent intent = new Intent(context, TSCameraInformationActivity.class);
        intent.putExtra("bean", deviceBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tscamera_information;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.device_information);
        device = (DeviceBean) extraSerializable("bean");
        // callback is a field initialiser, so it already exists by the time initViews() registers
        // it.
        cameraObj = HGTSCameraManager.getCamObj(device.equipmentDid);
        cameraObj.addCallback(callback);
        cameraObj.getAllConfigs();
        // Fills the labels from whatever mConfigs already holds, before the requested configs come
        // back.
        showCameraInfo();
    }

    private void showCameraInfo() {
        tv_did.setText(device.equipmentDid);
        // String.valueOf turns sw_ver into text for the label, whatever its value.
        tv_camera_firmware_version.setText(String.valueOf(cameraObj.mConfigs.sw_ver));
    }

    @OnClick({R.id.btn_check_update})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_check_update) {
            // isEmpty is true for both null and "", so either case is reported as already up to
            // date.
            if (TextUtils.isEmpty(cameraObj.mConfigs.upg_ver)) {
                ToastUtils.show(R.string.is_latest_version);
            } else {
                // The dialog text fills the format string with upg_ver, the version on offer.
                DialogUtils.showMessageDialog(current,
                        ResUtils.getString(R.string.hint_title_update_tscamera_firmware_version),
                        String.format(ResUtils.getString(R.string.hint_content_update_tscamera_firmware_version), cameraObj.mConfigs.upg_ver),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button starts the upgrade; any other button
                                // just closes the dialog.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // The loading indicator stays up until onUpgradeResult hides
                                    // it.
                                    showLoading();
                                    cameraObj.upgrade();
                                }
                            }
                        });
            }
        }
    }

    /**
     * One listener handles both the config reply and the upgrade reply for this screen.
     */
    private HGTSCallback callback = new HGTSCallback() {
        @Override
        public void onGetAllConfigsResult(int i, HGTSAllConfigs hgtsAllConfigs) {
            // The result code is ignored; the labels are redrawn from mConfigs either way.
            hideLoading();
            showCameraInfo();
        }

        @Override
        public void onUpgradeResult(int i) {
            hideLoading();
            int msg;
            // A code of 0 counts as success; any other value shows the failure message.
            if (i == 0) {
                // Refetching configs after success lets onGetAllConfigsResult redraw the new
                // firmware version.
                cameraObj.getAllConfigs();
                msg = R.string.upgrade_success;
            } else {
                msg = R.string.upgrade_failed;
            }
            ToastUtils.show(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters the callback before teardown so the camera object no longer calls back into
        // this destroyed activity.
        cameraObj.removeCallback(callback);
        super.onDestroy();
    }
}
