/*
 * Binds the three text views of DoorLockFingerprintDetailActivity from a root view and sends
 * btn_delete clicks to its onClick through a debouncing listener. The button is not stored on the
 * activity, only here in viewBtnDelete, so that unbind can detach its listener.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class DoorLockFingerprintDetailActivity_ViewBinding implements Unbinder {
  private DoorLockFingerprintDetailActivity target;

  private View viewBtnDelete;

  /**
   * Uses the window's decor view as the root, which needs the content view to be set first.
   */
  public DoorLockFingerprintDetailActivity_ViewBinding(DoorLockFingerprintDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DoorLockFingerprintDetailActivity_ViewBinding(
      final DoorLockFingerprintDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tv_device_id = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tv_device_id'", TextView.class);
    target.tv_fingerprint_name = Utils.findRequiredViewAsType(source, R.id.tv_fingerprint_name, "field 'tv_fingerprint_name'", TextView.class);
    target.tv_finger_expire_time = Utils.findRequiredViewAsType(source, R.id.tv_finger_expire_time, "field 'tv_finger_expire_time'", TextView.class);
    // The description names only the method because no field on the activity receives btn_delete.
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DoorLockFingerprintDetailActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_device_id = null;
    target.tv_fingerprint_name = null;
    target.tv_finger_expire_time = null;

    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
  }
}
