/*
 * Binds the MagicIndicator and ViewPager fields of the user-adding screen; this screen has no
 * click handlers, and unbind clears both fields once.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AddTSCameraUserActivity_ViewBinding implements Unbinder {
    private AddTSCameraUserActivity target;

    public AddTSCameraUserActivity_ViewBinding(AddTSCameraUserActivity target) {
        // Uses the decor view as the root, so the content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public AddTSCameraUserActivity_ViewBinding(AddTSCameraUserActivity target, View source) {
        this.target = target;

        // Both lookups are required and fail with a message naming the field if the id is absent.
        target.magic_indicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magic_indicator'", MagicIndicator.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        AddTSCameraUserActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magic_indicator = null;
        target.view_pager = null;
    }
}
