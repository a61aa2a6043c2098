/*
 * Wires the next button of AddACPanelActivity1 to its onClick through a debouncing listener and
 * undoes that wiring on unbind.
 */
package com.torvarix.smarthome.activity.acpanel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddACPanelActivity1_ViewBinding implements Unbinder {
  private AddACPanelActivity1 target;

  private View viewBtnNext;

  public AddACPanelActivity1_ViewBinding(AddACPanelActivity1 target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public AddACPanelActivity1_ViewBinding(final AddACPanelActivity1 target, View source) {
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
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener drops the reference to the target that it captured.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
