/*
 * Wires the sign-in layout to the activity's fields and routes clicks on the obtain-code button,
 * the area-code container and the sign-in button to its onClick. The constructor looks up every
 * view in the source view and fails if a required one is absent. unbind clears the fields and
 * listeners and may run only once.
 */
package com.torvarix.smarthome.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import org.hg.library.view.HGRoundRectBgTextView;

public class SignInWithVerificationCodeActivity_ViewBinding implements Unbinder {
  private SignInWithVerificationCodeActivity target;

  /**
   * These views are kept only so that unbind can detach their click listeners.
   */
  private View viewObtainVerificationCode;

  private View viewPhoneAreaCode;

  private View viewSignIn;

  public SignInWithVerificationCodeActivity_ViewBinding(
      SignInWithVerificationCodeActivity target) {
    // Uses the window's decor view as the source, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SignInWithVerificationCodeActivity_ViewBinding(
      final SignInWithVerificationCodeActivity target, View source) {
    this.target = target;

    View view;
    target.container_of_container_phone_area_code = Utils.findRequiredView(source, R.id.container_of_container_phone_area_code, "field 'container_of_container_phone_area_code'");
    target.tv_phone_area = Utils.findRequiredViewAsType(source, R.id.tv_phone_area, "field 'tv_phone_area'", TextView.class);
    target.et_phone_or_email = Utils.findRequiredViewAsType(source, R.id.et_phone_or_email, "field 'et_phone_or_email'", EditText.class);
    target.et_verification_code = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verification_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_obtain_verification_code, "field 'btn_obtain_verification_code' and method 'onClick'");
    target.btn_obtain_verification_code = Utils.castView(view, R.id.btn_obtain_verification_code, "field 'btn_obtain_verification_code'", HGRoundRectBgTextView.class);
    viewObtainVerificationCode = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before it re-enables itself on
    // the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The container is looked up only for its click and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.container_phone_area_code, "method 'onClick'");
    viewPhoneAreaCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "method 'onClick'");
    viewSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignInWithVerificationCodeActivity target = this.target;
    // A second call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_of_container_phone_area_code = null;
    target.tv_phone_area = null;
    target.et_phone_or_email = null;
    target.et_verification_code = null;
    target.btn_obtain_verification_code = null;

    // Removing the listeners drops each view's reference back to the activity.
    viewObtainVerificationCode.setOnClickListener(null);
    viewObtainVerificationCode = null;
    viewPhoneAreaCode.setOnClickListener(null);
    viewPhoneAreaCode = null;
    viewSignIn.setOnClickListener(null);
    viewSignIn = null;
  }
}
