/*
 * Binds the activity's RecyclerView and progress container by id from a source view, using the
 * window's decor view when none is given, and clears both fields again on unbind.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class DoorLockSendPasswordRecordActivity_ViewBinding implements Unbinder {
    private DoorLockSendPasswordRecordActivity target;

    public DoorLockSendPasswordRecordActivity_ViewBinding(DoorLockSendPasswordRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DoorLockSendPasswordRecordActivity_ViewBinding(DoorLockSendPasswordRecordActivity target, View source) {
        this.target = target;

        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.container_of_progress_bar = Utils.findRequiredView(source, R.id.container_of_progress_bar, "field 'container_of_progress_bar'");
    }

    @Override
    public void unbind() {
        DoorLockSendPasswordRecordActivity target = this.target;
        // A second unbind throws, because the first one set target to null. The fields are then
        // nulled so the activity no longer holds the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler_view = null;
        target.container_of_progress_bar = null;
    }
}
