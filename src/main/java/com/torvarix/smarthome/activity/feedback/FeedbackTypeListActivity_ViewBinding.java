/*
 * Binds the RecyclerView of FeedbackTypeListActivity to its layout id and clears it in unbind. The
 * one-argument constructor searches the window decor view, and a second unbind call throws because
 * target is already null.
 */
package com.torvarix.smarthome.activity.feedback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class FeedbackTypeListActivity_ViewBinding implements Unbinder {
  private FeedbackTypeListActivity target;

  public FeedbackTypeListActivity_ViewBinding(FeedbackTypeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackTypeListActivity_ViewBinding(FeedbackTypeListActivity target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FeedbackTypeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
  }
}
