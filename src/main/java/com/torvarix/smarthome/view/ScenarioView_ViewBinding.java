package com.torvarix.smarthome.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

/**
 * Binds the list, the empty-state views and the add button of ScenarioView from its own tree.
 */
public class ScenarioView_ViewBinding implements Unbinder {
    private ScenarioView target;
    private View btnAddScenarioView;

    public ScenarioView_ViewBinding(ScenarioView target) {
        this(target, target);
    }

    public ScenarioView_ViewBinding(final ScenarioView target, View source) {
        this.target = target;
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.empty_data_view = Utils.findRequiredView(source, R.id.empty_data_view, "field 'empty_data_view'");
        target.iv_empty_image = Utils.findRequiredViewAsType(source, R.id.iv_empty_image, "field 'iv_empty_image'", ImageView.class);
        target.tv_empty_text = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tv_empty_text'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btn_add_scenario, "field 'btn_add_scenario' and method 'onClick'");
        target.btn_add_scenario = Utils.castView(view, R.id.btn_add_scenario, "field 'btn_add_scenario'", TextView.class);
        btnAddScenarioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ScenarioView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recycler_view = null;
        target.empty_data_view = null;
        target.iv_empty_image = null;
        target.tv_empty_text = null;
        target.btn_add_scenario = null;
        btnAddScenarioView.setOnClickListener(null);
        btnAddScenarioView = null;
    }
}
