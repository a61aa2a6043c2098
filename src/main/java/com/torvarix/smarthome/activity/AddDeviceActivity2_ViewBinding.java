/*
 * Binds the grid view from the layout into AddDeviceActivity2's recycler_view field and clears it
 * again on unbind. The one-argument constructor looks the view up in the activity's window decor
 * view. unbind may run only once; a second call throws IllegalStateException.
 */
package com.torvarix.smarthome.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddDeviceActivity2_ViewBinding implements Unbinder {
  private AddDeviceActivity2 target;

  public AddDeviceActivity2_ViewBinding(AddDeviceActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceActivity2_ViewBinding(AddDeviceActivity2 target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddDeviceActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
  }
}
