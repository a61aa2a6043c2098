/*
 * Looks up the RecyclerView of AddTTDoorLockActivity2 and sends clicks on the restart-scan button
 * to its onClick, which starts a fresh scan.
 */
package com.torvarix.smarthome.activity.ttdoorlock;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddTTDoorLockActivity2_ViewBinding implements Unbinder {
  private AddTTDoorLockActivity2 target;

  private View btnRestartScan;

  public AddTTDoorLockActivity2_ViewBinding(AddTTDoorLockActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddTTDoorLockActivity2_ViewBinding(final AddTTDoorLockActivity2 target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // The button is kept only in this binding, not handed to the activity, because unbind needs it
    // to remove the listener.
    btnRestartScan = Utils.findRequiredView(source, R.id.btn_restart_scan, "method 'onClick'");
    btnRestartScan.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddTTDoorLockActivity2 target = this.target;
    // Unbinding twice throws instead of being ignored, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;

    // Detaching the listener drops the activity reference that the anonymous listener holds.
    btnRestartScan.setOnClickListener(null);
    btnRestartScan = null;
  }
}
