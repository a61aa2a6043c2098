/*
 * Edits a camera's intercom and ring volumes with two seek bars that run from 0 to 10. On start it
 * registers a callback with the camera object for the device's DID and requests all configs. The
 * bars start at 0 until onGetAllConfigsResult stores the configs and sets the bars from them. The
 * confirm button, shown only after a successful fetch, writes the slider positions into configs
 * and sends setVolume. onSetVolumeResult closes the screen with RESULT_OK on success, and
 * onDestroy removes the callback from the camera object.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.DeviceBean;
import com.ixretro.play.HGTSAllConfigs;
import com.ixretro.play.HGTSCallback;
import com.ixretro.play.HGTSCameraManager;
import com.ixretro.play.HGTSCameraObj;

import java.util.Locale;

import org.hg.library.util.ToastUtils;

public class TSCameraVolumeSettingsActivity extends BaseActivity {
    private HGTSCameraObj camObj;
    private DeviceBean device;
    private HGTSAllConfigs configs;

    @BindView(R.id.seek_bar_spk) SeekBar seek_bar_spk;
    @BindView(R.id.seek_bar_mic) SeekBar seek_bar_mic;
    @BindView(R.id.tv_spk_volume) TextView tv_spk_volume;
    @BindView(R.id.tv_mic_volume) TextView tv_mic_volume;

    public static void start(Activity activity, DeviceBean deviceBean) {
        Intent intent = new Intent(activity, TSCameraVolumeSettingsActivity.class);
        intent.putExtra("bean", deviceBean);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tscamera_volume_settings;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.volume_settings);
        device = (DeviceBean) extraSerializable("bean");
        camObj = HGTSCameraManager.getCamObj(device.equipmentDid);
        // The callback is registered before getAllConfigs is called, so a listener is already in
        // place when the reply comes back.
        camObj.addCallback(callback);
        showLoading();
        camObj.getAllConfigs();
        // Runs before any reply arrives, so both bars start at 0 here and are set again once
        // configs come back.
        initSeekBars();
    }

    private void initSeekBars(){
        // The listeners are removed while the progress is set, so those changes do not fire
        // seekBarListener; the labels are refreshed once at the end instead.
        seek_bar_mic.setOnSeekBarChangeListener(null);
        seek_bar_spk.setOnSeekBarChangeListener(null);

        // 设置0-10音量
        seek_bar_mic.setMax(10);
        seek_bar_mic.setProgress(configs == null ? 0 : configs.intercom_volume);

        // 设置0-10音量
        seek_bar_spk.setMax(10);
        seek_bar_spk.setProgress(configs == null ? 0 : configs.ring_volume);

        seek_bar_mic.setOnSeekBarChangeListener(seekBarListener);
        seek_bar_spk.setOnSeekBarChangeListener(seekBarListener);
        updateVolumeLabels();
    }

    private void updateVolumeLabels() {
        // Converts a 0 to 10 position to a percentage: progress 7 gives 7 * 100 / 10 = 70, shown
        // as 70%.
        int intercomVolume = seek_bar_mic.getProgress() * 100 / seek_bar_mic.getMax();
        int ringVolume = seek_bar_spk.getProgress() * 100 / seek_bar_spk.getMax();

        tv_mic_volume.setText(String.format(Locale.getDefault(), "%d%%", intercomVolume));
        tv_spk_volume.setText(String.format(Locale.getDefault(), "%d%%", ringVolume));
    }

    private HGTSCallback callback = new HGTSCallback() {
        @Override
        public void onGetAllConfigsResult(int result_code, HGTSAllConfigs allConfigs) {
            hideLoading();
            if (result_code == 0) {
                configs = allConfigs;
                // The confirm button appears only after a successful read, because
                // onRightButtonClick writes into configs.
                setRightButtonImage(R.mipmap.ic_ok_16dp);
                initSeekBars();
            } else {
                ToastUtils.show(R.string.get_config_failed);
            }
        }

        @Override
        public void onSetVolumeResult(int result) {
            hideLoading();
            if (result == 0) {
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtils.show(R.string.set_camera_param_failed);
            }
        }
    };

    @Override
    protected void onRightButtonClick() {
        showLoading();
        // Both values are stored in configs before sending, so configs holds what was requested
        // even if the set call then fails.
        configs.ring_volume = seek_bar_spk.getProgress();
        configs.intercom_volume = seek_bar_mic.getProgress();
        camObj.setVolume(configs.intercom_volume, configs.ring_volume);
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            updateVolumeLabels();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            updateVolumeLabels();
        }
    };

    @Override
    protected void onDestroy() {
        camObj.removeCallback(callback);
        super.onDestroy();
    }
}
