/*
 * Connects the background list activity to its layout. It finds the RecyclerView in a root view
 * and stores it in recycler_view, and unbind clears that field.
 */
package com.torvarix.smarthome.activity.scene;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class ScenarioBackgroundListActivity_ViewBinding implements Unbinder {
    private ScenarioBackgroundListActivity target;

    public ScenarioBackgroundListActivity_ViewBinding(ScenarioBackgroundListActivity target) {
        // The decor view is the default root, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ScenarioBackgroundListActivity_ViewBinding(ScenarioBackgroundListActivity target, View source) {
        this.target = target;

        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ScenarioBackgroundListActivity target = this.target;
        // Nulling target first makes any later unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler_view = null;
    }
}
