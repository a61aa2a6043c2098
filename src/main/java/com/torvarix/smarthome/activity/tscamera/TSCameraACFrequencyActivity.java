/*
 * Lets the user view and change the camera's AC frequency, 50 or 60 Hz. On open it registers a
 * callback on the camera object that HGTSCameraManager returns for the device's equipmentDid and
 * requests all configs. A successful reply loads acFrequency and shows the confirm image on the
 * right title button. Picking a value in the dialog only changes the local field; the right button
 * sends it with setACFrequency, and a successful reply closes the screen. onDestroy removes the
 * callback again.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.app.Activity;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.hg.library.dialog.SingleChoiceDialog;
import org.hg.library.util.ToastUtils;

public class TSCameraACFrequencyActivity extends BaseActivity {

    public static void start(Activity activity, DeviceBean device) {
        Intent intent = new Intent(activity, TSCameraACFrequencyActivity.class);
        intent.putExtra("bean", device);
        activity.startActivity(intent);
    }

    @BindView(R.id.tv_ac_frequency)
    TextView tv_ac_frequency;

    private HGTSCameraObj camera;
    private DeviceBean device;


    /**
     * Shown as 50Hz until the camera's config arrives and replaces it.
     */
    private int acFrequency = 50;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_ac_frequency;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.ac_frequency);
        device = (DeviceBean) extraSerializable("bean");
        camera = HGTSCameraManager.getCamObj(device.equipmentDid);
        // The callback is registered before getAllConfigs so that reply is handled here.
        camera.addCallback(callback);

        showLoading();
        camera.getAllConfigs();
        // Shows the default value at once, before the config reply comes back.
        updateFrequencyText();
    }

    @OnClick({R.id.btn_ac_frequency})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ac_frequency) {
            List<String> list = new ArrayList<>();
            list.add("50Hz");
            list.add("60Hz");
            new SingleChoiceDialog(current, list, new SingleChoiceDialog.ChoiceListener() {
                @Override
                public void onChoice(SingleChoiceDialog dialog, int position, String item) {
                    // Position 0 gives 50 and any other position gives 60, matching the order of
                    // the list above.
                    acFrequency = position == 0 ? 50 : 60;
                    updateFrequencyText();
                }
            }).show();
        }
    }

    @Override
    protected void onRightButtonClick() {
        // Loading stays up until onSetACFrequencyResult reports back.
        showLoading();
        camera.setACFrequency(acFrequency);
    }

    private HGTSCallback callback = new HGTSCallback() {

        @Override
        public void onGetAllConfigsResult(int errno, HGTSAllConfigs configs) {
            if (errno == 0) {
                // anti_freq is used as it is, so any value the camera reports is shown, for
                // example 60 becomes "60Hz".
                acFrequency = configs.anti_freq;
                hideLoading();
                setRightButtonImage(R.mipmap.ic_ok_16dp);
                updateFrequencyText();
            } else {
                hideLoading();
                ToastUtils.show(R.string.get_config_failed);
            }
        }

        @Override
        public void onSetACFrequencyResult(int errno) {
            hideLoading();
            if (errno == 0) {
                // Only success closes the screen; on failure the user stays and can send again.
                finish();
            } else {
                ToastUtils.show(R.string.set_camera_param_failed);
            }
        }
    };

    private void updateFrequencyText() {
        // For example, 50 is shown as "50Hz".
        tv_ac_frequency.setText(String.format(Locale.getDefault(), "%dHz", acFrequency));
    }

    @Override
    protected void onDestroy() {
        // Removing the callback stops later camera replies from reaching this destroyed activity.
        camera.removeCallback(callback);
        super.onDestroy();
    }
}
