/*
 * Binds the SSID and password fields of AddWifiCameraActivity3 and routes taps on Next, the Wi-Fi
 * switch button and the show-password icon to target.onClick through debouncing listeners. All
 * five ids must exist in the layout, or the constructor throws. unbind clears the fields, removes
 * the three listeners and may be called only once.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddWifiCameraActivity3_ViewBinding implements Unbinder {
  private AddWifiCameraActivity3 target;

  private View nextView;

  private View switchWifiView;

  private View showPasswordView;

  public AddWifiCameraActivity3_ViewBinding(AddWifiCameraActivity3 target) {
    // Searches from the window's decor view, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddWifiCameraActivity3_ViewBinding(final AddWifiCameraActivity3 target, View source) {
    this.target = target;

    View view;
    // Requires the SSID view to be an EditText; a different type throws with this field name.
    target.et_wifi_ssid = Utils.findRequiredViewAsType(source, R.id.et_wifi_ssid, "field 'et_wifi_ssid'", EditText.class);
    target.et_wifi_password = Utils.findRequiredViewAsType(source, R.id.et_wifi_password, "field 'et_wifi_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch_wifi, "method 'onClick'");
    switchWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The show-password icon is looked up as a plain View, so any view type with this id is
    // accepted.
    view = Utils.findRequiredView(source, R.id.iv_show_password, "method 'onClick'");
    showPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddWifiCameraActivity3 target = this.target;
    // A second call fails here because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_wifi_ssid = null;
    target.et_wifi_password = null;

    nextView.setOnClickListener(null);
    nextView = null;
    switchWifiView.setOnClickListener(null);
    switchWifiView = null;
    showPasswordView.setOnClickListener(null);
    showPasswordView = null;
  }
}
