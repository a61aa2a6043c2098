/*
 * Connects a ScenarioTaskDeviceOperationPopupWindow to a given root view by finding the title and
 * task list and sending cancel and confirm clicks to the popup's onClick. Only the two-argument
 * constructor exists, so the caller must supply the inflated content view.
 */
package com.torvarix.smarthome.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class ScenarioTaskDeviceOperationPopupWindow_ViewBinding implements Unbinder {
  private ScenarioTaskDeviceOperationPopupWindow target;

  private View cancelButton;

  private View confirmButton;

  public ScenarioTaskDeviceOperationPopupWindow_ViewBinding(final ScenarioTaskDeviceOperationPopupWindow target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view is of another type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    cancelButton = view;
    // Both buttons use the same debouncing listener type and forward to one onClick, which tells
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScenarioTaskDeviceOperationPopupWindow target = this.target;
    // Clearing target first makes a repeated unbind throw instead of detaching the listeners
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.recycler_view = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
