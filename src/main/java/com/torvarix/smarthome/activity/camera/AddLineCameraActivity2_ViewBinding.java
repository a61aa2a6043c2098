/*
 * Finds AddLineCameraActivity2's four text fields and next button in the given root, stores the
 * fields on the activity, and routes button clicks to its onClick through a debouncing listener;
 * unbind clears all of it.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddLineCameraActivity2_ViewBinding implements Unbinder {
  private AddLineCameraActivity2 target;

  private View viewBtnNext;

  public AddLineCameraActivity2_ViewBinding(AddLineCameraActivity2 target) {
    // Roots the lookup at the decor view, so the layout must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddLineCameraActivity2_ViewBinding(final AddLineCameraActivity2 target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing from the layout or
    // the view is not an EditText.
    target.et_camera_name = Utils.findRequiredViewAsType(source, R.id.et_camera_name, "field 'et_camera_name'", EditText.class);
    target.et_camera_did = Utils.findRequiredViewAsType(source, R.id.et_camera_did, "field 'et_camera_did'", EditText.class);
    target.et_camera_username = Utils.findRequiredViewAsType(source, R.id.et_camera_username, "field 'et_camera_username'", EditText.class);
    target.et_camera_password = Utils.findRequiredViewAsType(source, R.id.et_camera_password, "field 'et_camera_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddLineCameraActivity2 target = this.target;
    // A second unbind throws; the local copy lets the fields be cleared after the binder forgets
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_camera_name = null;
    target.et_camera_did = null;
    target.et_camera_username = null;
    target.et_camera_password = null;

    // Removing the listener drops the captured reference to the activity.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
