/*
 * Connects the forward-password screen's indicator and pager fields to their views, and clears
 * them again on unbind.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DoorLockForwardPasswordActivity_ViewBinding implements Unbinder {
    private DoorLockForwardPasswordActivity target;

    public DoorLockForwardPasswordActivity_ViewBinding(DoorLockForwardPasswordActivity target) {
        // Looks views up from the window's decor view, so the activity's content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    public DoorLockForwardPasswordActivity_ViewBinding(DoorLockForwardPasswordActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the field.
        target.magic_indicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magic_indicator'", MagicIndicator.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        DoorLockForwardPasswordActivity target = this.target;
        // target is nulled before the fields are cleared, so a second unbind throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magic_indicator = null;
        target.view_pager = null;
    }
}
