/*
 * Connects the edit-scenario activity to its layout. It finds the clickable item container and two
 * text views in a root view and stores them in the activity's fields. Clicks on the container go
 * through a debouncing listener to the activity's onClick. unbind clears those fields and detaches
 * the listener, and it may run only once.
 */
package com.torvarix.smarthome.activity.scene;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class EditScenarioTaskScenarioActivity_ViewBinding implements Unbinder {
    private EditScenarioTaskScenarioActivity target;

    private View containerOfItemView;

    public EditScenarioTaskScenarioActivity_ViewBinding(EditScenarioTaskScenarioActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set
        // before this runs or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public EditScenarioTaskScenarioActivity_ViewBinding(EditScenarioTaskScenarioActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.container_of_item, "field 'container_of_item' and method 'onClick'");
        target.container_of_item = view;
        // A private copy is kept so unbind can still detach the listener after the activity's
        // field has been nulled.
        containerOfItemView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap reaches
        // target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_enable_or_disable = Utils.findRequiredViewAsType(source, R.id.tv_enable_or_disable, "field 'tv_enable_or_disable'", TextView.class);
    }

    @Override
    public void unbind() {
        EditScenarioTaskScenarioActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container_of_item = null;
        target.tv_name = null;
        target.tv_enable_or_disable = null;

        // Clearing the listener drops the anonymous class's captured reference to the activity.
        containerOfItemView.setOnClickListener(null);
        containerOfItemView = null;
    }
}
