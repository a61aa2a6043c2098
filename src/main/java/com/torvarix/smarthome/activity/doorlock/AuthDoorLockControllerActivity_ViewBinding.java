/*
 * Connects the key-unlock screen's layout to its unlock button. The constructor binds the button
 * both as a field and as a click source that calls onClick. unbind releases both and can run only
 * once.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AuthDoorLockControllerActivity_ViewBinding implements Unbinder {
    private AuthDoorLockControllerActivity target;

    private View view1;

    /**
     * Takes the window's decor view as the root for the view lookup.
     */
    public AuthDoorLockControllerActivity_ViewBinding(AuthDoorLockControllerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AuthDoorLockControllerActivity_ViewBinding(final AuthDoorLockControllerActivity target, View source) {
        this.target = target;

        // A single lookup gives both the btn_unlock field and its click listener. If the view is
        // missing, the exception names both uses.
        View view = Utils.findRequiredView(source, R.id.btn_unlock, "field 'btn_unlock' and method 'onClick'");
        target.btn_unlock = Utils.castView(view, R.id.btn_unlock, "field 'btn_unlock'", ImageView.class);
        view1 = view;
        // Debouncing drops repeat taps that arrive before the first is handled, so one tap cannot
        // start the unlock chain twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AuthDoorLockControllerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_unlock = null;

        view1.setOnClickListener(null);
        view1 = null;
    }
}
