/*
 * Connects DoorLockSendPasswordFragment's view fields and its click handler to the views under a
 * given root. The constructor finds each required view by id and assigns it to the fragment's
 * field. For the copy, get-password and forward buttons it also attaches a debouncing listener
 * that forwards to target.onClick, where the fragment switches on the id. unbind clears the fields
 * and detaches those listeners, and a second call throws.
 */
package com.torvarix.smarthome.fragment.doorlock;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;
import com.wx.wheelview.widget.WheelView;

public class DoorLockSendPasswordFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind; a second unbind detects this.
     */
    private DoorLockSendPasswordFragment target;

    /**
     * Kept only so unbind can remove the click listeners it attached.
     */
    private View viewBtnCopy;
    private View viewBtnGetPassword;
    private View viewBtnForwardPassword;

    public DoorLockSendPasswordFragment_ViewBinding(final DoorLockSendPasswordFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception naming the given description if the id is
        // missing from the layout.
        target.tv_pwd = Utils.findRequiredViewAsType(source,
                R.id.tv_pwd, "field 'tv_pwd'", TextView.class);
        // The lookup checks only the raw WheelView class; the element type comes from the field's
        // declaration.
        target.wheel_view_time = Utils.findRequiredViewAsType(source,
                R.id.wheel_view_time, "field 'wheel_view_time'", WheelView.class);
        target.wheel_view_unite = Utils.findRequiredViewAsType(source,
                R.id.wheel_view_unite, "field 'wheel_view_unite'", WheelView.class);
        target.container_of_time_picker = Utils.findRequiredView(source,
                R.id.container_of_time_picker, "field 'container_of_time_picker'");
        view = Utils.findRequiredView(source,
                R.id.btn_copy, "field 'btn_copy' and method 'onClick'");
        target.btn_copy = view;
        viewBtnCopy = view;
        // Drops repeated clicks in quick succession, so a fast double tap on get password issues
        // one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.et_remark = Utils.findRequiredViewAsType(source,
                R.id.et_remark, "field 'et_remark'", EditText.class);
        target.container_pwd = Utils.findRequiredView(source,
                R.id.container_pwd, "field 'container_pwd'");
        view = Utils.findRequiredView(source,
                R.id.btn_get_password, "field 'btn_get_password' and method 'onClick'");
        target.btn_get_password = view;
        viewBtnGetPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source,
                R.id.btn_forward_password, "field 'btn_forward_password' and method 'onClick'");
        target.btn_forward_password = view;
        viewBtnForwardPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DoorLockSendPasswordFragment target = this.target;
        // Guards against a second unbind, which would otherwise hit the already-nulled view
        // references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the fragment's view fields so it keeps no references to the old view hierarchy.
        target.tv_pwd = null;
        target.wheel_view_time = null;
        target.wheel_view_unite = null;
        target.container_of_time_picker = null;
        target.btn_copy = null;
        target.et_remark = null;
        target.container_pwd = null;
        target.btn_get_password = null;
        target.btn_forward_password = null;

        // Detaching the listeners drops the anonymous classes' references to the fragment.
        viewBtnCopy.setOnClickListener(null);
        viewBtnCopy = null;
        viewBtnGetPassword.setOnClickListener(null);
        viewBtnGetPassword = null;
        viewBtnForwardPassword.setOnClickListener(null);
        viewBtnForwardPassword = null;
    }
}
