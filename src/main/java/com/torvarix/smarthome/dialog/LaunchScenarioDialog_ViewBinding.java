/*
 * Connects a LaunchScenarioDialog to its layout by finding the name text and the action list and
 * routing the confirm button to the dialog's onClick. unbind reverses this, and can run only once.
 */
package com.torvarix.smarthome.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class LaunchScenarioDialog_ViewBinding implements Unbinder {
  private LaunchScenarioDialog target;

  private View confirmButton;

  public LaunchScenarioDialog_ViewBinding(LaunchScenarioDialog target) {
    // Searches from the window's decor view, which requires the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  public LaunchScenarioDialog_ViewBinding(final LaunchScenarioDialog target, View source) {
    this.target = target;

    View view;
    // Lookups throw if an id is absent or the view has another type.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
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
    LaunchScenarioDialog target = this.target;
    // Clearing target before the other fields makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.recycler_view = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
