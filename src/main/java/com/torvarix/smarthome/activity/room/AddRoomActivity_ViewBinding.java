/*
 * Assigns AddRoomActivity's name field and recommended-room flow layout from the layout root, and
 * nulls them on unbind. No click listeners are set here; the activity attaches its own to each
 * recommended name.
 */
package com.torvarix.smarthome.activity.room;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import org.hg.library.view.HGFlowLayout;

public class AddRoomActivity_ViewBinding implements Unbinder {
    private AddRoomActivity target;

    public AddRoomActivity_ViewBinding(AddRoomActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddRoomActivity_ViewBinding(AddRoomActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException with the field description if the id is missing or the
        // view's type does not match.
        target.et_room_name = Utils.findRequiredViewAsType(source, R.id.et_room_name, "field 'et_room_name'", TextView.class);
        target.fl_recommend_rooms = Utils.findRequiredViewAsType(source, R.id.fl_recommend_rooms, "field 'fl_recommend_rooms'", HGFlowLayout.class);
    }

    @Override
    public void unbind() {
        AddRoomActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_room_name = null;
        target.fl_recommend_rooms = null;
    }
}
