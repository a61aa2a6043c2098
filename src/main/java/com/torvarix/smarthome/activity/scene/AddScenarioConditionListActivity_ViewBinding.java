/*
 * Attaches and detaches the RecyclerView field of the condition chooser activity. The constructor
 * finds the view under the given root, which defaults to the activity's decor view. unbind clears
 * both the held target and the bound field, and throws if it is called twice.
 */
package com.torvarix.smarthome.activity.scene;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddScenarioConditionListActivity_ViewBinding implements Unbinder {
    private AddScenarioConditionListActivity target;

    public AddScenarioConditionListActivity_ViewBinding(AddScenarioConditionListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddScenarioConditionListActivity_ViewBinding(AddScenarioConditionListActivity target, View source) {
        this.target = target;

        // Throws with the field name in the message if the view is absent or has another type.
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AddScenarioConditionListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler_view = null;
    }
}
