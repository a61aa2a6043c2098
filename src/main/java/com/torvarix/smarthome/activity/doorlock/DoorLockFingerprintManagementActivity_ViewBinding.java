/*
 * Binds recycler_view and container_empty_data_view of DoorLockFingerprintManagementActivity from
 * a root view and clears both on unbind. No click handlers are attached here, because the list
 * rows wire their own listeners.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class DoorLockFingerprintManagementActivity_ViewBinding implements Unbinder {
  private DoorLockFingerprintManagementActivity target;

  public DoorLockFingerprintManagementActivity_ViewBinding(
      DoorLockFingerprintManagementActivity target) {
    // Defaults the root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DoorLockFingerprintManagementActivity_ViewBinding(
      DoorLockFingerprintManagementActivity target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // Looked up as a plain View with no cast, which matches the field's View type.
    target.container_empty_data_view = Utils.findRequiredView(source, R.id.container_empty_data_view, "field 'container_empty_data_view'");
  }

  @Override
  public void unbind() {
    DoorLockFingerprintManagementActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.container_empty_data_view = null;
  }
}
