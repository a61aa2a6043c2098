/*
 * Binds the two password fields of SignUpActivity2 and routes clicks on the confirm button to its
 * onClick through a debouncing listener. The constructor fails if a field or the button is missing
 * from the layout. unbind clears everything and throws if called a second time.
 */
package com.torvarix.smarthome.activity.user;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class SignUpActivity2_ViewBinding implements Unbinder {
  private SignUpActivity2 target;

  private View viewConfirm;

  public SignUpActivity2_ViewBinding(SignUpActivity2 target) {
    // Looks up views from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity2_ViewBinding(final SignUpActivity2 target, View source) {
    this.target = target;

    View view;
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_confirm_password = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'et_confirm_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confim, "method 'onClick'");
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
    SignUpActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_password = null;
    target.et_confirm_password = null;

    // Detaching the listener drops the view's reference to the activity.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
