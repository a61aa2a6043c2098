/*
 * Looks up the two version text views of AboutCameraActivity in the given root and assigns them to
 * its fields, then clears them again on unbind.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AboutCameraActivity_ViewBinding implements Unbinder {
  private AboutCameraActivity target;

  public AboutCameraActivity_ViewBinding(AboutCameraActivity target) {
    // Roots the lookup at the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AboutCameraActivity_ViewBinding(AboutCameraActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has another type.
    target.tv_camera_firmware_version = Utils.findRequiredViewAsType(source, R.id.tv_camera_firmware_version, "field 'tv_camera_firmware_version'", TextView.class);
    target.tv_camera_api_version = Utils.findRequiredViewAsType(source, R.id.tv_camera_api_version, "field 'tv_camera_api_version'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutCameraActivity target = this.target;
    // Unbinding twice throws; the local copy lets the fields be cleared after the binder drops its
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_camera_firmware_version = null;
    target.tv_camera_api_version = null;
  }
}
