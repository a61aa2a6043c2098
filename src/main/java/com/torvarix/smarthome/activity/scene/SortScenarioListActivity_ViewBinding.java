/*
 * Connects the sort activity to its layout. It finds the RecyclerView, the empty-state view and
 * the no-scenario text view in a root view and stores them in the activity's fields. unbind clears
 * all three and may run only once.
 */
package com.torvarix.smarthome.activity.scene;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class SortScenarioListActivity_ViewBinding implements Unbinder {
    private SortScenarioListActivity target;

    public SortScenarioListActivity_ViewBinding(SortScenarioListActivity target) {
        // The decor view is the default root, so the content view must already be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public SortScenarioListActivity_ViewBinding(SortScenarioListActivity target, View source) {
        this.target = target;

        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        // This lookup has no type check, because the field is a plain View.
        target.empty_data_view = Utils.findRequiredView(source, R.id.empty_data_view, "field 'empty_data_view'");
        target.tv_no_scenario = Utils.findRequiredViewAsType(source, R.id.tv_no_scenario, "field 'tv_no_scenario'", TextView.class);
    }

    @Override
    public void unbind() {
        SortScenarioListActivity target = this.target;
        // A second unbind call throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler_view = null;
        target.empty_data_view = null;
        target.tv_no_scenario = null;
    }
}
