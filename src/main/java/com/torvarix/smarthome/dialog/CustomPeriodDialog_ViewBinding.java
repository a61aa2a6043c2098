/*
 * ButterKnife binding for CustomPeriodDialog: the constructor takes the root view to search, fills
 * the three labels and the four wheel fields, and routes the confirm button to onClick through a
 * debouncing listener. unbind nulls those fields, detaches the button's listener and can run only
 * once.
 */
package com.torvarix.smarthome.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;
import com.wx.wheelview.widget.WheelView;

public class CustomPeriodDialog_ViewBinding implements Unbinder {
  private CustomPeriodDialog target;

  private View btnConfirmView;

  /**
   * Unlike the dialog bindings there is no single-argument form; the caller must pass the popup's
   * inflated root as source.
   */
  public CustomPeriodDialog_ViewBinding(final CustomPeriodDialog target, View source) {
    this.target = target;

    View view;
    target.tv_same_day = Utils.findRequiredViewAsType(source, R.id.tv_same_day, "field 'tv_same_day'", TextView.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    // The raw WheelView class serves as the cast target, so the wheels' String item type is not
    // checked here.
    target.wheel_view_start_time_hour = Utils.findRequiredViewAsType(source, R.id.wheel_view_start_time_hour, "field 'wheel_view_start_time_hour'", WheelView.class);
    target.wheel_view_start_time_minute = Utils.findRequiredViewAsType(source, R.id.wheel_view_start_time_minute, "field 'wheel_view_start_time_minute'", WheelView.class);
    target.wheel_view_end_time_hour = Utils.findRequiredViewAsType(source, R.id.wheel_view_end_time_hour, "field 'wheel_view_end_time_hour'", WheelView.class);
    target.wheel_view_end_time_minute = Utils.findRequiredViewAsType(source, R.id.wheel_view_end_time_minute, "field 'wheel_view_end_time_minute'", WheelView.class);
    // The confirm button has no field in the popup; the binding keeps it only so the listener can
    // be removed later.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CustomPeriodDialog target = this.target;
    // target is cleared before the fields, so a second call hits the null check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_same_day = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.wheel_view_start_time_hour = null;
    target.wheel_view_start_time_minute = null;
    target.wheel_view_end_time_hour = null;
    target.wheel_view_end_time_minute = null;

    // Leaving the listener in place would keep a path from the button back into the popup after
    // its fields are gone.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
