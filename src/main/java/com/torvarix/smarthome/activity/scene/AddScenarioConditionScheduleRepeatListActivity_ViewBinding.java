/*
 * Binds the repeat list activity's once label and RecyclerView under the given root, or under the
 * window decor view when only the activity is passed. unbind guards against a second call: it
 * throws if target is already null, otherwise sets it to null. It then clears both fields so the
 * activity no longer references those views.
 */
package com.torvarix.smarthome.activity.scene;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddScenarioConditionScheduleRepeatListActivity_ViewBinding implements Unbinder {
    private AddScenarioConditionScheduleRepeatListActivity target;

    public AddScenarioConditionScheduleRepeatListActivity_ViewBinding(AddScenarioConditionScheduleRepeatListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddScenarioConditionScheduleRepeatListActivity_ViewBinding(AddScenarioConditionScheduleRepeatListActivity target, View source) {
        this.target = target;

        // No type check is needed because the activity declares label_once as a plain View.
        target.label_once = Utils.findRequiredView(source, R.id.label_once, "field 'label_once'");
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AddScenarioConditionScheduleRepeatListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.label_once = null;
        target.recycler_view = null;
    }
}
