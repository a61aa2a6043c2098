/*
 * Connects the controller's three view fields and the unlock button's click handler to the
 * inflated layout, and unbind reverses this. The single-argument constructor searches the window's
 * decor view.
 */
package com.torvarix.smarthome.activity.ttdoorlock;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class TTDoorLockControllerActivity_ViewBinding implements Unbinder {
    private TTDoorLockControllerActivity target;

    private View clickView;

    public TTDoorLockControllerActivity_ViewBinding(TTDoorLockControllerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TTDoorLockControllerActivity_ViewBinding(final TTDoorLockControllerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent. The description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.btn_unlock, "field 'btn_unlock' and method 'onClick'");
        target.btn_unlock = Utils.castView(view, R.id.btn_unlock, "field 'btn_unlock'", ImageView.class);
        clickView = view;
        // The debouncing listener filters rapid repeated taps before forwarding to the activity's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.container_bottom_menu = Utils.findRequiredView(source, R.id.container_bottom_menu, "field 'container_bottom_menu'");
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TTDoorLockControllerActivity target = this.target;
        // A second unbind call throws, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_unlock = null;
        target.container_bottom_menu = null;
        target.recycler_view = null;

        // The clicked view is kept only so its listener can be removed here.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
