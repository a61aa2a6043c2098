/*
 * Looks up the action type list screen's RecyclerView in the activity's view tree and stores it in
 * the field. unbind() sets the field to null.
 */
package com.torvarix.smarthome.activity.scene;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddScenarioTaskListActivity_ViewBinding implements Unbinder {
  private AddScenarioTaskListActivity target;

  public AddScenarioTaskListActivity_ViewBinding(AddScenarioTaskListActivity target) {
    // The decor view is searched, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddScenarioTaskListActivity_ViewBinding(AddScenarioTaskListActivity target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddScenarioTaskListActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
  }
}
