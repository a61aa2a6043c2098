/*
 * Binds the camera settings screen. It fills the tv_device_name field and attaches a debounced
 * listener to each of the seven settings buttons. All seven forward to the activity's single
 * onClick, which tells them apart by view id. Each button view is kept in its own field so unbind
 * can remove its listener. unbind clears the activity field, detaches all seven listeners, and
 * throws if run a second time.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class TSCameraSettingsActivity_ViewBinding implements Unbinder {
  private TSCameraSettingsActivity target;

  private View btnDelete;

  private View btnSdCardSettings;

  private View btnOtherSettings;

  private View btnDeviceInformation;

  private View btnUserManagement;

  private View btnAlarmSettings;

  private View btnDeviceName;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must be set
   * before this runs.
   */
  public TSCameraSettingsActivity_ViewBinding(TSCameraSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TSCameraSettingsActivity_ViewBinding(final TSCameraSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    // The buttons are looked up as plain views because only their clicks are used; a missing id
    // makes the lookup throw with the given description.
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
    btnDelete = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // double tap does not open two screens or two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sd_card_settings, "method 'onClick'");
    btnSdCardSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_other_settings, "method 'onClick'");
    btnOtherSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_device_information, "method 'onClick'");
    btnDeviceInformation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_management, "method 'onClick'");
    btnUserManagement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_alarm_settings, "method 'onClick'");
    btnAlarmSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_device_name, "method 'onClick'");
    btnDeviceName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    TSCameraSettingsActivity target = this.target;
    // target is set to null right after this check, so a repeated unbind always fails here.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.tv_device_name = null;

    // Each listener is detached before its reference is dropped, so the views no longer call into
    // the unbound activity.
    btnDelete.setOnClickListener(null);
    btnDelete = null;
    btnSdCardSettings.setOnClickListener(null);
    btnSdCardSettings = null;
    btnOtherSettings.setOnClickListener(null);
    btnOtherSettings = null;
    btnDeviceInformation.setOnClickListener(null);
    btnDeviceInformation = null;
    btnUserManagement.setOnClickListener(null);
    btnUserManagement = null;
    btnAlarmSettings.setOnClickListener(null);
    btnAlarmSettings = null;
    btnDeviceName.setOnClickListener(null);
    btnDeviceName = null;
  }
}
