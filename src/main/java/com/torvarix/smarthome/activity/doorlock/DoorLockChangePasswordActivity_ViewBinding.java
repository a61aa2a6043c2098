/*
 * Connects the change-password screen's layout to its password field and two click targets. The
 * constructor stores the field and routes clicks on the show-password icon and the confirm button
 * to one onClick. unbind releases them and can run only once.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class DoorLockChangePasswordActivity_ViewBinding implements Unbinder {
    private DoorLockChangePasswordActivity target;

    private View view1;
    private View view2;

    /**
     * Searches the window's decor view, which covers the activity's whole view tree.
     */
    public DoorLockChangePasswordActivity_ViewBinding(DoorLockChangePasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DoorLockChangePasswordActivity_ViewBinding(final DoorLockChangePasswordActivity target, View source) {
        this.target = target;

        target.et_password_new = Utils.findRequiredViewAsType(source, R.id.et_password_new, "field 'et_password_new'", EditText.class);
        // The show-password icon is bound only as a click source and is never stored as an
        // activity field. A missing view throws with "method 'onClick'" in the message.
        View view = Utils.findRequiredView(source, R.id.iv_show_password, "method 'onClick'");
        view1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        view2 = view;
        // The debouncing listener ignores repeat taps that arrive before the first is handled, so
        // confirm cannot send two password changes from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DoorLockChangePasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_password_new = null;

        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
    }
}
