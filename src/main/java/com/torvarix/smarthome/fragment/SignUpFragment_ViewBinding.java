/*
 * Binds the sign-up fragment's views to its fields and wires two of them to its onClick method,
 * following ButterKnife's generated-binding pattern. The constructor looks up each view by id
 * under source and assigns it to the matching field on target. The verification-code button and
 * the agreement image also get listeners that forward to target.onClick. unbind undoes all of this
 * once: it clears every field, detaches both listeners and drops its own references, and a second
 * call throws.
 */
package com.torvarix.smarthome.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.view.MySnackBar;

import org.hg.library.view.HGRoundRectBgTextView;

public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment target;

  /**
   * Held only so that unbind can remove the listener attached here.
   */
  private View btnObtainVerificationCodeView;

  private View ivAgreementCheckedView;

  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, quoting the given description, if the id is missing from the
    // layout or the view has another type.
    target.my_snack_bar = Utils.findRequiredViewAsType(source, R.id.my_snack_bar, "field 'my_snack_bar'", MySnackBar.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_confirm_password = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'et_confirm_password'", EditText.class);
    target.et_verification_code = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verification_code'", EditText.class);
    // The view is first fetched as a plain View because it serves as both a field and a click
    // source; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.btn_obtain_verification_code, "field 'btn_obtain_verification_code' and method 'onClick'");
    target.btn_obtain_verification_code = Utils.castView(view, R.id.btn_obtain_verification_code, "field 'btn_obtain_verification_code'", HGRoundRectBgTextView.class);
    btnObtainVerificationCodeView = view;
    // DebouncingOnClickListener drops rapid repeat clicks and passes the clicked view on, so
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_agree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tv_agree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_agreement_checked, "field 'iv_agreement_checked' and method 'onClick'");
    target.iv_agreement_checked = Utils.castView(view, R.id.iv_agreement_checked, "field 'iv_agreement_checked'", ImageView.class);
    ivAgreementCheckedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignUpFragment target = this.target;
    // target doubles as the bound flag: it is nulled first, so any second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_snack_bar = null;
    target.et_email = null;
    target.et_password = null;
    target.et_confirm_password = null;
    target.et_verification_code = null;
    target.btn_obtain_verification_code = null;
    target.tv_agree = null;
    target.iv_agreement_checked = null;

    btnObtainVerificationCodeView.setOnClickListener(null);
    btnObtainVerificationCodeView = null;
    ivAgreementCheckedView.setOnClickListener(null);
    ivAgreementCheckedView = null;
  }
}
