/*
 * Routes taps on the volume and AC-frequency buttons of the other-settings screen to the
 * activity's onClick, with no activity fields bound; unbind() only detaches both listeners and
 * forgets the activity.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class TSCameraOtherSettingsActivity_ViewBinding implements Unbinder {
  private TSCameraOtherSettingsActivity target;

  /**
   * These two fields exist solely so unbind() can remove the listeners, since the activity stores
   * neither button.
   */
  private View viewBtnCameraVolumeSettings;

  private View viewBtnCameraAcFrequency;

  public TSCameraOtherSettingsActivity_ViewBinding(TSCameraOtherSettingsActivity target) {
    // Searches the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TSCameraOtherSettingsActivity_ViewBinding(final TSCameraOtherSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException when the button id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_camera_volume_settings, "method 'onClick'");
    viewBtnCameraVolumeSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera_ac_frequency, "method 'onClick'");
    viewBtnCameraAcFrequency = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TSCameraOtherSettingsActivity target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With no fields bound on the activity, unbinding only removes the listeners that capture it.
    viewBtnCameraVolumeSettings.setOnClickListener(null);
    viewBtnCameraVolumeSettings = null;
    viewBtnCameraAcFrequency.setOnClickListener(null);
    viewBtnCameraAcFrequency = null;
  }
}
