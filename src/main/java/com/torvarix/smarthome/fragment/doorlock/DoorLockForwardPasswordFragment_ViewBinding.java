/*
 * Binds the forward-password fragment's phone container, zone label and two input fields, and
 * routes clicks on the zone label and the send button to its onClick. unbind clears those fields
 * and detaches both listeners; it can run only once, and a second call throws
 * IllegalStateException.
 */
package com.torvarix.smarthome.fragment.doorlock;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class DoorLockForwardPasswordFragment_ViewBinding implements Unbinder {
  private DoorLockForwardPasswordFragment target;

  private View tvZoneView;

  private View btnSendView;

  public DoorLockForwardPasswordFragment_ViewBinding(
      final DoorLockForwardPasswordFragment target, View source) {
    this.target = target;

    View view;
    // container_phone is only shown or hidden, so it is kept as a plain View with no cast.
    target.container_phone = Utils.findRequiredView(source, R.id.container_phone, "field 'container_phone'");
    view = Utils.findRequiredView(source, R.id.tv_zone, "field 'tv_zone' and method 'onClick'");
    target.tv_zone = Utils.castView(view, R.id.tv_zone, "field 'tv_zone'", TextView.class);
    tvZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    // The send button has no field on the fragment; it is looked up only to attach the listener,
    // and kept in btnSendView so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DoorLockForwardPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_phone = null;
    target.tv_zone = null;
    target.et_phone = null;
    target.et_email = null;

    tvZoneView.setOnClickListener(null);
    tvZoneView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
