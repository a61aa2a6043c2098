/*
 * Connects the unlock-record screen's indicator and pager fields to their views, and clears them
 * again on unbind.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DoorLockListForUnlockRecordActivity_ViewBinding implements Unbinder {
    private DoorLockListForUnlockRecordActivity target;

    public DoorLockListForUnlockRecordActivity_ViewBinding(DoorLockListForUnlockRecordActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public DoorLockListForUnlockRecordActivity_ViewBinding(DoorLockListForUnlockRecordActivity target, View source) {
        this.target = target;

        // A missing id, or a view of another type, makes these lookups throw with the field name
        // in the message.
        target.magic_indicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magic_indicator'", MagicIndicator.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        DoorLockListForUnlockRecordActivity target = this.target;
        // target is nulled before the fields are cleared, so a repeated unbind call is caught and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magic_indicator = null;
        target.view_pager = null;
    }
}
