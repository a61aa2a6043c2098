/*
 * Looks up the operation list screen's RecyclerView in the activity's view tree and stores it in
 * the field. unbind() sets the field to null again.
 */
package com.torvarix.smarthome.activity.scene;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddScenarioTaskDeviceOperationListActivity_ViewBinding implements Unbinder {
  private AddScenarioTaskDeviceOperationListActivity target;

  public AddScenarioTaskDeviceOperationListActivity_ViewBinding(
      AddScenarioTaskDeviceOperationListActivity target) {
    // Uses the decor view as the root, so setContentView must already have been called.
    this(target, target.getWindow().getDecorView());
  }

  public AddScenarioTaskDeviceOperationListActivity_ViewBinding(
      AddScenarioTaskDeviceOperationListActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddScenarioTaskDeviceOperationListActivity target = this.target;
    // Repeating unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
  }
}
