/*
 * Connects the views of AddLineCameraActivity4 to that activity's fields and click handler, and
 * undoes that connection on unbind. The constructor looks up each view by id in the source view.
 * It stores the SSID and password fields on the target. Taps on the SSID field and on the three
 * buttons all go to target.onClick through debouncing listeners, so a rapid second tap is ignored.
 * unbind may run only once: it clears the target fields and detaches every listener that was set.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddLineCameraActivity4_ViewBinding implements Unbinder {
  private AddLineCameraActivity4 target;

  /**
   * Kept only so unbind can remove its listener; the SSID view is both stored in the activity
   * field and made clickable.
   */
  private View wifiSsidView;

  private View switchWifiView;

  private View connectView;

  private View showPasswordView;

  public AddLineCameraActivity4_ViewBinding(AddLineCameraActivity4 target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddLineCameraActivity4_ViewBinding(final AddLineCameraActivity4 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this field and method if the layout has no view
    // with this id.
    view = Utils.findRequiredView(source, R.id.et_wifi_ssid, "field 'et_wifi_ssid' and method 'onClick'");
    target.et_wifi_ssid = Utils.castView(view, R.id.et_wifi_ssid, "field 'et_wifi_ssid'", TextView.class);
    wifiSsidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_wifi_password = Utils.findRequiredViewAsType(source, R.id.et_wifi_password, "field 'et_wifi_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_switch_wifi, "method 'onClick'");
    switchWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_connect, "method 'onClick'");
    connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_password, "method 'onClick'");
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
    AddLineCameraActivity4 target = this.target;
    // Nulling target before anything else makes a second unbind call throw here instead of
    // touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_wifi_ssid = null;
    target.et_wifi_password = null;

    wifiSsidView.setOnClickListener(null);
    wifiSsidView = null;
    switchWifiView.setOnClickListener(null);
    switchWifiView = null;
    connectView.setOnClickListener(null);
    connectView = null;
    showPasswordView.setOnClickListener(null);
    showPasswordView = null;
  }
}
