/*
 * Binds the sign-in host screen's pager, highlight view and two buttons into a SignInActivity, and
 * routes both buttons' clicks to its onClick. The button references are also kept here so unbind
 * can clear their listeners after nulling the activity's fields.
 */
package com.torvarix.smarthome.activity.user;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  private View btnSignInView;

  private View btnSignUpView;

  public SignInActivity_ViewBinding(SignInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.bg_sign_in = Utils.findRequiredView(source, R.id.bg_sign_in, "field 'bg_sign_in'");
    // Each button is looked up once and used both as the activity field and as the click target.
    // The lookup throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "field 'btn_sign_in' and method 'onClick'");
    target.btn_sign_in = view;
    btnSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "field 'btn_sign_up' and method 'onClick'");
    target.btn_sign_up = view;
    btnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignInActivity target = this.target;
    // Nulling target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_pager = null;
    target.bg_sign_in = null;
    target.btn_sign_in = null;
    target.btn_sign_up = null;

    // Removing the listeners drops each button's reference back to the activity.
    btnSignInView.setOnClickListener(null);
    btnSignInView = null;
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
  }
}
