/*
 * Binds the views of AddAutomationScenarioActivity's layout into the activity's fields through
 * Butter Knife, and routes taps on nine buttons to the activity's single onClick method. The
 * constructor looks up each id under a root view and writes the field-backed views onto the
 * target. It also keeps every clickable view in a private field of its own, so that unbind can
 * detach its listener later. unbind may run only once after construction: it nulls the target's
 * view fields, removes all nine click listeners and drops its own references.
 */
package com.torvarix.smarthome.activity.scene;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import org.hg.library.view.HGNetworkImageView;

/**
 * Holds the bound activity until unbind; a null target marks the binding as already cleared.
 */
public class AddAutomationScenarioActivity_ViewBinding implements Unbinder {
    private AddAutomationScenarioActivity target;

    /**
     * These nine fields keep each clicked view only so that unbind can remove its listener. Three
     * of them (add condition, add action, delete) are also stored on the target, while the other
     * six exist only here.
     */
    private View viewAddAction;
    private View viewAddConditionSmall;
    private View viewAddActionSmall;
    private View viewEditName;
    private View viewChangeConditionType;
    private View viewAddCondition;
    private View viewEffectivePeriod;
    private View viewDelete;
    private View viewSelectBackground;

    /**
     * Uses the window's decor view as the lookup root, so every id is searched across the whole
     * activity window.
     */
    public AddAutomationScenarioActivity_ViewBinding(AddAutomationScenarioActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequired lookup throws if the id is absent from source, and the quoted description
     * names the field or method in that error. findRequiredViewAsType also casts the found view to
     * the given class.
     */
    public AddAutomationScenarioActivity_ViewBinding(final AddAutomationScenarioActivity target, View source) {
        this.target = target;

        // Reused for each clickable view across its lookup, field assignment and listener
        // registration.
        View view;
        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", HGNetworkImageView.class);
        target.tv_scenario_name = Utils.findRequiredViewAsType(source, R.id.tv_scenario_name, "field 'tv_scenario_name'", TextView.class);
        target.tv_condition_type = Utils.findRequiredViewAsType(source, R.id.tv_condition_type, "field 'tv_condition_type'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_add_condition, "field 'btn_add_condition' and method 'onClick'");
        target.btn_add_condition = view;
        viewAddCondition = view;
        // The debouncing listener ignores a further click that arrives before it re-enables, so a
        // quick double tap reaches onClick once. Every button here shares that one handler, which
        // has to tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.divider_top_of_conditions = Utils.findRequiredView(source, R.id.divider_top_of_conditions, "field 'divider_top_of_conditions'");
        target.recycler_view_conditions = Utils.findRequiredViewAsType(source, R.id.recycler_view_conditions, "field 'recycler_view_conditions'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_add_action, "field 'btn_add_action' and method 'onClick'");
        target.btn_add_action = view;
        viewAddAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.divider_top_of_actions = Utils.findRequiredView(source, R.id.divider_top_of_actions, "field 'divider_top_of_actions'");
        target.recycler_view_actions = Utils.findRequiredViewAsType(source, R.id.recycler_view_actions, "field 'recycler_view_actions'", RecyclerView.class);
        target.tv_effective_period = Utils.findRequiredViewAsType(source, R.id.tv_effective_period, "field 'tv_effective_period'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onClick'");
        target.btn_delete = view;
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on the views carry only a click binding, so nothing is written to the target.
        view = Utils.findRequiredView(source, R.id.btn_edit_name, "method 'onClick'");
        viewEditName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_select_background, "method 'onClick'");
        viewSelectBackground = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_change_condition_type, "method 'onClick'");
        viewChangeConditionType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add_condition_small, "method 'onClick'");
        viewAddConditionSmall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add_action_small, "method 'onClick'");
        viewAddActionSmall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_effective_period, "method 'onClick'");
        viewEffectivePeriod = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the target into a local before clearing the field, so the nulling below still has
        // a reference.
        AddAutomationScenarioActivity target = this.target;
        // A second unbind call fails here instead of dereferencing views that were already nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.iv_cover = null;
        target.tv_scenario_name = null;
        target.tv_condition_type = null;
        target.btn_add_condition = null;
        target.divider_top_of_conditions = null;
        target.recycler_view_conditions = null;
        target.btn_add_action = null;
        target.divider_top_of_actions = null;
        target.recycler_view_actions = null;
        target.tv_effective_period = null;
        target.btn_delete = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // into the activity after unbinding.
        viewAddCondition.setOnClickListener(null);
        viewAddCondition = null;
        viewAddAction.setOnClickListener(null);
        viewAddAction = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewEditName.setOnClickListener(null);
        viewEditName = null;
        viewSelectBackground.setOnClickListener(null);
        viewSelectBackground = null;
        viewChangeConditionType.setOnClickListener(null);
        viewChangeConditionType = null;
        viewAddConditionSmall.setOnClickListener(null);
        viewAddConditionSmall = null;
        viewAddActionSmall.setOnClickListener(null);
        viewAddActionSmall = null;
        viewEffectivePeriod.setOnClickListener(null);
        viewEffectivePeriod = null;
    }
}
