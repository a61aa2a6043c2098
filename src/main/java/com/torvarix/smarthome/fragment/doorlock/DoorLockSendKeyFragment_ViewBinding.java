/*
 * Connects DoorLockSendKeyFragment's view fields and its click handler to the views under a given
 * root. The constructor finds each required view by id and assigns it to the fragment's field. For
 * the four clickable ids it attaches a debouncing listener that forwards to target.onClick, which
 * switches on the view id. btn_contacts is both a field and a click target, while the two time
 * containers are click targets only. unbind reverses all of this and may be called only once.
 */
package com.torvarix.smarthome.fragment.doorlock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class DoorLockSendKeyFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind; a second unbind detects this.
     */
    private DoorLockSendKeyFragment target;

    /**
     * Kept so unbind can detach the listeners from views that have no fragment field, such as the
     * two time containers.
     */
    private View viewBtnContacts;
    private View viewContainerEffectiveTime;
    private View viewContainerFailureTime;
    private View viewBtnSendKey;

    public DoorLockSendKeyFragment_ViewBinding(final DoorLockSendKeyFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception that names the given description if the id is
        // missing from the layout.
        target.container_recipiant_history = Utils.findRequiredViewAsType(source,
                R.id.container_recipiant_history, "field 'container_recipiant_history'", ViewGroup.class);
        target.et_email_or_phone = Utils.findRequiredViewAsType(source,
                R.id.et_email_or_phone, "field 'et_email_or_phone'", EditText.class);
        view = Utils.findRequiredView(source,
                R.id.btn_contacts, "field 'btn_contacts' and method 'onClick'");
        target.btn_contacts = view;
        viewBtnContacts = view;
        // The debouncing listener drops repeated clicks in quick succession, so a double tap on
        // send key does not start two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_effective_time = Utils.findRequiredViewAsType(source,
                R.id.tv_effective_time, "field 'tv_effective_time'", TextView.class);
        target.tv_failure_time = Utils.findRequiredViewAsType(source,
                R.id.tv_failure_time, "field 'tv_failure_time'", TextView.class);
        target.et_recipient_name = Utils.findRequiredViewAsType(source,
                R.id.et_recipient_name, "field 'et_recipient_name'", EditText.class);
        target.container_of_effective_time = Utils.findRequiredView(source,
                R.id.container_of_effective_time, "field 'container_of_effective_time'");
        // Only the click listener is bound here; the fragment has no field for this container.
        view = Utils.findRequiredView(source,
                R.id.container_effective_time, "method 'onClick'");
        viewContainerEffectiveTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source,
                R.id.container_failure_time, "method 'onClick'");
        viewContainerFailureTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source,
                R.id.btn_send_key, "method 'onClick'");
        viewBtnSendKey = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DoorLockSendKeyFragment target = this.target;
        // Guards against a second unbind, which would otherwise hit the already-nulled view
        // references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the fragment's view fields so it keeps no references to the old view hierarchy.
        target.container_recipiant_history = null;
        target.et_email_or_phone = null;
        target.btn_contacts = null;
        target.tv_effective_time = null;
        target.tv_failure_time = null;
        target.et_recipient_name = null;
        target.container_of_effective_time = null;

        // Detaching the listeners drops the anonymous classes' references to the fragment.
        viewBtnContacts.setOnClickListener(null);
        viewBtnContacts = null;
        viewContainerEffectiveTime.setOnClickListener(null);
        viewContainerEffectiveTime = null;
        viewContainerFailureTime.setOnClickListener(null);
        viewContainerFailureTime = null;
        viewBtnSendKey.setOnClickListener(null);
        viewBtnSendKey = null;
    }
}
