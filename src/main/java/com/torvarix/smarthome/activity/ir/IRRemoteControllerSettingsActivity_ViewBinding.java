/*
 * Connects IRRemoteControllerSettingsActivity to its layout: it looks up the two text views into
 * the activity's fields and routes clicks on four views to the activity's onClick. The views are
 * found under the given root, by default the window's decor view, and unbind clears every
 * reference it set. Binding must happen before any click, and unbind may run only once.
 */
package com.torvarix.smarthome.activity.ir;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class IRRemoteControllerSettingsActivity_ViewBinding implements Unbinder {
    private IRRemoteControllerSettingsActivity target;

    private View deviceNameView;
    private View deleteView;
    private View checkFirmwareUpgradeView;
    private View resetDeviceView;

    public IRRemoteControllerSettingsActivity_ViewBinding(IRRemoteControllerSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public IRRemoteControllerSettingsActivity_ViewBinding(final IRRemoteControllerSettingsActivity target, View source) {
        this.target = target;

        // The findRequired lookups throw when an id is missing from the layout, so a layout
        // lacking any of these views fails here rather than on first use.
        target.tv_device_id = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tv_device_id'", TextView.class);
        target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
        deviceNameView = Utils.findRequiredView(source, R.id.container_device_name, "method 'onClick'");
        // Debouncing listeners ignore a second click that arrives before the first is handled, so
        // a rapid double tap does not open two dialogs or start two requests.
        deviceNameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        deleteView = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        checkFirmwareUpgradeView = Utils.findRequiredView(source, R.id.container_check_firmware_upgrade, "method 'onClick'");
        checkFirmwareUpgradeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        resetDeviceView = Utils.findRequiredView(source, R.id.container_reset_device, "method 'onClick'");
        resetDeviceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        IRRemoteControllerSettingsActivity target = this.target;
        // A second unbind finds target null and throws, so unbinding twice is reported as an error
        // instead of being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_device_id = null;
        target.tv_device_name = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // activity through the anonymous listeners.
        deviceNameView.setOnClickListener(null);
        deviceNameView = null;

        deleteView.setOnClickListener(null);
        deleteView = null;

        checkFirmwareUpgradeView.setOnClickListener(null);
        checkFirmwareUpgradeView = null;

        resetDeviceView.setOnClickListener(null);
        resetDeviceView = null;
    }
}
