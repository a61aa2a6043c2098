/*
 * Connects AddScenarioActivity's @BindView fields and @OnClick handler to its layout through
 * Butter Knife. The constructor looks up each id under a root view and fills the seven view fields
 * on the activity. It attaches one debouncing click listener to each of six clickable views, and
 * each listener forwards to the activity's onClick, which switches on the view id. The clicked
 * views are also kept here so that unbind, which may run only once, can detach their listeners
 * after nulling the activity's fields.
 */
package com.torvarix.smarthome.activity.scene;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import org.hg.library.view.HGNetworkImageView;

public class AddScenarioActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private AddScenarioActivity target;

    /**
     * These fields hold the six clicked views. btn_add_action and btn_delete are also fields on
     * the activity; the other four are kept only here.
     */
    private View viewEditName;
    private View viewSelectBackground;
    private View viewAddAction;
    private View viewAddActionSmall;
    private View viewShowOnHomepage;
    private View viewDelete;

    /**
     * Looks up every id under the whole window's decor view.
     */
    public AddScenarioActivity_ViewBinding(AddScenarioActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddScenarioActivity_ViewBinding(final AddScenarioActivity target, View source) {
        this.target = target;

        View view;
        // A missing id, or a view that is not of the requested class, makes the lookup throw with
        // the quoted field name in its message.
        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", HGNetworkImageView.class);
        target.tv_scenario_name = Utils.findRequiredViewAsType(source, R.id.tv_scenario_name, "field 'tv_scenario_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_add_action, "field 'btn_add_action' and method 'onClick'");
        target.btn_add_action = view;
        viewAddAction = view;
        // The debouncing listener drops a second tap that lands before it re-enables, so a double
        // tap does not open the task list twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.divider_top_of_actions = Utils.findRequiredView(source, R.id.divider_top_of_actions, "field 'divider_top_of_actions'");
        target.recycler_view_actions = Utils.findRequiredViewAsType(source, R.id.recycler_view_actions, "field 'recycler_view_actions'", RecyclerView.class);
        target.iv_show_on_homepage = Utils.findRequiredViewAsType(source, R.id.iv_show_on_homepage, "field 'iv_show_on_homepage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onClick'");
        target.btn_delete = view;
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views carry only the click binding, so the activity has no field for them.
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
        view = Utils.findRequiredView(source, R.id.btn_add_action_small, "method 'onClick'");
        viewAddActionSmall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.container_show_on_homepage, "method 'onClick'");
        viewShowOnHomepage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddScenarioActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call throw instead of running on nulled
        // references.
        this.target = null;

        target.iv_cover = null;
        target.tv_scenario_name = null;
        target.btn_add_action = null;
        target.divider_top_of_actions = null;
        target.recycler_view_actions = null;
        target.iv_show_on_homepage = null;
        target.btn_delete = null;

        // Removing each listener stops the views from calling onClick on the activity after
        // unbinding.
        viewAddAction.setOnClickListener(null);
        viewAddAction = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewEditName.setOnClickListener(null);
        viewEditName = null;
        viewSelectBackground.setOnClickListener(null);
        viewSelectBackground = null;
        viewAddActionSmall.setOnClickListener(null);
        viewAddActionSmall = null;
        viewShowOnHomepage.setOnClickListener(null);
        viewShowOnHomepage = null;
    }
}
