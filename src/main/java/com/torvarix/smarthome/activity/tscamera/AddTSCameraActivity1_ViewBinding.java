/*
 * Binds red_dot and sends btn_next clicks to the activity's onClick through a debouncing listener;
 * unbind undoes both and may run only once.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import org.hg.library.view.HGRoundRectBgFrameLayout;

public class AddTSCameraActivity1_ViewBinding implements Unbinder {
    private AddTSCameraActivity1 target;
    private View viewBtnNext;

    public AddTSCameraActivity1_ViewBinding(AddTSCameraActivity1 target) {
        // Uses the window's decor view as the root, so the layout must already be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    public AddTSCameraActivity1_ViewBinding(final AddTSCameraActivity1 target, View source) {
        this.target = target;

        View view;
        // Butter Knife's required lookup fails with an error naming the field if the id is absent
        // from the layout.
        target.red_dot = Utils.findRequiredViewAsType(source, R.id.red_dot, "field 'red_dot'", HGRoundRectBgFrameLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        viewBtnNext = view;
        // The debouncing listener drops rapid repeat taps, so the next step is not opened twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddTSCameraActivity1 target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.red_dot = null;

        // Removing the listener stops the button from keeping a reference to the activity.
        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
    }
}
