/*
 * Connects CameraSDRecordListActivityNew's view fields to views found in a root view. It routes
 * clicks on five views to the activity's single onClick through debouncing listeners. unbind
 * reverses this, and a second call throws because the target has already been cleared.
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

public class CameraSDRecordListActivityNew_ViewBinding implements Unbinder {
  private CameraSDRecordListActivityNew target;

  private View containerSelectAllView;
  private View btnCancelView;
  private View btnRightView;
  private View btnDeleteView;
  private View btnCalendarView;

  /**
   * Uses the window's decor view as the root, so every bound id must exist somewhere in the
   * activity's content.
   */
  public CameraSDRecordListActivityNew_ViewBinding(CameraSDRecordListActivityNew activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public CameraSDRecordListActivityNew_ViewBinding(final CameraSDRecordListActivityNew target,
      View source) {
    this.target = target;

    View view;
    // findRequired variants throw when the id is missing or has the wrong type; the string names
    // the field in that error.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.btn_left = Utils.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    // These views are both stored as a field and given a click listener, so each is also kept here
    // for unbind.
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
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onClick'");
    target.btn_delete = view;
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recycler_view_days = Utils.findRequiredViewAsType(source, R.id.recycler_view_days, "field 'recycler_view_days'", RecyclerView.class);
    // btn_calendar only gets a click listener and has no field in the activity, so it is kept only
    // here.
    view = Utils.findRequiredView(source, R.id.btn_calendar, "method 'onClick'");
    btnCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CameraSDRecordListActivityNew target = this.target;
    // target being null marks bindings that have already been cleared, which makes a repeated
    // unbind an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so they no longer hold the views after unbinding.
    target.recycler_view = null;
    target.tv_title = null;
    target.btn_left = null;
    target.container_select_all = null;
    target.iv_all_checked = null;
    target.btn_cancel = null;
    target.btn_right = null;
    target.btn_delete = null;
    target.recycler_view_days = null;

    // Detaches each click listener so the debouncing listeners no longer reach the activity's
    // onClick.
    containerSelectAllView.setOnClickListener(null);
    containerSelectAllView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnCalendarView.setOnClickListener(null);
    btnCalendarView = null;
  }
}
