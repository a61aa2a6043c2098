/*
 * Binds the record list activity's recycler view and progress container from a root view. unbind
 * clears both fields again. The one-argument constructor uses the activity window's decor view as
 * the root.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class DoorLockSendKeyRecordListActivity_ViewBinding implements Unbinder {

    private DoorLockSendKeyRecordListActivity target;

    public DoorLockSendKeyRecordListActivity_ViewBinding(DoorLockSendKeyRecordListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Either lookup throws, naming the field, if its view is missing or of the wrong type.
     */
    public DoorLockSendKeyRecordListActivity_ViewBinding(DoorLockSendKeyRecordListActivity target, View source) {
        this.target = target;
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.container_of_progress_bar = Utils.findRequiredView(source, R.id.container_of_progress_bar, "field 'container_of_progress_bar'");
    }

    @Override
    public void unbind() {
        // Nulling the target makes a second unbind throw.
        DoorLockSendKeyRecordListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recycler_view = null;
        target.container_of_progress_bar = null;
    }
}
