/*
 * Looks up the two seek bars and two volume labels of TSCameraVolumeSettingsActivity by id and
 * stores them in its fields, then clears those fields again in unbind.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class TSCameraVolumeSettingsActivity_ViewBinding implements Unbinder {
  private TSCameraVolumeSettingsActivity target;

  /**
   * Binds against the window's decor view, so the activity's layout must already be set; each
   * required lookup fails when its id is missing from the view tree.
   */
  public TSCameraVolumeSettingsActivity_ViewBinding(TSCameraVolumeSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TSCameraVolumeSettingsActivity_ViewBinding(TSCameraVolumeSettingsActivity target,
      View source) {
    this.target = target;

    target.seek_bar_mic = Utils.findRequiredViewAsType(source, R.id.seek_bar_mic, "field 'seek_bar_mic'", SeekBar.class);
    target.seek_bar_spk = Utils.findRequiredViewAsType(source, R.id.seek_bar_spk, "field 'seek_bar_spk'", SeekBar.class);
    target.tv_mic_volume = Utils.findRequiredViewAsType(source, R.id.tv_mic_volume, "field 'tv_mic_volume'", TextView.class);
    target.tv_spk_volume = Utils.findRequiredViewAsType(source, R.id.tv_spk_volume, "field 'tv_spk_volume'", TextView.class);
  }

  @Override
  public void unbind() {
    TSCameraVolumeSettingsActivity target = this.target;
    // A second unbind is refused, not ignored; target is nulled before the fields are cleared, so
    // this check catches every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seek_bar_mic = null;
    target.seek_bar_spk = null;
    target.tv_mic_volume = null;
    target.tv_spk_volume = null;
  }
}
