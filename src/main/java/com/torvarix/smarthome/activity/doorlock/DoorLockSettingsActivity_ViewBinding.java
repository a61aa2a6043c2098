/*
 * Binds the door-lock settings activity's views for ButterKnife. The constructor looks up six
 * display views into the activity's fields. It wires seven clickable views to the activity's
 * single onClick, and gathers the password rows and their dividers into pwd_views. The clickable
 * views are also kept in this binder's own fields so unbind can detach their listeners. The
 * one-argument constructor searches the window's decor view, so it must run after the content view
 * is set. unbind may run only once, since a second call throws.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class DoorLockSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the bound views; unbind sets it to null, which also marks the binding
     * as cleared.
     */
    private DoorLockSettingsActivity target;

    /**
     * These view fields hold the clicked views only so unbind can clear their listeners; none of
     * them is handed to the activity.
     */
    private View btnDelete;

    private View btnChangePassword;

    private View containerAdminPwd;

    private View containerBattery;

    private View btnResetDynamicCode;

    private View containerDeviceName;

    private View containerResetDevice;

    public DoorLockSettingsActivity_ViewBinding(DoorLockSettingsActivity target) {

        this(target, target.getWindow().getDecorView());
    }

    public DoorLockSettingsActivity_ViewBinding(final DoorLockSettingsActivity target, View source) {

        this.target = target;

        View view;

        // The required lookups throw, naming the quoted field, when the id is absent from source,
        // so a layout missing any id fails at bind time rather than with a later
        // NullPointerException.
        target.tv_door_lock_battery = Utils.findRequiredViewAsType(source, R.id.tv_door_lock_battery, "field 'tv_door_lock_battery'", TextView.class);

        target.tv_admin_pwd = Utils.findRequiredViewAsType(source, R.id.tv_admin_pwd, "field 'tv_admin_pwd'", TextView.class);

        target.arrow_admin_pwd = Utils.findRequiredView(source, R.id.arrow_admin_pwd, "field 'arrow_admin_pwd'");

        target.arrow_door_lock_battery = Utils.findRequiredView(source, R.id.arrow_door_lock_battery, "field 'arrow_door_lock_battery'");

        target.tv_device_id = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tv_device_id'", TextView.class);

        target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);

        // Every click view below forwards to the same target.onClick, so the activity must tell
        // the source apart by v.getId(). DebouncingOnClickListener ignores rapid repeat clicks.
        view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");

        btnDelete = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);

            }

        });

        view = Utils.findRequiredView(source, R.id.container_admin_pwd, "method 'onClick'");

        containerAdminPwd = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);

            }

        });

        view = Utils.findRequiredView(source, R.id.container_battery, "method 'onClick'");

        containerBattery = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);

            }

        });

        view = Utils.findRequiredView(source, R.id.container_device_name, "method 'onClick'");

        containerDeviceName = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);

            }

        });

        view = Utils.findRequiredView(source, R.id.btn_change_password, "method 'onClick'");

        btnChangePassword = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);

            }

        });

        view = Utils.findRequiredView(source, R.id.btn_reset_dynamic_code, "method 'onClick'");

        btnResetDynamicCode = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);

            }

        });

        view = Utils.findRequiredView(source, R.id.container_reset_device, "method 'onClick'");

        containerResetDevice = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);

            }

        });

        // container_admin_pwd, btn_change_password and btn_reset_dynamic_code are looked up again
        // here, so pwd_views shares those view objects with the click bindings above. Required
        // lookups never yield null, so the array holds all six views (three rows, each followed by
        // its divider) in this order.
        target.pwd_views = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.container_admin_pwd, "field 'pwd_views'"), Utils.findRequiredView(source, R.id.divider_admin_pwd, "field 'pwd_views'"), Utils.findRequiredView(source, R.id.btn_change_password, "field 'pwd_views'"), Utils.findRequiredView(source, R.id.divider_change_password, "field 'pwd_views'"), Utils.findRequiredView(source, R.id.btn_reset_dynamic_code, "field 'pwd_views'"), Utils.findRequiredView(source, R.id.divider_reset_dynamic_code, "field 'pwd_views'"));

    }

    @Override

    public void unbind() {

        // Copied to a local so the activity's fields can still be cleared after this.target is
        // nulled.
        DoorLockSettingsActivity target = this.target;

        // A second unbind lands here because the first call nulled target.
        if (target == null) {

            throw new IllegalStateException("Bindings already cleared.");

        }

        this.target = null;

        target.tv_door_lock_battery = null;

        target.tv_admin_pwd = null;

        target.arrow_admin_pwd = null;

        target.arrow_door_lock_battery = null;

        target.tv_device_id = null;

        target.tv_device_name = null;

        target.pwd_views = null;

        // The anonymous listeners hold the activity, so removing them stops later clicks on these
        // views from reaching an unbound activity.
        btnDelete.setOnClickListener(null);

        btnDelete = null;

        containerAdminPwd.setOnClickListener(null);

        containerAdminPwd = null;

        containerBattery.setOnClickListener(null);

        containerBattery = null;

        containerDeviceName.setOnClickListener(null);

        containerDeviceName = null;

        btnChangePassword.setOnClickListener(null);

        btnChangePassword = null;

        btnResetDynamicCode.setOnClickListener(null);

        btnResetDynamicCode = null;

        containerResetDevice.setOnClickListener(null);

        containerResetDevice = null;

    }

}
