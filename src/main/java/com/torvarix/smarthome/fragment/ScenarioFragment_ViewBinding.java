/*
 * Binds ScenarioFragment's indicator and pager fields to the layout and wires the sort and add
 * buttons to the fragment's onClick through debouncing listeners, which drop taps that follow too
 * closely. unbind clears all of this once and throws if it is called again.
 */
package com.torvarix.smarthome.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ScenarioFragment_ViewBinding implements Unbinder {

    private ScenarioFragment target;

    private View btnSortManager;
    private View btnAdd;

    public ScenarioFragment_ViewBinding(final ScenarioFragment target, View source) {
        this.target = target;

        target.magic_indicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magic_indicator'", MagicIndicator.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
        View view;
        // The two buttons have no fragment field, so these references are the only way unbind can
        // reach them to remove their listeners.
        view = Utils.findRequiredView(source, R.id.btn_sort_manager, "method 'onClick'");
        btnSortManager = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view0) {
                target.onClick(view0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add, "method 'onClick'");
        btnAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view0) {
                target.onClick(view0);
            }
        });
    }

    @Override
    public void unbind() {
        ScenarioFragment target = this.target;
        // A second unbind finds target already null and throws rather than doing nothing; target
        // is cleared before the views so this check holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magic_indicator = null;
        target.view_pager = null;

        btnSortManager.setOnClickListener(null);
        btnSortManager = null;
        btnAdd.setOnClickListener(null);
        btnAdd = null;
    }
}
