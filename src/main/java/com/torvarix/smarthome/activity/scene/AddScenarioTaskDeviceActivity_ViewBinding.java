/*
 * Looks up the device list screen's RecyclerView and its empty-state view in the activity's view
 * tree and stores them in its fields. unbind() later sets both fields to null.
 */
package com.torvarix.smarthome.activity.scene;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddScenarioTaskDeviceActivity_ViewBinding implements Unbinder {
  private AddScenarioTaskDeviceActivity target;

  public AddScenarioTaskDeviceActivity_ViewBinding(AddScenarioTaskDeviceActivity target) {
    // The decor view is the search root, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddScenarioTaskDeviceActivity_ViewBinding(AddScenarioTaskDeviceActivity target,
      View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // Bound as a plain View with no type check, so a view of any class with this id is accepted.
    target.empty_data_view = Utils.findRequiredView(source, R.id.empty_data_view, "field 'empty_data_view'");
  }

  @Override
  public void unbind() {
    AddScenarioTaskDeviceActivity target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.empty_data_view = null;
  }
}
