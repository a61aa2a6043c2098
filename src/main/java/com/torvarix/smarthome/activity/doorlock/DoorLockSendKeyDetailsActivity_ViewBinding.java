/*
 * Binds the details activity's annotated view fields from a root view and routes clicks on the
 * delete button to the activity's onClick. unbind later clears both the fields and the listener.
 * The one-argument constructor uses the activity window's decor view as the root.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class DoorLockSendKeyDetailsActivity_ViewBinding implements Unbinder {

    private DoorLockSendKeyDetailsActivity target;

    /**
     * Kept so that unbind can detach the click listener from the same button.
     */
    private View view;

    public DoorLockSendKeyDetailsActivity_ViewBinding(DoorLockSendKeyDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws if the id is absent from the layout or has the wrong type. The
     * quoted field name goes into that error message. The debouncing listener drops a repeat click
     * that arrives before the previous one has been handled.
     */
    public DoorLockSendKeyDetailsActivity_ViewBinding(DoorLockSendKeyDetailsActivity target, View source) {
        this.target = target;
        target.tv_phone_or_email = Utils.findRequiredViewAsType(source, R.id.tv_phone_or_email, "field 'tv_phone_or_email'", TextView.class);
        target.tv_key_type = Utils.findRequiredViewAsType(source, R.id.tv_key_type, "field 'tv_key_type'", TextView.class);
        target.tv_effective_time = Utils.findRequiredViewAsType(source, R.id.tv_effective_time, "field 'tv_effective_time'", TextView.class);
        target.tv_failure_time = Utils.findRequiredViewAsType(source, R.id.tv_failure_time, "field 'tv_failure_time'", TextView.class);
        target.container_effective_time = Utils.findRequiredView(source, R.id.container_effective_time, "field 'container_effective_time'");
        target.tv_key_status = Utils.findRequiredViewAsType(source, R.id.tv_key_status, "field 'tv_key_status'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is nulled first, so a second unbind call throws instead of clearing fields
        // twice.
        DoorLockSendKeyDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_phone_or_email = null;
        target.tv_key_type = null;
        target.tv_effective_time = null;
        target.tv_failure_time = null;
        target.container_effective_time = null;
        target.tv_key_status = null;

        view.setOnClickListener(null);
        view = null;
    }
}
