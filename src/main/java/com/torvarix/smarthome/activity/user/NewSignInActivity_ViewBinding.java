/*
 * Binds the sign-in screen's views and click handlers onto a NewSignInActivity and releases them
 * on unbind. The constructor writes four required views into the activity's fields and wires four
 * clickable views to the activity's single onClick, which tells them apart by view id. References
 * to the clickable views are kept here so unbind can clear their listeners after it has nulled the
 * activity's fields. Bind once, unbind once.
 */
package com.torvarix.smarthome.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class NewSignInActivity_ViewBinding implements Unbinder {
  private NewSignInActivity target;

  private View btnForgetPasswordView;

  private View btnSignInWithVerificationCodeView;

  private View btnSignInView;

  private View containerPhoneAreaCodeView;

  public NewSignInActivity_ViewBinding(NewSignInActivity target) {
    // With no root given, the window's decor view is used so every id in the activity layout is
    // reachable.
    this(target, target.getWindow().getDecorView());
  }

  public NewSignInActivity_ViewBinding(final NewSignInActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent, and the typed lookups also throw on a class
    // mismatch. The string is only the error description.
    target.container_of_container_phone_area_code = Utils.findRequiredView(source, R.id.container_of_container_phone_area_code, "field 'container_of_container_phone_area_code'");
    target.tv_phone_area = Utils.findRequiredViewAsType(source, R.id.tv_phone_area, "field 'tv_phone_area'", TextView.class);
    target.et_phone_or_email = Utils.findRequiredViewAsType(source, R.id.et_phone_or_email, "field 'et_phone_or_email'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    // These four views are click targets only and get no activity field. The shared onClick
    // switches on their ids, so each id here must appear as a case there.
    view = Utils.findRequiredView(source, R.id.container_phone_area_code, "method 'onClick'");
    containerPhoneAreaCodeView = view;
    // The debouncing listener lets only the first of several rapid taps through to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "method 'onClick'");
    btnSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_in_with_verification_code, "method 'onClick'");
    btnSignInWithVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget_password, "method 'onClick'");
    btnForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewSignInActivity target = this.target;
    // Clearing target first means a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_of_container_phone_area_code = null;
    target.tv_phone_area = null;
    target.et_phone_or_email = null;
    target.et_password = null;

    // Detaching each listener removes the view's reference to the activity that the anonymous
    // listener holds.
    containerPhoneAreaCodeView.setOnClickListener(null);
    containerPhoneAreaCodeView = null;
    btnSignInView.setOnClickListener(null);
    btnSignInView = null;
    btnSignInWithVerificationCodeView.setOnClickListener(null);
    btnSignInWithVerificationCodeView = null;
    btnForgetPasswordView.setOnClickListener(null);
    btnForgetPasswordView = null;
  }
}
