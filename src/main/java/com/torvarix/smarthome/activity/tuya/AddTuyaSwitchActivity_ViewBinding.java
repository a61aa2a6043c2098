/*
 * Injects the Wi-Fi indicator view into the switch screen and connects its Next button to onClick.
 * unbind reverses both.
 */
package com.torvarix.smarthome.activity.tuya;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddTuyaSwitchActivity_ViewBinding implements Unbinder {
  private AddTuyaSwitchActivity target;

  private View viewBtnNext;

  public AddTuyaSwitchActivity_ViewBinding(AddTuyaSwitchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddTuyaSwitchActivity_ViewBinding(final AddTuyaSwitchActivity target, View source) {
    this.target = target;

    View view;
    // Assigned before initViews can use it; a missing id fails here, naming the field.
    target.iv_wifi_indicator = Utils.findRequiredView(source, R.id.iv_wifi_indicator, "field 'iv_wifi_indicator'");
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewBtnNext = view;
    // Debounced so that a quick double tap starts the IR add flow only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddTuyaSwitchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field after unbind means the blink code must not run past onDestroy.
    target.iv_wifi_indicator = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
