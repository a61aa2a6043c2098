/*
 * Connects the settings activity to its layout with ButterKnife. The constructor assigns the
 * activity's six view fields, then attaches a DebouncingOnClickListener to each of the six
 * clickable views. Each listener forwards the tap to the activity's single onClick, which switches
 * on the view id. The clickable views are kept in fields of this object so that unbind can detach
 * their listeners. unbind clears the activity's fields and these listeners and may be called only
 * once.
 */
package com.torvarix.smarthome.activity.ttdoorlock;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class TTDoorLockSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks bindings already released.
     */
    private TTDoorLockSettingsActivity target;

    /**
     * Held so unbind can remove the listener set on each view.
     */
    private View btnDeleteView;
    private View containerAdminPwdView;
    private View containerBatteryView;
    private View containerDeviceNameView;
    private View btnChangePasswordView;
    private View btnResetDynamicCodeView;

    public TTDoorLockSettingsActivity_ViewBinding(TTDoorLockSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because each anonymous listener below calls target.onClick.
     */
    public TTDoorLockSettingsActivity_ViewBinding(final TTDoorLockSettingsActivity target, View source) {
        this.target = target;

        // Each required lookup fails when the binding is built if the id is missing or, for the
        // typed ones, is not a TextView, so a layout mismatch shows up as soon as the screen
        // opens.
        target.tv_door_lock_battery = Utils.findRequiredViewAsType(source, R.id.tv_door_lock_battery, "field 'tv_door_lock_battery'", TextView.class);
        target.tv_admin_pwd = Utils.findRequiredViewAsType(source, R.id.tv_admin_pwd, "field 'tv_admin_pwd'", TextView.class);
        target.arrow_admin_pwd = Utils.findRequiredView(source, R.id.arrow_admin_pwd, "field 'arrow_admin_pwd'");
        target.arrow_door_lock_battery = Utils.findRequiredView(source, R.id.arrow_door_lock_battery, "field 'arrow_door_lock_battery'");
        target.tv_device_id = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tv_device_id'", TextView.class);
        target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);

        // The description passed here names the onClick method and is used in the error if the
        // view cannot be found.
        btnDeleteView = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
        // The debouncing listener filters rapid repeat taps before doClick forwards the view,
        // whose id lets onClick pick the action.
        btnDeleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        containerAdminPwdView = Utils.findRequiredView(source, R.id.container_admin_pwd, "method 'onClick'");
        containerAdminPwdView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        containerBatteryView = Utils.findRequiredView(source, R.id.container_battery, "method 'onClick'");
        containerBatteryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        containerDeviceNameView = Utils.findRequiredView(source, R.id.container_device_name, "method 'onClick'");
        containerDeviceNameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        btnChangePasswordView = Utils.findRequiredView(source, R.id.btn_change_password, "method 'onClick'");
        btnChangePasswordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        btnResetDynamicCodeView = Utils.findRequiredView(source, R.id.btn_reset_dynamic_code, "method 'onClick'");
        btnResetDynamicCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TTDoorLockSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes a second unbind throw above rather than touch
        // the views again.
        this.target = null;

        target.tv_door_lock_battery = null;
        target.tv_admin_pwd = null;
        target.arrow_admin_pwd = null;
        target.arrow_door_lock_battery = null;
        target.tv_device_id = null;
        target.tv_device_name = null;

        // Removing each listener drops its reference to the activity through the captured target,
        // so the views no longer reach it after unbinding.
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
        containerAdminPwdView.setOnClickListener(null);
        containerAdminPwdView = null;
        containerBatteryView.setOnClickListener(null);
        containerBatteryView = null;
        containerDeviceNameView.setOnClickListener(null);
        containerDeviceNameView = null;
        btnChangePasswordView.setOnClickListener(null);
        btnChangePasswordView = null;
        btnResetDynamicCodeView.setOnClickListener(null);
        btnResetDynamicCodeView = null;
    }
}
