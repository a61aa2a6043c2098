/*
 * Looks up the three views of AddTTDoorLockActivity1 by id and sends clicks on the Next button to
 * its onClick, keeping that button in a field so unbind can detach the listener.
 */
package com.torvarix.smarthome.activity.ttdoorlock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddTTDoorLockActivity1_ViewBinding implements Unbinder {
  private AddTTDoorLockActivity1 target;

  private View btnNext;

  public AddTTDoorLockActivity1_ViewBinding(AddTTDoorLockActivity1 target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddTTDoorLockActivity1_ViewBinding(final AddTTDoorLockActivity1 target, View source) {
    this.target = target;

    target.tv_add_door_hint1 = Utils.findRequiredViewAsType(source, R.id.tv_add_door_hint1, "field 'tv_add_door_hint1'", TextView.class);
    target.iv_add_door_cover = Utils.findRequiredViewAsType(source, R.id.iv_add_door_cover, "field 'iv_add_door_cover'", ImageView.class);
    target.tv_add_door_hint2 = Utils.findRequiredViewAsType(source, R.id.tv_add_door_hint2, "field 'tv_add_door_hint2'", TextView.class);
    btnNext = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    // The debouncing listener ignores repeated clicks in quick succession, so a double tap does
    // not run the permission request and next step twice.
    btnNext.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddTTDoorLockActivity1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_add_door_hint1 = null;
    target.iv_add_door_cover = null;
    target.tv_add_door_hint2 = null;

    // The anonymous listener captures the activity, so it is detached here together with clearing
    // the view fields.
    btnNext.setOnClickListener(null);
    btnNext = null;
  }
}
