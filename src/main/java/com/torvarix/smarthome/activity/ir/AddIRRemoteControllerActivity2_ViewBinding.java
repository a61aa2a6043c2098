/*
 * Wires AddIRRemoteControllerActivity2 to its layout: it fills the two EditText fields and routes
 * clicks on the switch-Wi-Fi, show-password and next views to onClick. The clickable views are
 * kept so that unbind can clear their listeners and null the activity's fields. After that,
 * neither side holds the views. Unbind may run only once.
 */
package com.torvarix.smarthome.activity.ir;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddIRRemoteControllerActivity2_ViewBinding implements Unbinder {
  private AddIRRemoteControllerActivity2 target;
  private View switchWifiButton;
  private View showPasswordButton;
  private View nextButton;

  public AddIRRemoteControllerActivity2_ViewBinding(AddIRRemoteControllerActivity2 target) {
    // Searches from the window decor view, so the activity's content must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddIRRemoteControllerActivity2_ViewBinding(
      final AddIRRemoteControllerActivity2 target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view is not an EditText,
    // so a layout mismatch shows up at bind time and not later as a null.
    target.et_wifi_ssid = Utils.findRequiredViewAsType(source, R.id.et_wifi_ssid, "field 'et_wifi_ssid'", EditText.class);
    target.et_wifi_password = Utils.findRequiredViewAsType(source, R.id.et_wifi_password, "field 'et_wifi_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_switch_wifi, "method 'onClick'");
    switchWifiButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_password, "method 'onClick'");
    showPasswordButton = view;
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
    // Copied to a local before this.target is nulled, so the activity's fields can still be
    // cleared below.
    AddIRRemoteControllerActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_wifi_ssid = null;
    target.et_wifi_password = null;

    switchWifiButton.setOnClickListener(null);
    switchWifiButton = null;
    showPasswordButton.setOnClickListener(null);
    showPasswordButton = null;
    nextButton.setOnClickListener(null);
    nextButton = null;
  }
}
