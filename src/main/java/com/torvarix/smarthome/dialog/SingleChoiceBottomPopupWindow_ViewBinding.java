/*
 * Connects a SingleChoiceBottomPopupWindow to its views. The constructor looks up each required
 * view by id under the given root and stores it in the window's fields, then wires the cancel
 * button to the window's onClick. unbind reverses all of this.
 */
package com.torvarix.smarthome.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class SingleChoiceBottomPopupWindow_ViewBinding implements Unbinder {
  private SingleChoiceBottomPopupWindow target;

  private View btnCancel;

  public SingleChoiceBottomPopupWindow_ViewBinding(SingleChoiceBottomPopupWindow target,
      View view) {
    this.target = target;

    target.container_of_title = Utils.findRequiredView(view, R.id.container_of_title, "field 'container_of_title'");
    target.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.recycler_view = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.container_cancel = Utils.findRequiredView(view, R.id.container_cancel, "field 'container_cancel'");
    // The button is not stored on the window; it is kept here only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(view, R.id.btn_cancel, "method 'onClick'");
    btnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SingleChoiceBottomPopupWindow target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.container_of_title = null;
    target.tv_title = null;
    target.recycler_view = null;
    target.container_cancel = null;

    btnCancel.setOnClickListener(null);
    btnCancel = null;
  }
}
