/*
 * Binds CameraClockSettingsActivity's two text fields and routes clicks on the time zone and
 * calibrate buttons to its onClickListener through Butter Knife. unbind clears those fields and
 * listeners and may run only once.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class CameraClockSettingsActivity_ViewBinding implements Unbinder {
  private CameraClockSettingsActivity target;

  private View timeZoneButton;

  private View calibrateByPhoneButton;

  public CameraClockSettingsActivity_ViewBinding(CameraClockSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CameraClockSettingsActivity_ViewBinding(final CameraClockSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_camera_date_time = Utils.findRequiredViewAsType(source, R.id.tv_camera_date_time, "field 'tv_camera_date_time'", TextView.class);
    target.tv_time_zone = Utils.findRequiredViewAsType(source, R.id.tv_time_zone, "field 'tv_time_zone'", TextView.class);
    // Button views are kept only in this binding, not on the activity, so unbind can remove their
    // debounced listeners. A missing ID throws IllegalStateException at bind time.
    view = Utils.findRequiredView(source, R.id.btn_camera_time_zone, "method 'onClickListener'");
    timeZoneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_calibrate_by_phone, "method 'onClickListener'");
    calibrateByPhoneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickListener(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CameraClockSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before any clearing makes a second unbind throw here instead of dereferencing
    // the already-nulled button fields.
    this.target = null;

    target.tv_camera_date_time = null;
    target.tv_time_zone = null;

    timeZoneButton.setOnClickListener(null);
    timeZoneButton = null;
    calibrateByPhoneButton.setOnClickListener(null);
    calibrateByPhoneButton = null;
  }
}
