/*
 * Connects the door-sensor screen's Next button to onClick through a debouncing listener, and
 * undoes that link on unbind.
 */
package com.torvarix.smarthome.activity.tuya;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddTuyaDoorSensorActivity_ViewBinding implements Unbinder {
  private AddTuyaDoorSensorActivity target;

  private View viewBtnNext;

  public AddTuyaDoorSensorActivity_ViewBinding(AddTuyaDoorSensorActivity target) {
    // Looks for views under the window decor view, which requires that the layout is already set.
    this(target, target.getWindow().getDecorView());
  }

  public AddTuyaDoorSensorActivity_ViewBinding(final AddTuyaDoorSensorActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewBtnNext = view;
    // Taps that come too quickly after one another are swallowed, so the next screen is not
    // launched twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddTuyaDoorSensorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail with the exception above.
    this.target = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
