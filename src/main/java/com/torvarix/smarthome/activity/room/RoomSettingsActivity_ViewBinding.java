/*
 * Connects RoomSettingsActivity's annotated fields to views found by id under a root view, and
 * sends clicks on the room-name container to its onClick through a debouncing listener. unbind
 * clears those fields and the listener.
 */
package com.torvarix.smarthome.activity.room;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class RoomSettingsActivity_ViewBinding implements Unbinder {
    private RoomSettingsActivity target;

    private View containerRoomNameView;

    public RoomSettingsActivity_ViewBinding(RoomSettingsActivity target) {
        // Uses the window's decor view as the root to search for the bound views.
        this(target, target.getWindow().getDecorView());
    }

    public RoomSettingsActivity_ViewBinding(final RoomSettingsActivity target, View source) {
        this.target = target;

        target.recycler_view_included = Utils.findRequiredViewAsType(source, R.id.recycler_view_included, "field 'recycler_view_included'", RecyclerView.class);
        target.recycler_view_exclusive = Utils.findRequiredViewAsType(source, R.id.recycler_view_exclusive, "field 'recycler_view_exclusive'", RecyclerView.class);
        target.tv_room_name = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tv_room_name'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.container_room_name, "method 'onClick'");
        containerRoomNameView = view;
        // Butter Knife's debouncing listener drops a repeat click that arrives before the previous
        // one is handled, so one tap opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RoomSettingsActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler_view_included = null;
        target.recycler_view_exclusive = null;
        target.tv_room_name = null;

        containerRoomNameView.setOnClickListener(null);
        containerRoomNameView = null;
    }
}
