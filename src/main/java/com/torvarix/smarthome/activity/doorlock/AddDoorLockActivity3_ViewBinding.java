/*
 * Connects AddDoorLockActivity3's annotated fields and its onClick handler to views found under a
 * source view, and undoes that in unbind. The constructor looks up each required view by id,
 * checking the type where a field needs one. For the help and confirm buttons it also installs a
 * debouncing listener that forwards to target.onClick. Those two views are kept in view2131230818
 * and view2131230850 so that unbind can detach their listeners before it nulls every field.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import org.hg.library.view.HGRoundRectBgFrameLayout;

public class AddDoorLockActivity3_ViewBinding implements Unbinder {
  private AddDoorLockActivity3 target;

  private View view2131230818;

  private View view2131230850;

  public AddDoorLockActivity3_ViewBinding(AddDoorLockActivity3 target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddDoorLockActivity3_ViewBinding(final AddDoorLockActivity3 target, View source) {
    this.target = target;

    View view;
    // The lookup fails when a required id is absent from the layout. The quoted text names the
    // field in that error message.
    target.container_of_connection_status = Utils.findRequiredView(source, R.id.container_of_connection_status, "field 'container_of_connection_status'");
    target.dot_connection_status = Utils.findRequiredViewAsType(source, R.id.dot_connection_status, "field 'dot_connection_status'", HGRoundRectBgFrameLayout.class);
    target.tv_connection_status = Utils.findRequiredViewAsType(source, R.id.tv_connection_status, "field 'tv_connection_status'", TextView.class);
    target.container_of_init_status = Utils.findRequiredView(source, R.id.container_of_init_status, "field 'container_of_init_status'");
    target.dot_init_status = Utils.findRequiredViewAsType(source, R.id.dot_init_status, "field 'dot_init_status'", HGRoundRectBgFrameLayout.class);
    target.tv_init_status = Utils.findRequiredViewAsType(source, R.id.tv_init_status, "field 'tv_init_status'", TextView.class);
    // This view and btn_confirm both route clicks to the same target.onClick, which tells them
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_init_status_help, "field 'btn_init_status_help' and method 'onClick'");
    target.btn_init_status_help = view;
    view2131230818 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap does not start the dialog or a retry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.container_of_time_calibrate = Utils.findRequiredView(source, R.id.container_of_time_calibrate, "field 'container_of_time_calibrate'");
    target.dot_time_calibrate = Utils.findRequiredViewAsType(source, R.id.dot_time_calibrate, "field 'dot_time_calibrate'", HGRoundRectBgFrameLayout.class);
    target.tv_time_calibrate = Utils.findRequiredViewAsType(source, R.id.tv_time_calibrate, "field 'tv_time_calibrate'", TextView.class);
    target.container_of_unlock_status = Utils.findRequiredView(source, R.id.container_of_unlock_status, "field 'container_of_unlock_status'");
    target.dot_unlock_status = Utils.findRequiredViewAsType(source, R.id.dot_unlock_status, "field 'dot_unlock_status'", HGRoundRectBgFrameLayout.class);
    target.tv_unlock_status = Utils.findRequiredViewAsType(source, R.id.tv_unlock_status, "field 'tv_unlock_status'", TextView.class);
    target.container_of_dynamic_code_status = Utils.findRequiredView(source, R.id.container_of_dynamic_code_status, "field 'container_of_dynamic_code_status'");
    target.dot_dynamic_code_status = Utils.findRequiredViewAsType(source, R.id.dot_dynamic_code_status, "field 'dot_dynamic_code_status'", HGRoundRectBgFrameLayout.class);
    target.tv_dynamic_code_status = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_code_status, "field 'tv_dynamic_code_status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onClick'");
    // castView checks that the found view is a TextView, because btn_confirm is declared as a
    // TextView while the click listener only needs a View.
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", TextView.class);
    view2131230850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.progress_bar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
  }

  @Override
  public void unbind() {
    AddDoorLockActivity3 target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_of_connection_status = null;
    target.dot_connection_status = null;
    target.tv_connection_status = null;
    target.container_of_init_status = null;
    target.dot_init_status = null;
    target.tv_init_status = null;
    target.btn_init_status_help = null;
    target.container_of_time_calibrate = null;
    target.dot_time_calibrate = null;
    target.tv_time_calibrate = null;
    target.container_of_unlock_status = null;
    target.dot_unlock_status = null;
    target.tv_unlock_status = null;
    target.container_of_dynamic_code_status = null;
    target.dot_dynamic_code_status = null;
    target.tv_dynamic_code_status = null;
    target.btn_confirm = null;
    target.progress_bar = null;

    // The click listeners are removed so that the views no longer reach the activity through them
    // after unbinding.
    view2131230818.setOnClickListener(null);
    view2131230818 = null;
    view2131230850.setOnClickListener(null);
    view2131230850 = null;
  }
}
