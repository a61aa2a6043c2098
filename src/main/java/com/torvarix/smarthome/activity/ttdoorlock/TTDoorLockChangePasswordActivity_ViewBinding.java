/*
 * Binds the passcode field and wires the eye icon and the confirm button to the activity's
 * onClick, using listeners that drop a click that follows right after another. Views are looked up
 * by id under the window's decor view or under a given root, and the lookup fails if one is
 * missing. unbind clears the field, detaches both listeners and drops the activity reference. A
 * second call to unbind throws.
 */
package com.torvarix.smarthome.activity.ttdoorlock;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class TTDoorLockChangePasswordActivity_ViewBinding implements Unbinder {
    private TTDoorLockChangePasswordActivity target;
    
    private View viewShowPassword;
    private View viewConfirm;

    public TTDoorLockChangePasswordActivity_ViewBinding(TTDoorLockChangePasswordActivity target) {
        // The activity's layout must already be set, since the lookup starts at the window's decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    public TTDoorLockChangePasswordActivity_ViewBinding(final TTDoorLockChangePasswordActivity target, View source) {
        this.target = target;

        View view;
        target.et_password_new = Utils.findRequiredViewAsType(source, R.id.et_password_new, "field 'et_password_new'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_show_password, "method 'onClick'");
        viewShowPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TTDoorLockChangePasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_password_new = null;

        // Detaching the listeners ends their hold on the activity, in the same way as clearing the
        // target reference above.
        viewShowPassword.setOnClickListener(null);
        viewShowPassword = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
