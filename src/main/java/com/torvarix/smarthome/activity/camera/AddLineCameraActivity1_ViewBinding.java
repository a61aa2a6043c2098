/*
 * Attaches AddLineCameraActivity1's onClick to its next button through a debouncing listener,
 * which drops a repeat click that arrives before the first one is handled, and detaches it on
 * unbind.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddLineCameraActivity1_ViewBinding implements Unbinder {
  private AddLineCameraActivity1 target;

  private View viewBtnNext;

  public AddLineCameraActivity1_ViewBinding(AddLineCameraActivity1 target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddLineCameraActivity1_ViewBinding(final AddLineCameraActivity1 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws; removing the listener afterwards releases the target it captured.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
