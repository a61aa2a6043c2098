/*
 * Binds SignInFragment's snack bar and two input fields to the layout and attaches a debouncing
 * click listener to each of the five buttons. All of them forward to the fragment's single
 * onClick, which tells them apart by view id. unbind nulls the fragment's fields, detaches every
 * listener and may be called only once.
 */
package com.torvarix.smarthome.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.view.MySnackBar;

public class SignInFragment_ViewBinding implements Unbinder {

  private SignInFragment target;

  /**
   * These buttons have no fields in the fragment, so each is kept here only so that unbind can
   * remove its listener.
   */
  private View btnVerificationCode;
  private View btnForgetPassword;
  private View btnFacebook;
  private View btnWechat;
  private View btnTwitter;

  /**
   * If a required view is missing from the layout, the Utils lookup throws, and the quoted
   * description names the field or method that needed it.
   */
  public SignInFragment_ViewBinding(final SignInFragment target, View source) {
    this.target = target;

    target.my_snack_bar = Utils.findRequiredViewAsType(source, R.id.my_snack_bar, "field 'my_snack_bar'", MySnackBar.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_sign_in_with_verification_code, "method 'onClick'");
    btnVerificationCode = view;
    // Each listener forwards the tapped view itself, since onClick branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view0) {
        target.onClick(view0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget_password, "method 'onClick'");
    btnForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view0) {
        target.onClick(view0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_in_with_facebook, "method 'onClick'");
    btnFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view0) {
        target.onClick(view0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_in_with_wechat, "method 'onClick'");
    btnWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view0) {
        target.onClick(view0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_in_with_twitter, "method 'onClick'");
    btnTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view0) {
        target.onClick(view0);
      }
    });
  }

  @Override
  public void unbind() {
    SignInFragment target = this.target;
    // Throws on a second call because target is already null; it is cleared first, before the
    // fragment's fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_snack_bar = null;
    target.et_email = null;
    target.et_password = null;

    // Listeners are removed so the buttons no longer hold a path back to the fragment.
    btnVerificationCode.setOnClickListener(null);
    btnVerificationCode = null;
    btnForgetPassword.setOnClickListener(null);
    btnForgetPassword = null;
    btnFacebook.setOnClickListener(null);
    btnFacebook = null;
    btnWechat.setOnClickListener(null);
    btnWechat = null;
    btnTwitter.setOnClickListener(null);
    btnTwitter = null;
  }
}
