/*
 * Binds the send-password activity's tab indicator and view pager from a root view. unbind clears
 * both fields again. The one-argument constructor uses the activity window's decor view as the
 * root.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DoorLockSendPasswordActivity_ViewBinding implements Unbinder {

    private DoorLockSendPasswordActivity target;

    public DoorLockSendPasswordActivity_ViewBinding(DoorLockSendPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws, naming the field, if its view is missing or not of the expected class.
     */
    public DoorLockSendPasswordActivity_ViewBinding(DoorLockSendPasswordActivity target, View source) {
        this.target = target;
        target.magic_indicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magic_indicator'", MagicIndicator.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // Because the target is cleared first, a second unbind call throws.
        DoorLockSendPasswordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.magic_indicator = null;
        target.view_pager = null;
    }
}
