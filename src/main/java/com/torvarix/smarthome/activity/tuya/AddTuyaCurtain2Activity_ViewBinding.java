/*
 * Connects the Next button in the curtain layout to the activity's onClick and removes that link
 * again on unbind.
 */
package com.torvarix.smarthome.activity.tuya;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddTuyaCurtain2Activity_ViewBinding implements Unbinder {
  private AddTuyaCurtain2Activity target;

  private View viewBtnNext;

  public AddTuyaCurtain2Activity_ViewBinding(AddTuyaCurtain2Activity target) {
    // Binds against the window's decor view, so the layout must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddTuyaCurtain2Activity_ViewBinding(final AddTuyaCurtain2Activity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewBtnNext = view;
    // The debouncing listener drops taps that come too close together, which stops the next screen
    // from being started twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddTuyaCurtain2Activity target = this.target;
    // A second unbind is treated as a misuse and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener breaks the reference from the view back to the activity.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
