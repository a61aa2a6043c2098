/*
 * Connects MessageSettingsActivity to its layout. The constructor finds three image views and
 * three buttons under the given root, stores the images in the activity's fields, and sends every
 * button tap to the activity's single onClick. unbind undoes this and may run only once; after it,
 * the activity's image fields are null.
 */
package com.torvarix.smarthome.activity.other;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class MessageSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to mark bindings that were already
     * cleared.
     */
    private MessageSettingsActivity target;

    /**
     * The button views are kept only so unbind can detach their listeners.
     */
    private View viewDeviceNotifications;

    private View viewSharedDevices;

    private View viewFamilyInvitation;

    public MessageSettingsActivity_ViewBinding(MessageSettingsActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    public MessageSettingsActivity_ViewBinding(final MessageSettingsActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException naming this field if the id is missing or the view is not
        // an ImageView, so a layout mismatch fails at bind time.
        target.iv_device_notifications = Utils.findRequiredViewAsType(source, R.id.iv_device_notifications, "field 'iv_device_notifications'", ImageView.class);
        target.iv_shared_devices = Utils.findRequiredViewAsType(source, R.id.iv_shared_devices, "field 'iv_shared_devices'", ImageView.class);
        target.iv_family_invitation = Utils.findRequiredViewAsType(source, R.id.iv_family_invitation, "field 'iv_family_invitation'", ImageView.class);
        viewDeviceNotifications = Utils.findRequiredView(source, R.id.btn_device_notifications, "method 'onClick'");
        // The debouncing listener drops a second tap that arrives before it re-enables itself, and
        // passes the clicked view on, so onClick tells the buttons apart by id.
        viewDeviceNotifications.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        viewSharedDevices = Utils.findRequiredView(source, R.id.btn_shared_devices, "method 'onClick'");
        viewSharedDevices.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        viewFamilyInvitation = Utils.findRequiredView(source, R.id.btn_family_invitation, "method 'onClick'");
        viewFamilyInvitation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        MessageSettingsActivity target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_device_notifications = null;
        target.iv_shared_devices = null;
        target.iv_family_invitation = null;

        viewDeviceNotifications.setOnClickListener(null);
        viewDeviceNotifications = null;
        viewSharedDevices.setOnClickListener(null);
        viewSharedDevices = null;
        viewFamilyInvitation.setOnClickListener(null);
        viewFamilyInvitation = null;
    }
}
