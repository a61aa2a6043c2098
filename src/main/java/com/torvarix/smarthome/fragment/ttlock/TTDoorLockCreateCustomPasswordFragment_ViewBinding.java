/*
 * Binds the custom-passcode fragment's views and click handlers with ButterKnife. The constructor
 * fills the fragment's view fields and attaches a debouncing listener to each of the six clickable
 * views: create, copy, forward, the permanent checkbox and the two time containers. Every listener
 * forwards to the fragment's single onClick, which switches on the view id. unbind clears the
 * fields and detaches the listeners, and a second call throws IllegalStateException.
 */
package com.torvarix.smarthome.fragment.ttlock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class TTDoorLockCreateCustomPasswordFragment_ViewBinding implements Unbinder {
  private TTDoorLockCreateCustomPasswordFragment target;

  /**
   * Clickable views are kept here, apart from the fragment's fields, so unbind can detach
   * listeners even from the two time containers the fragment has no field for.
   */
  private View viewBtnCreatePwd;

  private View viewBtnCopy;

  private View viewBtnForwardPassword;

  private View viewIvPermanent;

  private View viewContainerEffectiveTime;

  private View viewContainerFailureTime;

  public TTDoorLockCreateCustomPasswordFragment_ViewBinding(
      final TTDoorLockCreateCustomPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.et_pwd_name = Utils.findRequiredViewAsType(source, R.id.et_pwd_name, "field 'et_pwd_name'", TextView.class);
    target.tv_pwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tv_pwd'", TextView.class);
    // The description string is what the error message names if the view is missing from the
    // layout; findRequiredView throws rather than returning null.
    view = Utils.findRequiredView(source, R.id.btn_create_pwd, "field 'btn_create_pwd' and method 'onClick'");
    target.btn_create_pwd = view;
    viewBtnCreatePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy, "field 'btn_copy' and method 'onClick'");
    target.btn_copy = view;
    viewBtnCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forward_password, "field 'btn_forward_password' and method 'onClick'");
    target.btn_forward_password = view;
    viewBtnForwardPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.container_pwd = Utils.findRequiredView(source, R.id.container_pwd, "field 'container_pwd'");
    target.container_effective_and_failure_time = Utils.findRequiredView(source, R.id.container_effective_and_failure_time, "field 'container_effective_and_failure_time'");
    view = Utils.findRequiredView(source, R.id.iv_permanent, "field 'iv_permanent' and method 'onClick'");
    // iv_permanent is looked up once as a plain View for the listener and then cast. A view with
    // this id that is not an ImageView fails with an error naming the field.
    target.iv_permanent = Utils.castView(view, R.id.iv_permanent, "field 'iv_permanent'", ImageView.class);
    viewIvPermanent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_effective_time = Utils.findRequiredViewAsType(source, R.id.tv_effective_time, "field 'tv_effective_time'", TextView.class);
    target.tv_failure_time = Utils.findRequiredViewAsType(source, R.id.tv_failure_time, "field 'tv_failure_time'", TextView.class);
    // The time containers only need a listener, so no fragment field is set; their clicks reach
    // onClick's date-picker cases.
    view = Utils.findRequiredView(source, R.id.container_effective_time, "method 'onClick'");
    viewContainerEffectiveTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.container_failure_time, "method 'onClick'");
    viewContainerFailureTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TTDoorLockCreateCustomPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the check above catches any second call.
    this.target = null;

    // Nulling the fragment's fields releases the views from the fragment.
    target.et_pwd_name = null;
    target.tv_pwd = null;
    target.btn_create_pwd = null;
    target.btn_copy = null;
    target.btn_forward_password = null;
    target.container_pwd = null;
    target.container_effective_and_failure_time = null;
    target.iv_permanent = null;
    target.tv_effective_time = null;
    target.tv_failure_time = null;

    // Removing each listener stops the views from holding the binding and, through it, the
    // fragment.
    viewBtnCreatePwd.setOnClickListener(null);
    viewBtnCreatePwd = null;
    viewBtnCopy.setOnClickListener(null);
    viewBtnCopy = null;
    viewBtnForwardPassword.setOnClickListener(null);
    viewBtnForwardPassword = null;
    viewIvPermanent.setOnClickListener(null);
    viewIvPermanent = null;
    viewContainerEffectiveTime.setOnClickListener(null);
    viewContainerEffectiveTime = null;
    viewContainerFailureTime.setOnClickListener(null);
    viewContainerFailureTime = null;
  }
}
