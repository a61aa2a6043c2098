/*
 * Connects CameraSDRecordListActivity's view fields to views under a root view. Clicks on five of
 * them (select-all, cancel, right, date and delete) are sent to the activity's onClick through
 * debouncing listeners. unbind clears the fields and listeners and throws if it is called again.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class CameraSDRecordListActivity_ViewBinding implements Unbinder {
  private CameraSDRecordListActivity target;

  private View containerSelectAllView;
  private View btnCancelView;
  private View btnRightView;
  private View tvDateView;
  private View btnDeleteView;

  /**
   * Binds against the activity's decor view.
   */
  public CameraSDRecordListActivity_ViewBinding(CameraSDRecordListActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public CameraSDRecordListActivity_ViewBinding(final CameraSDRecordListActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent or of the wrong type, naming the field in
    // the message.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.btn_left = Utils.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    view = Utils.findRequiredView(source, R.id.container_select_all, "field 'container_select_all' and method 'onClick'");
    target.container_select_all = view;
    containerSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_all_checked = Utils.findRequiredViewAsType(source, R.id.iv_all_checked, "field 'iv_all_checked'", ImageView.class);
    // container_months is bound as a plain field without a click listener, so unbind only nulls
    // it.
    target.container_months = Utils.findRequiredView(source, R.id.container_months, "field 'container_months'");
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onClick'");
    target.btn_cancel = view;
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onClick'");
    target.btn_right = view;
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_date is looked up once as a View for the listener and then cast to TextView for the
    // field; castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'onClick'");
    target.tv_date = Utils.castView(view, R.id.tv_date, "field 'tv_date'", TextView.class);
    tvDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onClick'");
    target.btn_delete = view;
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CameraSDRecordListActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view reference held by the activity's fields.
    target.recycler_view = null;
    target.tv_title = null;
    target.btn_left = null;
    target.container_select_all = null;
    target.iv_all_checked = null;
    target.container_months = null;
    target.btn_cancel = null;
    target.btn_right = null;
    target.tv_date = null;
    target.btn_delete = null;

    // Removes each listener set in the constructor and drops the stored view.
    containerSelectAllView.setOnClickListener(null);
    containerSelectAllView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
