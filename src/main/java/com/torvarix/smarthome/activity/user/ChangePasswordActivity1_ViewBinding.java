/*
 * Connects ChangePasswordActivity1's label, address and code fields and its send button to the
 * layout. Clicks on the send button, the address row and the next button all go to the activity's
 * onClick, which switches on the view id. unbind clears the fields and detaches the listeners, and
 * works only once.
 */
package com.torvarix.smarthome.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class ChangePasswordActivity1_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ChangePasswordActivity1 target;

  /**
   * The three click views are kept only so unbind can detach their listeners.
   */
  private View viewSend;

  private View viewContainerUsername;

  private View viewNext;

  /**
   * Binding against the window's decor view searches the activity's whole layout.
   */
  public ChangePasswordActivity1_ViewBinding(ChangePasswordActivity1 target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity1_ViewBinding(final ChangePasswordActivity1 target, View source) {
    this.target = target;

    View view;
    target.label_phone_or_email = Utils.findRequiredViewAsType(source, R.id.label_phone_or_email, "field 'label_phone_or_email'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.et_verification_code = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verification_code'", EditText.class);
    // One lookup serves both the btn_send field and its click listener.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onClick'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", TextView.class);
    viewSend = view;
    // After a handled click, the debouncing listener ignores further clicks until the main thread
    // runs again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.container_username, "method 'onClick'");
    viewContainerUsername = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity1 target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label_phone_or_email = null;
    target.tv_email = null;
    target.et_verification_code = null;
    target.btn_send = null;

    viewSend.setOnClickListener(null);
    viewSend = null;
    viewContainerUsername.setOnClickListener(null);
    viewContainerUsername = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
