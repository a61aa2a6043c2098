/*
 * Connects TSCameraSDRecordListActivityNew to its layout. The constructor stores both recycler
 * views and the title in the activity, and routes btn_calendar clicks through a debouncing
 * listener to onClick. unbind, allowed once, nulls those fields and detaches the listener.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class TSCameraSDRecordListActivityNew_ViewBinding implements Unbinder {
  private TSCameraSDRecordListActivityNew target;

  /**
   * Held only so that unbind can detach the calendar button's listener; the activity keeps no
   * field for that button.
   */
  private View viewCalendar;

  public TSCameraSDRecordListActivityNew_ViewBinding(
      TSCameraSDRecordListActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  public TSCameraSDRecordListActivityNew_ViewBinding(
      final TSCameraSDRecordListActivityNew target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the decor view or the view has another type.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.recycler_view_days = Utils.findRequiredViewAsType(source, R.id.recycler_view_days, "field 'recycler_view_days'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_calendar, "method 'onClick'");
    viewCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TSCameraSDRecordListActivityNew target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recycler_view = null;
    target.tv_title = null;
    target.recycler_view_days = null;

    viewCalendar.setOnClickListener(null);
    viewCalendar = null;
  }
}
