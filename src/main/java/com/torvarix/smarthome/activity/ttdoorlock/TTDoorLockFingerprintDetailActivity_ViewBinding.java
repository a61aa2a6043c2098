/*
 * Connects the fingerprint detail screen's five display views and its delete button's click
 * handler to the layout, and unbind clears them again. The single-argument constructor looks the
 * views up in the window's decor view.
 */
package com.torvarix.smarthome.activity.ttdoorlock;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class TTDoorLockFingerprintDetailActivity_ViewBinding implements Unbinder {
    private TTDoorLockFingerprintDetailActivity target;

    private View deleteView;

    public TTDoorLockFingerprintDetailActivity_ViewBinding(TTDoorLockFingerprintDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TTDoorLockFingerprintDetailActivity_ViewBinding(final TTDoorLockFingerprintDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view is not the requested type. The
        // quoted field name appears in that error.
        target.tv_device_id = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tv_device_id'", TextView.class);
        target.tv_fingerprint_name = Utils.findRequiredViewAsType(source, R.id.tv_fingerprint_name, "field 'tv_fingerprint_name'", TextView.class);
        target.tv_finger_expire_time = Utils.findRequiredViewAsType(source, R.id.tv_finger_expire_time, "field 'tv_finger_expire_time'", TextView.class);
        target.container_finger_expire_time = Utils.findRequiredView(source, R.id.container_finger_expire_time, "field 'container_finger_expire_time'");
        target.tv_fingerprint_type = Utils.findRequiredViewAsType(source, R.id.tv_fingerprint_type, "field 'tv_fingerprint_type'", TextView.class);
        // The delete button is not stored in a field; only its click is bound, which is why the
        // message names just the method.
        view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        TTDoorLockFingerprintDetailActivity target = this.target;
        // Calling unbind twice throws, since the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_device_id = null;
        target.tv_fingerprint_name = null;
        target.tv_finger_expire_time = null;
        target.container_finger_expire_time = null;
        target.tv_fingerprint_type = null;

        // deleteView is retained only so its listener can be detached here.
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
