/*
 * Binds the views of EditCameraUserActivity for ButterKnife. The constructor looks up each view
 * under a root view and writes it into the activity's package-private fields. It also attaches a
 * debouncing click listener to every id listed in @OnClick, and each listener forwards to the
 * activity's single onClick. unbind reverses all of this.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class EditCameraUserActivity_ViewBinding implements Unbinder {
    private EditCameraUserActivity target;

    /**
     * These keep each view that has a click listener, so that unbind can detach it. The
     * role-selector and show-password buttons are kept only here, because the activity has no
     * field for them.
     */
    private View coverBelowRoleSelectorView;

    private View tvRole1View;

    private View tvRole2View;

    private View tvRole3View;

    private View btnDeleteView;

    private View btnSelectRoleView;

    private View btnShowPasswordView;

    public EditCameraUserActivity_ViewBinding(EditCameraUserActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public EditCameraUserActivity_ViewBinding(final EditCameraUserActivity target, View source) {
        this.target = target;

        View view;
        // A view that is missing or of the wrong type throws an exception; the description string
        // names the field for the message.
        target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        target.tv_current_role = Utils.findRequiredViewAsType(source, R.id.tv_current_role, "field 'tv_current_role'", TextView.class);
        // This view is both a bound field and a click source, so one lookup serves both and the
        // description mentions both.
        view = Utils.findRequiredView(source, R.id.cover_below_role_selector, "field 'cover_below_role_selector' and method 'onClick'");
        target.cover_below_role_selector = view;
        coverBelowRoleSelectorView = view;
        // DebouncingOnClickListener drops rapid repeat clicks and passes each accepted one to
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.container_role_selector = Utils.findRequiredView(source, R.id.container_role_selector, "field 'container_role_selector'");
        view = Utils.findRequiredView(source, R.id.tv_role_1, "field 'tv_role_1' and method 'onClick'");
        // castView checks the type of a view that has already been found, since the plain lookup
        // above returned an untyped View.
        target.tv_role_1 = Utils.castView(view, R.id.tv_role_1, "field 'tv_role_1'", TextView.class);
        tvRole1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_role_2, "field 'tv_role_2' and method 'onClick'");
        target.tv_role_2 = Utils.castView(view, R.id.tv_role_2, "field 'tv_role_2'", TextView.class);
        tvRole2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_role_3, "field 'tv_role_3' and method 'onClick'");
        target.tv_role_3 = Utils.castView(view, R.id.tv_role_3, "field 'tv_role_3'", TextView.class);
        tvRole3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onClick'");
        target.btn_delete = view;
        btnDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This view is bound only for its click handler; no activity field receives it.
        view = Utils.findRequiredView(source, R.id.btn_select_role, "method 'onClick'");
        btnSelectRoleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_show_password, "method 'onClick'");
        btnShowPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        EditCameraUserActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_username = null;
        target.et_password = null;
        target.tv_current_role = null;
        target.cover_below_role_selector = null;
        target.container_role_selector = null;
        target.tv_role_1 = null;
        target.tv_role_2 = null;
        target.tv_role_3 = null;
        target.btn_delete = null;

        // Removing the listeners means the views no longer reach the activity through the
        // anonymous click handlers.
        coverBelowRoleSelectorView.setOnClickListener(null);
        coverBelowRoleSelectorView = null;
        tvRole1View.setOnClickListener(null);
        tvRole1View = null;
        tvRole2View.setOnClickListener(null);
        tvRole2View = null;
        tvRole3View.setOnClickListener(null);
        tvRole3View = null;
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
        btnSelectRoleView.setOnClickListener(null);
        btnSelectRoleView = null;
        btnShowPasswordView.setOnClickListener(null);
        btnShowPasswordView = null;
    }
}
