/*
 * Fills the user settings activity's RecyclerView field from the given root view and clears it in
 * unbind, which throws if called a second time.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class CameraUserSettingsActivity_ViewBinding implements Unbinder {
  private CameraUserSettingsActivity target;

  public CameraUserSettingsActivity_ViewBinding(CameraUserSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CameraUserSettingsActivity_ViewBinding(CameraUserSettingsActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view isn't a RecyclerView.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CameraUserSettingsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recycler_view = null;
  }
}
