/*
 * Binds ChangePasswordActivity2's password field and forwards clicks on the visibility toggle and
 * the confirm button to its onClick; unbind undoes this once.
 */
package com.torvarix.smarthome.activity.user;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class ChangePasswordActivity2_ViewBinding implements Unbinder {
  private ChangePasswordActivity2 target;

  private View viewShowPassword;

  private View viewConfirm;

  /**
   * Binding against the window's decor view searches the activity's whole layout.
   */
  public ChangePasswordActivity2_ViewBinding(ChangePasswordActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity2_ViewBinding(final ChangePasswordActivity2 target, View source) {
    this.target = target;

    View view;
    target.et_password_new = Utils.findRequiredViewAsType(source, R.id.et_password_new, "field 'et_password_new'", EditText.class);
    // The toggle has a listener but no field, so its view is kept only to detach the listener
    // later.
    view = Utils.findRequiredView(source, R.id.iv_show_password, "method 'onClick'");
    viewShowPassword = view;
    // After a handled click, the debouncing listener ignores further clicks until the main thread
    // runs again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity2 target = this.target;
    // Calling unbind a second time throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_password_new = null;

    viewShowPassword.setOnClickListener(null);
    viewShowPassword = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
