/*
 * Binds btn_unlock and recycler_view of DoorLockControllerActivity from a root view and routes
 * btn_unlock clicks to the activity's onClick through a debouncing listener. unbind clears those
 * fields and the click listener, and it works only once.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class DoorLockControllerActivity_ViewBinding implements Unbinder {
  private DoorLockControllerActivity target;

  private View viewBtnUnlock;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set.
   */
  public DoorLockControllerActivity_ViewBinding(DoorLockControllerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DoorLockControllerActivity_ViewBinding(final DoorLockControllerActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_unlock, "field 'btn_unlock' and method 'onClick'");
    target.btn_unlock = Utils.castView(view, R.id.btn_unlock, "field 'btn_unlock'", ImageView.class);
    // Kept here so that unbind can detach the click listener later.
    viewBtnUnlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DoorLockControllerActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_unlock = null;
    target.recycler_view = null;

    viewBtnUnlock.setOnClickListener(null);
    viewBtnUnlock = null;
  }
}
