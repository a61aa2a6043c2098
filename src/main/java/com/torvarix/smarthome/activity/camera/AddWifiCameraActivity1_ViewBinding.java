/*
 * Wires the Next button of AddWifiCameraActivity1 to its onClick through a debouncing click
 * listener, and removes that listener on unbind. Because the target reference is cleared on the
 * first unbind, a second call throws.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddWifiCameraActivity1_ViewBinding implements Unbinder {
  private AddWifiCameraActivity1 target;

  private View nextView;

  public AddWifiCameraActivity1_ViewBinding(AddWifiCameraActivity1 target) {
    // Searches from the decor view, so the layout must already be set when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  public AddWifiCameraActivity1_ViewBinding(final AddWifiCameraActivity1 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddWifiCameraActivity1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
