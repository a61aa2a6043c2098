/*
 * Binds the fingerprint management activity's list and empty-state views with ButterKnife and
 * releases them again. The one-argument constructor searches the activity's window decor view,
 * while the two-argument form takes any root view. unbind may run only once, after which the
 * activity's view fields are null.
 */
package com.torvarix.smarthome.activity.ttdoorlock;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class TTDoorLockFingerprintManagementActivity_ViewBinding implements Unbinder {
    private TTDoorLockFingerprintManagementActivity target;

    public TTDoorLockFingerprintManagementActivity_ViewBinding(TTDoorLockFingerprintManagementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TTDoorLockFingerprintManagementActivity_ViewBinding(TTDoorLockFingerprintManagementActivity target, View source) {
        this.target = target;

        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.container_empty_data_view = Utils.findRequiredView(source, R.id.container_empty_data_view, "field 'container_empty_data_view'");
    }

    @Override
    public void unbind() {
        TTDoorLockFingerprintManagementActivity target = this.target;
        // A second unbind call finds target already null and fails here instead of repeating the
        // cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler_view = null;
        target.container_empty_data_view = null;
    }
}
