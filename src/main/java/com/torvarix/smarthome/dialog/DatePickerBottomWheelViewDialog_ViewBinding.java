/*
 * ButterKnife binding for DatePickerBottomWheelViewDialog: given the popup's root view it fills
 * the year, month, day and hour wheels and both title views, and sends the cancel and confirm
 * buttons to the same onClick, which tells them apart by id. Every view is required, so the layout
 * must contain the hour and day wheels even when the popup hides them. unbind nulls the fields,
 * detaches both button listeners and can run only once.
 */
package com.torvarix.smarthome.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;
import com.wx.wheelview.widget.WheelView;

public class DatePickerBottomWheelViewDialog_ViewBinding implements Unbinder {
  private DatePickerBottomWheelViewDialog target;

  private View btnCancelView;

  private View btnConfirmView;

  public DatePickerBottomWheelViewDialog_ViewBinding(final DatePickerBottomWheelViewDialog target,
      View source) {
    this.target = target;

    View view;
    target.wheel_view_year = Utils.findRequiredViewAsType(source, R.id.wheel_view_year, "field 'wheel_view_year'", WheelView.class);
    target.wheel_view_month = Utils.findRequiredViewAsType(source, R.id.wheel_view_month, "field 'wheel_view_month'", WheelView.class);
    target.wheel_view_day = Utils.findRequiredViewAsType(source, R.id.wheel_view_day, "field 'wheel_view_day'", WheelView.class);
    // The day title is bound as a plain View since only its visibility is changed.
    target.tv_day_title = Utils.findRequiredView(source, R.id.tv_day_title, "field 'tv_day_title'");
    target.tv_hour_title = Utils.findRequiredViewAsType(source, R.id.tv_hour_title, "field 'tv_hour_title'", TextView.class);
    target.wheel_view_hour = Utils.findRequiredViewAsType(source, R.id.wheel_view_hour, "field 'wheel_view_hour'", WheelView.class);
    // Each button gets its own debouncing listener but the same handler; the binding keeps the
    // views only for unbind.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    DatePickerBottomWheelViewDialog target = this.target;
    // Clearing target first makes a repeated unbind throw instead of touching views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheel_view_year = null;
    target.wheel_view_month = null;
    target.wheel_view_day = null;
    target.tv_day_title = null;
    target.tv_hour_title = null;
    target.wheel_view_hour = null;

    // Removing the listeners stops taps after unbind from reaching a popup whose fields are null.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
