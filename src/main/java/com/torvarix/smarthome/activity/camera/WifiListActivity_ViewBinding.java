/*
 * Binds recycler_view and empty_data_view of WifiListActivity, by default from the window's decor
 * view. A missing view throws at bind time. unbind clears both fields, and calling it twice
 * throws.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class WifiListActivity_ViewBinding implements Unbinder {
    private WifiListActivity target;

    public WifiListActivity_ViewBinding(WifiListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WifiListActivity_ViewBinding(WifiListActivity target, View source) {
        this.target = target;

        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.empty_data_view = Utils.findRequiredView(source, R.id.empty_data_view, "field 'empty_data_view'");
    }

    @Override
    public void unbind() {
        WifiListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler_view = null;
        target.empty_data_view = null;
    }
}
