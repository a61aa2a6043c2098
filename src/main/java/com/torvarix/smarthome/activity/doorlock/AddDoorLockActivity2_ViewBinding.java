/*
 * Binds AddDoorLockActivity2's recycler view and restart-scan button from a view tree, and undoes
 * this in unbind. Clicks on btn_restart_scan go through a debouncing listener to target.onClick,
 * which switches on the view id.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddDoorLockActivity2_ViewBinding implements Unbinder {
    private AddDoorLockActivity2 target;

    private View restartButton;

    public AddDoorLockActivity2_ViewBinding(AddDoorLockActivity2 target) {
        // The decor view as root makes the lookups cover the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public AddDoorLockActivity2_ViewBinding(final AddDoorLockActivity2 target, View source) {
        this.target = target;

        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);

        restartButton = Utils.findRequiredView(source, R.id.btn_restart_scan, "method 'onClick'");
        restartButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        AddDoorLockActivity2 target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recycler_view = null;

            // Detaches the listener so the button stops referring to the activity through the
            // anonymous class.
            this.restartButton.setOnClickListener(null);
            this.restartButton = null;
        }

    }
}
