/*
 * Binds the RecyclerView of FeedbackHistoriesActivity to its layout id and clears it in unbind.
 * The one-argument constructor searches the window decor view, and a second unbind call throws
 * because target is already null.
 */
package com.torvarix.smarthome.activity.feedback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class FeedbackHistoriesActivity_ViewBinding implements Unbinder {
  private FeedbackHistoriesActivity target;

  public FeedbackHistoriesActivity_ViewBinding(FeedbackHistoriesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackHistoriesActivity_ViewBinding(FeedbackHistoriesActivity target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FeedbackHistoriesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
  }
}
