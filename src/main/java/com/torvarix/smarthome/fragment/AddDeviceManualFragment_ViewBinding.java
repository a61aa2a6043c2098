/*
 * Finds the RecyclerView in the inflated layout and assigns it to the fragment's recycler_view
 * field, and clears that field again in unbind.
 */
package com.torvarix.smarthome.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddDeviceManualFragment_ViewBinding implements Unbinder {
    private AddDeviceManualFragment target;

    public AddDeviceManualFragment_ViewBinding(AddDeviceManualFragment target, View source) {
        this.target = target;

        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AddDeviceManualFragment target = this.target;
        // The first unbind sets target to null, so a second call throws here instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler_view = null;
    }
}
