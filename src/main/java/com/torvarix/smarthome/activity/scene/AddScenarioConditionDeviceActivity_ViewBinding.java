/*
 * Binds the views that AddScenarioConditionDeviceActivity marks with @BindView. It looks each one
 * up by id under a root view and assigns it to the activity's package-private field; unbind clears
 * them again.
 */
package com.torvarix.smarthome.activity.scene;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddScenarioConditionDeviceActivity_ViewBinding implements Unbinder {
  private AddScenarioConditionDeviceActivity target;

  public AddScenarioConditionDeviceActivity_ViewBinding(
      AddScenarioConditionDeviceActivity target) {
    // With only the activity given, the root is its window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddScenarioConditionDeviceActivity_ViewBinding(
      AddScenarioConditionDeviceActivity target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.empty_data_view = Utils.findRequiredView(source, R.id.empty_data_view, "field 'empty_data_view'");
  }

  @Override
  public void unbind() {
    AddScenarioConditionDeviceActivity target = this.target;
    // Detaching the target first means a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.empty_data_view = null;
  }
}
