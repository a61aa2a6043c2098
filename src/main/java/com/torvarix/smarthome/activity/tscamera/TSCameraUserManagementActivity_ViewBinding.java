/*
 * Binds the user management screen. It fills the recycler and empty-view fields and sends
 * debounced taps on the add-user button to the activity's onClick. unbind clears both fields,
 * detaches the button listener, and throws if a previous unbind already ran.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class TSCameraUserManagementActivity_ViewBinding implements Unbinder {
  private TSCameraUserManagementActivity target;

  private View btnAddUser;

  /**
   * Searches from the window's decor view, so the layout must already be set.
   */
  public TSCameraUserManagementActivity_ViewBinding(TSCameraUserManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TSCameraUserManagementActivity_ViewBinding(final TSCameraUserManagementActivity target,
                                                    View source) {
    this.target = target;

    View view;
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.empty_data_view = Utils.findRequiredView(source, R.id.empty_data_view, "field 'empty_data_view'");
    view = Utils.findRequiredView(source, R.id.btn_add_user, "method 'onClick'");
    // Kept only so unbind can remove the listener the button is about to receive.
    btnAddUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    TSCameraUserManagementActivity target = this.target;
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.recycler_view = null;
    target.empty_data_view = null;

    btnAddUser.setOnClickListener(null);
    btnAddUser = null;
  }
}
