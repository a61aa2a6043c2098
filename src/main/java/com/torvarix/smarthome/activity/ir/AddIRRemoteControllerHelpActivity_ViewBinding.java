/*
 * Routes clicks on the next button of AddIRRemoteControllerHelpActivity to its onClick through a
 * debouncing listener that guards against rapid repeat clicks, and removes that listener on
 * unbind.
 */
package com.torvarix.smarthome.activity.ir;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddIRRemoteControllerHelpActivity_ViewBinding implements Unbinder {
  private AddIRRemoteControllerHelpActivity target;
  private View nextButton;

  public AddIRRemoteControllerHelpActivity_ViewBinding(AddIRRemoteControllerHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddIRRemoteControllerHelpActivity_ViewBinding(
      final AddIRRemoteControllerHelpActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, and the message names onClick.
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
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    nextButton.setOnClickListener(null);
    nextButton = null;
  }
}
