/*
 * Wires the SD record list screen's views into the activity's fields and routes taps on the date
 * label to the activity's onClick. The constructor must run after the layout is set, since each
 * lookup throws on a missing id. unbind reverses every assignment and can succeed only once.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class TSCameraSDRecordListActivity_ViewBinding implements Unbinder {
  private TSCameraSDRecordListActivity target;

  /**
   * Kept so unbind can detach the click listener; the activity's tv_date field is cleared
   * separately.
   */
  private View tvDateView;

  public TSCameraSDRecordListActivity_ViewBinding(TSCameraSDRecordListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TSCameraSDRecordListActivity_ViewBinding(final TSCameraSDRecordListActivity target,
                                                  View source) {
    this.target = target;

    View view;
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.container_months = Utils.findRequiredView(source, R.id.container_months, "field 'container_months'");
    // One lookup serves both the tv_date field and the click binding, so the cast and the listener
    // go to the same view object.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'onClick'");
    target.tv_date = Utils.castView(view, R.id.tv_date, "field 'tv_date'", TextView.class);
    tvDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    TSCameraSDRecordListActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.recycler_view = null;
    target.tv_title = null;
    target.container_months = null;
    target.tv_date = null;

    tvDateView.setOnClickListener(null);
    tvDateView = null;
  }
}
