/*
 * Connects TTDoorLockSendPasswordFragment to its layout. The constructor looks up every annotated
 * view in source, assigns the fragment's fields and hooks each clickable view to the fragment's
 * onClick; unbind undoes all of it. The five clickable views are kept in their own fields so
 * unbind can detach their listeners after the fragment's references are nulled.
 */
package com.torvarix.smarthome.fragment.ttlock;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class TTDoorLockSendPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private TTDoorLockSendPasswordFragment target;

  private View view2131230847;

  private View view2131230821;

  private View view2131230845;

  private View view2131230980;

  private View view2131230982;

  public TTDoorLockSendPasswordFragment_ViewBinding(final TTDoorLockSendPasswordFragment target,
      View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has another type, findRequiredViewAsType fails at bind time
    // and names the quoted field, instead of leaving a null field.
    target.et_pwd_name = Utils.findRequiredViewAsType(source, R.id.et_pwd_name, "field 'et_pwd_name'", EditText.class);
    target.tv_pwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tv_pwd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_get_password, "field 'btn_get_password' and method 'onClick'");
    target.btn_get_password = view;
    view2131230847 = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, then hands the
    // view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy, "field 'btn_copy' and method 'onClick'");
    target.btn_copy = view;
    view2131230821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forward_password, "field 'btn_forward_password' and method 'onClick'");
    target.btn_forward_password = view;
    view2131230845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // container_pwd is only shown or hidden, so it gets no listener and no field of its own here.
    target.container_pwd = Utils.findRequiredView(source, R.id.container_pwd, "field 'container_pwd'");
    view = Utils.findRequiredView(source, R.id.container_effective_time, "field 'container_effective_time' and method 'onClick'");
    target.container_effective_time = view;
    view2131230980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_effective_time = Utils.findRequiredViewAsType(source, R.id.tv_effective_time, "field 'tv_effective_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.container_failure_time, "field 'container_failure_time' and method 'onClick'");
    target.container_failure_time = view;
    view2131230982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_failure_time = Utils.findRequiredViewAsType(source, R.id.tv_failure_time, "field 'tv_failure_time'", TextView.class);
  }

  @Override
  public void unbind() {
    TTDoorLockSendPasswordFragment target = this.target;
    // A second unbind call throws rather than passing silently, since target is cleared on the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_pwd_name = null;
    target.tv_pwd = null;
    target.btn_get_password = null;
    target.btn_copy = null;
    target.btn_forward_password = null;
    target.container_pwd = null;
    target.container_effective_time = null;
    target.tv_effective_time = null;
    target.container_failure_time = null;
    target.tv_failure_time = null;

    // Listeners are removed from the held views so they stop calling into the fragment after its
    // fields are cleared.
    view2131230847.setOnClickListener(null);
    view2131230847 = null;
    view2131230821.setOnClickListener(null);
    view2131230821 = null;
    view2131230845.setOnClickListener(null);
    view2131230845 = null;
    view2131230980.setOnClickListener(null);
    view2131230980 = null;
    view2131230982.setOnClickListener(null);
    view2131230982 = null;
  }
}
