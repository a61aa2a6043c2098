/*
 * Binds the RecyclerView field of CameraWifiListActivity to the view with that id under a root
 * view, and nulls it on unbind. The one-argument constructor uses the window's decor view as the
 * root, and a second unbind throws.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class CameraWifiListActivity_ViewBinding implements Unbinder {
  private CameraWifiListActivity target;

  public CameraWifiListActivity_ViewBinding(CameraWifiListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CameraWifiListActivity_ViewBinding(CameraWifiListActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView, naming the field in the
    // message.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CameraWifiListActivity target = this.target;
    // Clearing target first makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
  }
}
