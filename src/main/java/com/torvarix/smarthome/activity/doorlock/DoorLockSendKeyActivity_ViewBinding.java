/*
 * Connects the send-key screen's indicator and pager fields to their views, and clears them again
 * on unbind.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DoorLockSendKeyActivity_ViewBinding implements Unbinder {
    private DoorLockSendKeyActivity target;

    public DoorLockSendKeyActivity_ViewBinding(DoorLockSendKeyActivity target) {
        // Searches from the window's decor view, which needs the content view to be set already.
        this(target, target.getWindow().getDecorView());
    }

    public DoorLockSendKeyActivity_ViewBinding(DoorLockSendKeyActivity target, View source) {
        this.target = target;

        // A missing id or a wrong view type throws, with the field name in the message.
        target.magic_indicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magic_indicator'", MagicIndicator.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        DoorLockSendKeyActivity target = this.target;
        // target is nulled before the fields are cleared, so calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magic_indicator = null;
        target.view_pager = null;
    }
}
