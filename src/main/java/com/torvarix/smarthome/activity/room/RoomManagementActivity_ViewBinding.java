/*
 * Assigns RoomManagementActivity's RecyclerView from the layout root, which is the window's decor
 * view when no root is given, and clears it on unbind.
 */
package com.torvarix.smarthome.activity.room;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class RoomManagementActivity_ViewBinding implements Unbinder {
    private RoomManagementActivity target;

    public RoomManagementActivity_ViewBinding(RoomManagementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RoomManagementActivity_ViewBinding(RoomManagementActivity target, View source) {
        this.target = target;

        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RoomManagementActivity target = this.target;
        // Only one unbind per binding is allowed; a second call throws because target is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler_view = null;
    }
}
