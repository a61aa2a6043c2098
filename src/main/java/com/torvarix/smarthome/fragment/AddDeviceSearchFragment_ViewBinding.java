/*
 * Assigns AddDeviceSearchFragment's three view fields from the inflated layout and sends
 * btn_search clicks to its onClick through a DebouncingOnClickListener. unbind clears the fields
 * and detaches that listener.
 */
package com.torvarix.smarthome.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.view.MyRippleBackground;

public class AddDeviceSearchFragment_ViewBinding implements Unbinder {
    private AddDeviceSearchFragment target;

    /**
     * Kept only so unbind can detach the click listener; the fragment has no field for this
     * button.
     */
    private View btnSearchView;

    public AddDeviceSearchFragment_ViewBinding(AddDeviceSearchFragment target, View source) {
        this.target = target;

        target.container_of_recycler_view = Utils.findRequiredView(source, R.id.container_of_recycler_view, "field 'container_of_recycler_view'");
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.ripple_background = Utils.findRequiredViewAsType(source, R.id.ripple_background, "field 'ripple_background'", MyRippleBackground.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
        btnSearchView = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that comes right after another,
        // so a quick double tap does not start a search and stop it again at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddDeviceSearchFragment target = this.target;
        // target is nulled on the first call, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container_of_recycler_view = null;
        target.recycler_view = null;
        target.ripple_background = null;

        // The listener holds the constructor's target, so it is detached here for clicks to stop
        // reaching the fragment after unbind.
        btnSearchView.setOnClickListener(null);
        btnSearchView = null;
    }
}
