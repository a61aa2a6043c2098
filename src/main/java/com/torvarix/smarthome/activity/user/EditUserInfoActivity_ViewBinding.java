/*
 * Connects EditUserInfoActivity to its layout: the constructor finds each required view by id and
 * stores it in the activity's fields. It also gives each of the eight buttons a debounced listener
 * that forwards to activity.onClick. unbind reverses this by clearing those fields, removing the
 * listeners and dropping the activity reference. It can run only once, and after it runs the
 * activity's view fields are null.
 */
package com.torvarix.smarthome.activity.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import org.hg.library.view.HGNetworkImageView;

public class EditUserInfoActivity_ViewBinding implements Unbinder {

    /**
     * Becomes null in unbind, and that null value is how a second unbind call is detected.
     */
    private EditUserInfoActivity activity;

    /**
     * The button views are kept here so that unbind can remove their listeners. The activity
     * itself has no fields for them.
     */
    private View btnSignOut;
    private View btnUserIcon;
    private View btnUserNickname;
    private View btnUserLocation;
    private View btnUserEmail;
    private View btnUserPhone;
    private View btnThirdAccounts;
    private View btnChangePassword;

    /**
     * Uses the window's decor view as the search root, so every id has to be somewhere in the
     * activity's content hierarchy.
     */
    public EditUserInfoActivity_ViewBinding(EditUserInfoActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    /**
     * findRequiredView and findRequiredViewAsType throw when an id is missing from source or has
     * the wrong type. The quoted text names the field or method in that error message.
     */
    public EditUserInfoActivity_ViewBinding(final EditUserInfoActivity activity, View source) {
        this.activity = activity;
        activity.iv_user_icon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'iv_user_icon'", HGNetworkImageView.class);
        activity.tv_user_nickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tv_user_nickname'", TextView.class);
        activity.tv_user_location = Utils.findRequiredViewAsType(source, R.id.tv_user_location, "field 'tv_user_location'", TextView.class);
        activity.tv_user_email = Utils.findRequiredViewAsType(source, R.id.tv_user_email, "field 'tv_user_email'", TextView.class);
        // The arrows and containers are bound as plain View, because the activity only changes
        // their visibility or listeners.
        activity.iv_email_arrow = Utils.findRequiredView(source, R.id.iv_email_arrow, "field 'iv_email_arrow'");
        activity.tv_user_phone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tv_user_phone'", TextView.class);
        activity.iv_phone_number_arrow = Utils.findRequiredView(source, R.id.iv_phone_number_arrow, "field 'iv_phone_number_arrow'");
        activity.tv_smart_home_account = Utils.findRequiredViewAsType(source, R.id.tv_smart_home_account, "field 'tv_smart_home_account'", TextView.class);
        activity.tv_smart_home_password = Utils.findRequiredViewAsType(source, R.id.tv_smart_home_password, "field 'tv_smart_home_password'", TextView.class);
        activity.container_of_smart_home_account = Utils.findRequiredView(source, R.id.container_of_smart_home_account, "field 'container_of_smart_home_account'");
        activity.container_of_smart_home_password = Utils.findRequiredView(source, R.id.container_of_smart_home_password, "field 'container_of_smart_home_password'");
        activity.container_user_email = Utils.findRequiredView(source, R.id.container_user_email, "field 'container_user_email'");
        activity.container_user_phone = Utils.findRequiredView(source, R.id.container_user_phone, "field 'container_user_phone'");
        // All eight buttons forward to the same onClick, which uses the view id to decide what to
        // do. DebouncingOnClickListener drops quick repeated clicks, which helps avoid double
        // submits such as signing out twice.
        btnSignOut = Utils.findRequiredView(source, R.id.btn_sign_out, "method 'onClick'");
        btnSignOut.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        btnUserIcon = Utils.findRequiredView(source, R.id.btn_user_icon, "method 'onClick'");
        btnUserIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        btnUserNickname = Utils.findRequiredView(source, R.id.btn_user_nickname, "method 'onClick'");
        btnUserNickname.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        btnUserLocation = Utils.findRequiredView(source, R.id.btn_user_location, "method 'onClick'");
        btnUserLocation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        btnUserEmail = Utils.findRequiredView(source, R.id.btn_user_email, "method 'onClick'");
        btnUserEmail.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        btnUserPhone = Utils.findRequiredView(source, R.id.btn_user_phone, "method 'onClick'");
        btnUserPhone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        btnThirdAccounts = Utils.findRequiredView(source, R.id.btn_third_accounts, "method 'onClick'");
        btnThirdAccounts.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        btnChangePassword = Utils.findRequiredView(source, R.id.btn_change_password, "method 'onClick'");
        btnChangePassword.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
    }

    /**
     * Run this once, when the views are no longer needed. A second call throws
     * IllegalStateException instead of clearing the fields again.
     */
    @Override
    public void unbind() {
        EditUserInfoActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before anything else, so even if a later line throws, unbind
        // cannot run twice.
        this.activity = null;

        activity.iv_user_icon = null;
        activity.tv_user_nickname = null;
        activity.tv_user_location = null;
        activity.tv_user_email = null;
        activity.iv_email_arrow = null;
        activity.tv_user_phone = null;
        activity.iv_phone_number_arrow = null;
        activity.tv_smart_home_account = null;
        activity.tv_smart_home_password = null;
        activity.container_of_smart_home_account = null;
        activity.container_of_smart_home_password = null;
        activity.container_user_email = null;
        activity.container_user_phone = null;

        // Removing the listeners stops the anonymous classes, which hold the activity, from
        // staying attached to the views.
        btnSignOut.setOnClickListener(null);
        btnSignOut = null;
        btnUserIcon.setOnClickListener(null);
        btnUserIcon = null;
        btnUserNickname.setOnClickListener(null);
        btnUserNickname = null;
        btnUserLocation.setOnClickListener(null);
        btnUserLocation = null;
        btnUserEmail.setOnClickListener(null);
        btnUserEmail = null;
        btnUserPhone.setOnClickListener(null);
        btnUserPhone = null;
        btnThirdAccounts.setOnClickListener(null);
        btnThirdAccounts = null;
        btnChangePassword.setOnClickListener(null);
        btnChangePassword = null;
    }
}
