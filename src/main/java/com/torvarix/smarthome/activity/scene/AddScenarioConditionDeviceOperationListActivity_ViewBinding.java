/*
 * Binds the device operation list activity's RecyclerView field and clears it again. The
 * one-argument constructor looks the view up in the activity's window decor view. unbind sets
 * target to null first, so a second call throws instead of running again.
 */
package com.torvarix.smarthome.activity.scene;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddScenarioConditionDeviceOperationListActivity_ViewBinding implements Unbinder {
    private AddScenarioConditionDeviceOperationListActivity target;

    public AddScenarioConditionDeviceOperationListActivity_ViewBinding(AddScenarioConditionDeviceOperationListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddScenarioConditionDeviceOperationListActivity_ViewBinding(AddScenarioConditionDeviceOperationListActivity target, View source) {
        this.target = target;

        // Throws with the field name in the message if the layout lacks recycler_view or that view
        // is not a RecyclerView.
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AddScenarioConditionDeviceOperationListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler_view = null;
    }
}
