/*
 * Binds the RecyclerView that AddScenarioConditionDeviceOperationItemActivity marks with
 * @BindView. It looks the view up by id under a root view and assigns it to the activity's field;
 * unbind sets it back to null.
 */
package com.torvarix.smarthome.activity.scene;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddScenarioConditionDeviceOperationItemActivity_ViewBinding implements Unbinder {
  private AddScenarioConditionDeviceOperationItemActivity target;

  public AddScenarioConditionDeviceOperationItemActivity_ViewBinding(
      AddScenarioConditionDeviceOperationItemActivity target) {
    // With only the activity given, the root is its window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddScenarioConditionDeviceOperationItemActivity_ViewBinding(
      AddScenarioConditionDeviceOperationItemActivity target, View source) {
    this.target = target;

    // Fails if the id is missing from the layout or the view found is not a RecyclerView.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddScenarioConditionDeviceOperationItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
  }
}
