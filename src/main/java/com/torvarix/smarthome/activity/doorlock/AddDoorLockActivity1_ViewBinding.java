/*
 * Binds AddDoorLockActivity1's three hint views and its next button from a view tree, and releases
 * them again. The constructor looks up each required view by id and sends clicks on btn_next
 * through a debouncing listener to target.onClick. unbind clears the fields and the listener, and
 * it may be called only once.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddDoorLockActivity1_ViewBinding implements Unbinder {
    private AddDoorLockActivity1 target;

    private View nextButton;

    public AddDoorLockActivity1_ViewBinding(AddDoorLockActivity1 target) {
        // Uses the activity's decor view as the root, so the lookups search the whole window
        // content.
        this(target, target.getWindow().getDecorView());
    }

    public AddDoorLockActivity1_ViewBinding(final AddDoorLockActivity1 target, View source) {
        this.target = target;

        target.tv_add_door_hint1 = Utils.findRequiredViewAsType(source, R.id.tv_add_door_hint1, "field 'tv_add_door_hint1'", TextView.class);
        target.iv_add_door_cover = Utils.findRequiredViewAsType(source, R.id.iv_add_door_cover, "field 'iv_add_door_cover'", ImageView.class);
        target.tv_add_door_hint2 = Utils.findRequiredViewAsType(source, R.id.tv_add_door_hint2, "field 'tv_add_door_hint2'", TextView.class);

        nextButton = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        nextButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        AddDoorLockActivity1 target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tv_add_door_hint1 = null;
            target.iv_add_door_cover = null;
            target.tv_add_door_hint2 = null;

            // Removing the listener drops the anonymous listener's reference to target, so the
            // button no longer keeps the activity reachable.
            this.nextButton.setOnClickListener(null);
            this.nextButton = null;
        }
    }
}
