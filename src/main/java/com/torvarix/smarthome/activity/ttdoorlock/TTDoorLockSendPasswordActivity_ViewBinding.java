/*
 * Binds the send-password activity's MagicIndicator and ViewPager from the layout with ButterKnife
 * and clears them on unbind. Both lookups are required and typed. A layout lacking either id, or
 * holding another widget type there, therefore fails when the binding is built rather than later
 * in initViews.
 */
package com.torvarix.smarthome.activity.ttdoorlock;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TTDoorLockSendPasswordActivity_ViewBinding implements Unbinder {
    private TTDoorLockSendPasswordActivity target;

    public TTDoorLockSendPasswordActivity_ViewBinding(TTDoorLockSendPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TTDoorLockSendPasswordActivity_ViewBinding(TTDoorLockSendPasswordActivity target, View source) {
        this.target = target;

        target.magic_indicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magic_indicator'", MagicIndicator.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        TTDoorLockSendPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the exception above.
        this.target = null;

        target.magic_indicator = null;
        target.view_pager = null;
    }
}
