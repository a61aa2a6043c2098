/*
 * Looks up the four text fields of AddWifiCameraActivity2 by id, assigns them to the activity, and
 * routes Next taps to target.onClick through a debouncing listener. The layout must contain every
 * one of these ids, or binding throws. unbind nulls the fields and the listener so that the
 * activity no longer holds the views; it may run only once.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddWifiCameraActivity2_ViewBinding implements Unbinder {
  private AddWifiCameraActivity2 target;

  private View nextView;

  public AddWifiCameraActivity2_ViewBinding(AddWifiCameraActivity2 target) {
    // Uses the decor view as the search root, which requires the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  public AddWifiCameraActivity2_ViewBinding(final AddWifiCameraActivity2 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks that the found view is an EditText, and throws with the
    // field name if it is not.
    target.et_camera_name = Utils.findRequiredViewAsType(source, R.id.et_camera_name, "field 'et_camera_name'", EditText.class);
    target.et_camera_did = Utils.findRequiredViewAsType(source, R.id.et_camera_did, "field 'et_camera_did'", EditText.class);
    target.et_camera_username = Utils.findRequiredViewAsType(source, R.id.et_camera_username, "field 'et_camera_username'", EditText.class);
    target.et_camera_password = Utils.findRequiredViewAsType(source, R.id.et_camera_password, "field 'et_camera_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddWifiCameraActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind fails fast at the check above.
    this.target = null;

    target.et_camera_name = null;
    target.et_camera_did = null;
    target.et_camera_username = null;
    target.et_camera_password = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
