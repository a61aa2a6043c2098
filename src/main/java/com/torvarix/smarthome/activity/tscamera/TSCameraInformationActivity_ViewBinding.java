/*
 * Connects the information screen's two labels to the activity's tv_did and
 * tv_camera_firmware_version fields and sends check-update taps to its onClick; unbind() clears
 * these and throws if repeated.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class TSCameraInformationActivity_ViewBinding implements Unbinder {
  private TSCameraInformationActivity target;

  private View viewBtnCheckUpdate;

  public TSCameraInformationActivity_ViewBinding(TSCameraInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TSCameraInformationActivity_ViewBinding(final TSCameraInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // Both label lookups throw IllegalStateException when the id is missing or the view is not a
    // TextView.
    target.tv_did = Utils.findRequiredViewAsType(source, R.id.tv_did, "field 'tv_did'", TextView.class);
    target.tv_camera_firmware_version = Utils.findRequiredViewAsType(source, R.id.tv_camera_firmware_version, "field 'tv_camera_firmware_version'", TextView.class);
    // The button is click-only, so it is kept here just for detaching its listener.
    view = Utils.findRequiredView(source, R.id.btn_check_update, "method 'onClick'");
    viewBtnCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TSCameraInformationActivity target = this.target;
    // Null target means unbind() already ran, so a repeat call fails rather than touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_did = null;
    target.tv_camera_firmware_version = null;

    // Removing the listener drops its captured reference to the activity.
    viewBtnCheckUpdate.setOnClickListener(null);
    viewBtnCheckUpdate = null;
  }
}
