/*
 * Binds the password-recovery screen's views and click handlers onto a ForgetPasswordActivity,
 * then detaches them again on unbind. The constructor looks up each required view by id, writes
 * the typed ones into the activity's fields, and wires three clickable views to the activity's
 * single onClick. It also keeps its own references to those clickable views, because unbind needs
 * them to remove the listeners after it has cleared the activity's fields. Construct first, unbind
 * exactly once.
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

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  private View btnObtainVerificationCodeView;

  private View containerPhoneAreaCodeView;

  private View btnRetrivePasswordView;

  /**
   * Uses the window's decor view as the lookup root, so any id anywhere in the activity's content
   * layout can be found.
   */
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if the id is missing from the layout, and the AsType variants
    // also throw if the view has the wrong class. The quoted description only feeds that error
    // message.
    target.container_of_container_phone_area_code = Utils.findRequiredView(source, R.id.container_of_container_phone_area_code, "field 'container_of_container_phone_area_code'");
    target.tv_phone_area = Utils.findRequiredViewAsType(source, R.id.tv_phone_area, "field 'tv_phone_area'", TextView.class);
    target.et_phone_or_email = Utils.findRequiredViewAsType(source, R.id.et_phone_or_email, "field 'et_phone_or_email'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_confirm_password = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'et_confirm_password'", EditText.class);
    target.et_verification_code = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verification_code'", EditText.class);
    // This button is both a field and a click target, so it is looked up once as a plain View,
    // cast for the field, and kept in btnObtainVerificationCodeView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_obtain_verification_code, "field 'btn_obtain_verification_code' and method 'onClick'");
    target.btn_obtain_verification_code = Utils.castView(view, R.id.btn_obtain_verification_code, "field 'btn_obtain_verification_code'", HGRoundRectBgTextView.class);
    btnObtainVerificationCodeView = view;
    // A debouncing listener drops a second click that arrives before the first one has been
    // handled, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The area-code container is only a click target and has no field, so it is stored only in
    // this class.
    view = Utils.findRequiredView(source, R.id.container_phone_area_code, "method 'onClick'");
    containerPhoneAreaCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retrive_password, "method 'onClick'");
    btnRetrivePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // Nulling target first makes a second unbind call fail here instead of touching views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_of_container_phone_area_code = null;
    target.tv_phone_area = null;
    target.et_phone_or_email = null;
    target.et_password = null;
    target.et_confirm_password = null;
    target.et_verification_code = null;
    target.btn_obtain_verification_code = null;

    // Removing the listeners breaks the link from each view, through its anonymous listener, back
    // to the activity.
    btnObtainVerificationCodeView.setOnClickListener(null);
    btnObtainVerificationCodeView = null;
    containerPhoneAreaCodeView.setOnClickListener(null);
    containerPhoneAreaCodeView = null;
    btnRetrivePasswordView.setOnClickListener(null);
    btnRetrivePasswordView = null;
  }
}
