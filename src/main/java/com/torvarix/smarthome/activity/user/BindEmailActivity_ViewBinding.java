/*
 * Injects the email field, the code field and the send-code button into the bind-email screen, and
 * sends taps from both buttons to its onClick. unbind clears the injected fields and click
 * listeners, and may be called only once.
 */
package com.torvarix.smarthome.activity.user;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import org.hg.library.view.HGRoundRectBgTextView;

public class BindEmailActivity_ViewBinding implements Unbinder {
  private BindEmailActivity target;

  private View viewBtnObtainVerificationCode;

  private View viewBtnBind;

  public BindEmailActivity_ViewBinding(BindEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindEmailActivity_ViewBinding(final BindEmailActivity target, View source) {
    this.target = target;

    View view;
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    target.et_verification_code = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verification_code'", EditText.class);
    // The send-code button is both an injected field and a click source, so one lookup serves both
    // roles.
    view = Utils.findRequiredView(source, R.id.btn_obtain_verification_code, "field 'btn_obtain_verification_code' and method 'onClick'");
    // castView checks that the view is an HGRoundRectBgTextView; the countdown code needs that
    // type to change the button's fill colour.
    target.btn_obtain_verification_code = Utils.castView(view, R.id.btn_obtain_verification_code, "field 'btn_obtain_verification_code'", HGRoundRectBgTextView.class);
    viewBtnObtainVerificationCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'onClick'");
    viewBtnBind = view;
    // The bind button is not stored on the activity; it only forwards debounced taps to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BindEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw instead of acting on null views.
    this.target = null;

    // Views are nulled after unbind, so code that runs later, such as a pending countdown tick,
    // must not touch them.
    target.et_email = null;
    target.et_verification_code = null;
    target.btn_obtain_verification_code = null;

    viewBtnObtainVerificationCode.setOnClickListener(null);
    viewBtnObtainVerificationCode = null;
    viewBtnBind.setOnClickListener(null);
    viewBtnBind = null;
  }
}
