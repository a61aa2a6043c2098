/*
 * Connects the help and next buttons of AddIRRemoteControllerActivity1 to its onClick and undoes
 * that on unbind. The constructor finds each view under the source view and keeps a reference to
 * it, so unbind can remove the listener again; unbind may run only once.
 */
package com.torvarix.smarthome.activity.ir;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddIRRemoteControllerActivity1_ViewBinding implements Unbinder {
  private AddIRRemoteControllerActivity1 target;
  private View helpButton;
  private View nextButton;

  public AddIRRemoteControllerActivity1_ViewBinding(AddIRRemoteControllerActivity1 target) {
    // Searches from the window decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddIRRemoteControllerActivity1_ViewBinding(final AddIRRemoteControllerActivity1 target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, and the message names onClick.
    view = Utils.findRequiredView(source, R.id.btn_help, "method 'onClick'");
    helpButton = view;
    // The debouncing listener guards against rapid repeat clicks, so a double tap does not launch
    // the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    helpButton.setOnClickListener(null);
    helpButton = null;
    nextButton.setOnClickListener(null);
    nextButton = null;
  }
}
