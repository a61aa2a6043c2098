/*
 * Connects BindPhoneActivity's annotated fields to the views in its layout. Clicks on the area
 * row, the send-code button and the bind button all go to the activity's onClick, which switches
 * on the view id. The constructor does every lookup up front, and unbind reverses them once.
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

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can detect a second call; it is null after unbinding.
   */
  private BindPhoneActivity target;

  /**
   * The three click views are kept only so unbind can remove their listeners.
   */
  private View viewObtainVerificationCode;

  private View viewContainerPhoneAreaCode;

  private View viewBind;

  /**
   * Binding against the window's decor view searches the activity's whole view tree.
   */
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.tv_phone_area = Utils.findRequiredViewAsType(source, R.id.tv_phone_area, "field 'tv_phone_area'", TextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_verification_code = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verification_code'", EditText.class);
    // One lookup serves both the field and the click listener; the cast fails if the view is not
    // an HGRoundRectBgTextView.
    view = Utils.findRequiredView(source, R.id.btn_obtain_verification_code, "field 'btn_obtain_verification_code' and method 'onClick'");
    target.btn_obtain_verification_code = Utils.castView(view, R.id.btn_obtain_verification_code, "field 'btn_obtain_verification_code'", HGRoundRectBgTextView.class);
    viewObtainVerificationCode = view;
    // After a handled click, the debouncing listener ignores further clicks until the main thread
    // runs again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.container_phone_area_code, "method 'onClick'");
    viewContainerPhoneAreaCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'onClick'");
    viewBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners drops the references between the activity, its views and
    // this binding.
    target.tv_phone_area = null;
    target.et_phone = null;
    target.et_verification_code = null;
    target.btn_obtain_verification_code = null;

    viewObtainVerificationCode.setOnClickListener(null);
    viewObtainVerificationCode = null;
    viewContainerPhoneAreaCode.setOnClickListener(null);
    viewContainerPhoneAreaCode = null;
    viewBind.setOnClickListener(null);
    viewBind = null;
  }
}
