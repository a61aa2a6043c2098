/*
 * Assigns MeFragment's nickname, user-id and avatar fields from the inflated layout, and sends
 * clicks on the avatar and six menu buttons to its single onClick. The avatar is both a field and
 * a click source. It is found as a plain View, kept for its listener, and cast to
 * HGNetworkImageView for the field. unbind nulls the three fields, then detaches all seven
 * listeners.
 */
package com.torvarix.smarthome.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import org.hg.library.view.HGNetworkImageView;

public class MeFragment_ViewBinding implements Unbinder {
    private MeFragment target;

    /**
     * The avatar view is kept here, besides the fragment's own field, so unbind can remove its
     * listener after the field has been nulled.
     */
    private View userIconView;

    /**
     * This and the five views below are found only for clicks; the fragment has no fields for
     * them.
     */
    private View mediaCenterView;

    private View helpCenterView;

    private View feedbackView;

    private View systemSettingsView;

    private View thirdPartyAccessServicesView;

    private View aboutUsView;

    public MeFragment_ViewBinding(MeFragment target, View source) {
        this.target = target;

        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.tv_user_id = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tv_user_id'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_user_icon, "field 'iv_user_icon' and method 'onClick'");
        // ButterKnife's castView throws if the view with this id is not an HGNetworkImageView,
        // naming the field in the message.
        target.iv_user_icon = Utils.castView(view, R.id.iv_user_icon, "field 'iv_user_icon'", HGNetworkImageView.class);
        userIconView = view;
        // Like the six listeners below, this forwards to target.onClick, which picks the screen by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The media center button is wired for clicks only; the description names just the method.
        view = Utils.findRequiredView(source, R.id.btn_media_center, "method 'onClick'");
        mediaCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_help_center, "method 'onClick'");
        helpCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'onClick'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Buttons are wired in a fixed order here, separate from the case order in
        // MeFragment.onClick; the order does not affect routing.
        view = Utils.findRequiredView(source, R.id.btn_system_settings, "method 'onClick'");
        systemSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_third_party_access_services, "method 'onClick'");
        thirdPartyAccessServicesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_about_us, "method 'onClick'");
        aboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MeFragment target = this.target;
        // target is nulled on the first call, so unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields makes MeFragment.showUserInfo skip its update after unbind, since
        // it checks tv_nickname for null.
        target.tv_nickname = null;
        target.tv_user_id = null;
        target.iv_user_icon = null;

        // The listeners hold the constructor's target, so each one is detached to stop clicks from
        // reaching the fragment after unbind.
        userIconView.setOnClickListener(null);
        userIconView = null;
        mediaCenterView.setOnClickListener(null);
        mediaCenterView = null;
        helpCenterView.setOnClickListener(null);
        helpCenterView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        systemSettingsView.setOnClickListener(null);
        systemSettingsView = null;
        thirdPartyAccessServicesView.setOnClickListener(null);
        thirdPartyAccessServicesView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
    }
}
