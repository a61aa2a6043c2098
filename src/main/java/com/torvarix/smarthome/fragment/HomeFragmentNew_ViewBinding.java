/*
 * Assigns HomeFragmentNew's header, date, pager and indicator view fields from the inflated
 * layout, and sends clicks on four buttons to its single onClick. Three of those buttons are also
 * stored in fragment fields; btn_add_device is only wired for clicks. The four button views are
 * kept here as well so unbind can detach their listeners after nulling the fragment's fields.
 */
package com.torvarix.smarthome.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragmentNew_ViewBinding implements Unbinder {
    private HomeFragmentNew target;

    /**
     * This and the other three button views below are held so unbind can remove their click
     * listeners.
     */
    private View btnMessagesView;

    private View btnMultipointMonitorView;

    private View btnMoreView;

    private View btnAddDeviceView;

    public HomeFragmentNew_ViewBinding(HomeFragmentNew target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredView throws if the id is missing, and puts this description in
        // the error message.
        view = Utils.findRequiredView(source, R.id.btn_messages, "field 'btn_messages' and method 'onClick'");
        target.btn_messages = view;
        btnMessagesView = view;
        // Each of the four listeners forwards to target.onClick, which has to tell the buttons
        // apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound as a plain View, since only its presence is needed here.
        target.dot_of_notice = Utils.findRequiredView(source, R.id.dot_of_notice, "field 'dot_of_notice'");
        target.tv_week_day = Utils.findRequiredViewAsType(source, R.id.tv_week_day, "field 'tv_week_day'", TextView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.container_of_scenario_pager = Utils.findRequiredViewAsType(source, R.id.container_of_scenario_pager, "field 'container_of_scenario_pager'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.btn_multipoint_monitor, "field 'btn_multipoint_monitor' and method 'onClick'");
        target.btn_multipoint_monitor = view;
        btnMultipointMonitorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.magic_indicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magic_indicator'", MagicIndicator.class);
        view = Utils.findRequiredView(source, R.id.btn_more, "field 'btn_more' and method 'onClick'");
        target.btn_more = view;
        btnMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.container_of_devices_pager = Utils.findRequiredViewAsType(source, R.id.container_of_devices_pager, "field 'container_of_devices_pager'", ViewGroup.class);
        // Found only for its click listener; the fragment has no field for this button.
        view = Utils.findRequiredView(source, R.id.btn_add_device, "method 'onClick'");
        btnAddDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragmentNew target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_messages = null;
        target.dot_of_notice = null;
        target.tv_week_day = null;
        target.tv_date = null;
        target.container_of_scenario_pager = null;
        target.btn_multipoint_monitor = null;
        target.magic_indicator = null;
        target.btn_more = null;
        target.container_of_devices_pager = null;

        // The listeners capture the constructor's target, so removing them stops clicks from
        // reaching the fragment after unbind.
        btnMessagesView.setOnClickListener(null);
        btnMessagesView = null;
        btnMultipointMonitorView.setOnClickListener(null);
        btnMultipointMonitorView = null;
        btnMoreView.setOnClickListener(null);
        btnMoreView = null;
        btnAddDeviceView.setOnClickListener(null);
        btnAddDeviceView = null;
    }
}
