/*
 * Fills the progress bar and the three text views of AddIRRemoteControllerActivity3 from the
 * layout, and nulls them again on unbind; no click handlers are set here. A missing id or a wrong
 * view type throws at bind time, and a second unbind throws.
 */
package com.torvarix.smarthome.activity.ir;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

public class AddIRRemoteControllerActivity3_ViewBinding implements Unbinder {
  private AddIRRemoteControllerActivity3 target;

  public AddIRRemoteControllerActivity3_ViewBinding(AddIRRemoteControllerActivity3 target) {
    // Searches from the window decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddIRRemoteControllerActivity3_ViewBinding(AddIRRemoteControllerActivity3 target,
      View source) {
    this.target = target;

    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", DonutProgress.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    target.tv_connnecting = Utils.findRequiredViewAsType(source, R.id.tv_connnecting, "field 'tv_connnecting'", TextView.class);
    target.tv_device_type = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tv_device_type'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the activity's fields be cleared after this.target is nulled, which
    // marks the binding as spent.
    AddIRRemoteControllerActivity3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress_bar = null;
    target.tv_progress = null;
    target.tv_connnecting = null;
    target.tv_device_type = null;
  }
}
