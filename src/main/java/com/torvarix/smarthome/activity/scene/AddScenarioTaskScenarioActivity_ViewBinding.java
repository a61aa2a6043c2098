/*
 * Binds the picker activity's list, empty-state view and empty-state text to its fields by view
 * id, and clears them again on unbind.
 */
package com.torvarix.smarthome.activity.scene;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddScenarioTaskScenarioActivity_ViewBinding implements Unbinder {
	private AddScenarioTaskScenarioActivity target;

	public AddScenarioTaskScenarioActivity_ViewBinding(AddScenarioTaskScenarioActivity target) {
		// Looks the views up under the window's decor view, so the content view must already be
		// set.
		this(target, target.getWindow().getDecorView());
	}

	public AddScenarioTaskScenarioActivity_ViewBinding(AddScenarioTaskScenarioActivity target, View source) {
		this.target = target;

		target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
		target.empty_data_view = Utils.findRequiredView(source, R.id.empty_data_view, "field 'empty_data_view'");
		target.tv_no_scenario = Utils.findRequiredViewAsType(source, R.id.tv_no_scenario, "field 'tv_no_scenario'", TextView.class);
	}

	@Override
	public void unbind() {
		AddScenarioTaskScenarioActivity target = this.target;
		// A second unbind throws, because target is cleared on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recycler_view = null;
		target.empty_data_view = null;
		target.tv_no_scenario = null;
	}
}
