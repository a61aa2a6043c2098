/*
 * Lets the user set the camera's microphone and speaker volume with two seek bars and saves them
 * through CameraSettingsActivity's shared session. initViews registers a callback and requests the
 * camera's parameters. onParamsLoaded loads the session's current volumes into the bars and shows
 * the confirm button. That button writes the bar values back into the session and sends both
 * volume parameters. A successful write returns RESULT_OK and closes the screen; a failed one
 * shows a toast and stays.
 */
package com.torvarix.smarthome.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.DeviceBean;

import java.util.Locale;

import org.hg.library.camera.DeviceSession;
import org.hg.library.util.ToastUtils;

/**
 * 音量调节
 */
public class CameraVolumeSettingsActivity extends BaseActivity {
  @BindView(R.id.tv_mic_volume) TextView tv_mic_volume;
  @BindView(R.id.seek_bar_mic) SeekBar seek_bar_mic;
  @BindView(R.id.tv_spk_volume) TextView tv_spk_volume;
  @BindView(R.id.seek_bar_spk) SeekBar seek_bar_spk;

  private DeviceBean device;
  private DeviceSession cameraHandle;

  public static void start(Activity context, DeviceBean device) {
    Intent intent = new Intent(context, CameraVolumeSettingsActivity.class);
    intent.putExtra("bean", device);
    context.startActivity(intent);
  }

  private DeviceSession.PlaybackCallback cameraCallback = new DeviceSession.PlaybackCallback() {

    @Override
    public void onParamsLoaded() {
      hideLoading();
      setRightButtonImage(R.mipmap.ic_ok_16dp);
      initSeekBars();
    }

    @Override
    public void onSetParamsResult(boolean isSuccess) {
      if(isSuccess){
        setResult(RESULT_OK);
        finish();
      }
      else{
        hideLoading();
        ToastUtils.show(R.string.set_camera_param_failed);
      }
    }
  };

  private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      updateLabels();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      updateLabels();
    }
  };

  private void initSeekBars() {
    // setProgress fires onProgressChanged, so the listeners are detached while max and progress
    // are set. updateLabels then runs once at the end.
    seek_bar_mic.setOnSeekBarChangeListener(null);
    seek_bar_spk.setOnSeekBarChangeListener(null);

    // The bars run 0 to 99 for volumes 1 to 100, with progress = volume - 1. For example, a mic
    // volume of 50 sets progress 49.
    seek_bar_mic.setMax(99);
    seek_bar_mic.setProgress(cameraHandle.micVolume - 1);
    seek_bar_spk.setMax(99);
    seek_bar_spk.setProgress(cameraHandle.speakerVolume - 1);

    seek_bar_mic.setOnSeekBarChangeListener(seekBarListener);
    seek_bar_spk.setOnSeekBarChangeListener(seekBarListener);

    updateLabels();
  }

  private void updateLabels() {
    // Converts progress back to a percent as (progress + 1) * 100 / (max + 1). With max 99,
    // progress 49 shows 50% and progress 0 shows 1%.
    int micVolume = (seek_bar_mic.getProgress() + 1) * 100 / (seek_bar_mic.getMax() + 1);
    int spkVolume = (seek_bar_spk.getProgress() + 1) * 100 / (seek_bar_spk.getMax() + 1);
    tv_mic_volume.setText(String.format(Locale.getDefault(), "%d%%", micVolume));
    tv_spk_volume.setText(String.format(Locale.getDefault(), "%d%%", spkVolume));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_camera_volume_settings;
  }

  @Override
  protected void initViews() {
    setTitle(R.string.volume_settings);
    device = (DeviceBean) extraSerializable("bean");
    cameraHandle = CameraSettingsActivity.cameraHandle;
    cameraHandle.addCallback(cameraCallback);
    showLoading();
    cameraHandle.requestParams();
    // Runs before the parameters arrive, using whatever volumes the session holds now.
    // onParamsLoaded runs it again with the loaded values.
    initSeekBars();
  }

  @Override
  protected void onRightButtonClick() {
    if(cameraHandle.isConnected()) {
      showLoading();
      // Adds 1 back to undo the offset from initSeekBars. The session fields change before
      // setParams, which gets only the two volume flags.
      cameraHandle.micVolume = seek_bar_mic.getProgress() + 1;
      cameraHandle.speakerVolume = seek_bar_spk.getProgress() + 1;
      cameraHandle.setParams(DeviceSession.PARAM_MIC_VOLUME | DeviceSession.PARAM_SPEAKER_VOLUME);
    }
    else{
      // While disconnected nothing is sent. The user must tap again after the camera reconnects.
      cameraHandle.connect();
      ToastUtils.show(R.string.toast_camera_disconnected);
    }
  }

  @Override
  protected void onDestroy() {
    cameraHandle.removeCallback(cameraCallback);
    super.onDestroy();
  }
}
