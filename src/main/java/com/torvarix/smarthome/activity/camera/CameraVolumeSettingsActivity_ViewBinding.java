/*
 * Binds the two seek bars and two text views of CameraVolumeSettingsActivity to views found by id
 * under a root view, and clears those fields again on unbind. The one-argument constructor uses
 * the activity window's decor view as that root. unbind works only once, because it nulls its
 * target.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class CameraVolumeSettingsActivity_ViewBinding implements Unbinder {
  private CameraVolumeSettingsActivity target;

  public CameraVolumeSettingsActivity_ViewBinding(CameraVolumeSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CameraVolumeSettingsActivity_ViewBinding(CameraVolumeSettingsActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the error message
    // names the field.
    target.seek_bar_mic = Utils.findRequiredViewAsType(source, R.id.seek_bar_mic, "field 'seek_bar_mic'", SeekBar.class);
    target.seek_bar_spk = Utils.findRequiredViewAsType(source, R.id.seek_bar_spk, "field 'seek_bar_spk'", SeekBar.class);
    target.tv_mic_volume = Utils.findRequiredViewAsType(source, R.id.tv_mic_volume, "field 'tv_mic_volume'", TextView.class);
    target.tv_spk_volume = Utils.findRequiredViewAsType(source, R.id.tv_spk_volume, "field 'tv_spk_volume'", TextView.class);
  }

  @Override
  public void unbind() {
    CameraVolumeSettingsActivity target = this.target;
    // A second unbind finds target already null and fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seek_bar_mic = null;
    target.seek_bar_spk = null;
    target.tv_mic_volume = null;
    target.tv_spk_volume = null;
  }
}
