/*
 * Binds the record-list fragment's RecyclerView field from the inflated view and clears it on
 * unbind, which throws IllegalStateException if called a second time.
 */
package com.torvarix.smarthome.fragment.doorlock;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class DoorLockListForUnLockRecordFragment_ViewBinding implements Unbinder {
  private DoorLockListForUnLockRecordFragment target;

  public DoorLockListForUnLockRecordFragment_ViewBinding(
      DoorLockListForUnLockRecordFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks recycler_view or if that view is not a RecyclerView.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DoorLockListForUnLockRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
  }
}
