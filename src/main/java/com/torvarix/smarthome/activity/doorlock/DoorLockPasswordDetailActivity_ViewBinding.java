/*
 * Connects the password detail screen's fields to their views and wires the delete button's clicks
 * to the activity's onClick. The constructor finds each required view and keeps the delete button
 * in a field of its own. That lets unbind remove the listener after it has cleared the activity's
 * fields.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class DoorLockPasswordDetailActivity_ViewBinding implements Unbinder {
    private DoorLockPasswordDetailActivity target;

    /**
     * Held so unbind can still detach the click listener after target's btn_delete has been
     * cleared.
     */
    private View deleteButtonView;

    public DoorLockPasswordDetailActivity_ViewBinding(DoorLockPasswordDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DoorLockPasswordDetailActivity_ViewBinding(final DoorLockPasswordDetailActivity target, View source) {
        this.target = target;

        target.tv_device_id = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tv_device_id'", TextView.class);
        target.tv_password_name = Utils.findRequiredViewAsType(source, R.id.tv_password_name, "field 'tv_password_name'", TextView.class);
        target.tv_password_type = Utils.findRequiredViewAsType(source, R.id.tv_password_type, "field 'tv_password_type'", TextView.class);
        // Both containers are bound as plain View, so no type check is made on them.
        target.container_effective_time = Utils.findRequiredView(source, R.id.container_effective_time, "field 'container_effective_time'");
        target.tv_effective_time = Utils.findRequiredViewAsType(source, R.id.tv_effective_time, "field 'tv_effective_time'", TextView.class);
        target.container_failure_time = Utils.findRequiredView(source, R.id.container_failure_time, "field 'container_failure_time'");
        target.tv_failure_time = Utils.findRequiredViewAsType(source, R.id.tv_failure_time, "field 'tv_failure_time'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onClick'");
        target.btn_delete = view;
        deleteButtonView = view;
        // Butter Knife's debouncing listener drops a click that arrives while an earlier one is
        // still pending, so a rapid double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.label_effective_time = Utils.findRequiredViewAsType(source, R.id.label_effective_time, "field 'label_effective_time'", TextView.class);
    }

    @Override
    public void unbind() {
        DoorLockPasswordDetailActivity target = this.target;
        // A repeated unbind throws rather than act on fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_device_id = null;
        target.tv_password_name = null;
        target.tv_password_type = null;
        target.container_effective_time = null;
        target.tv_effective_time = null;
        target.container_failure_time = null;
        target.tv_failure_time = null;
        target.btn_delete = null;
        target.label_effective_time = null;

        // Removing the listener drops its reference to target, so the view no longer calls back
        // into the activity.
        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;
    }
}
