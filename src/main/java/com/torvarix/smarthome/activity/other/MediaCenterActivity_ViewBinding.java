/*
 * Attaches debounced click listeners from the two entry buttons of MediaCenterActivity's layout to
 * its onClick, and removes them on unbind. No activity fields are bound, so unbind only clears
 * listeners.
 */
package com.torvarix.smarthome.activity.other;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class MediaCenterActivity_ViewBinding implements Unbinder {
  private MediaCenterActivity target;

  private View btnLocalStorageView;

  private View btnCameraSdCardView;

  public MediaCenterActivity_ViewBinding(MediaCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MediaCenterActivity_ViewBinding(final MediaCenterActivity target, View source) {
    this.target = target;

    View view;
    // Only a click is bound here, so the description names just the method in the error for an
    // absent view.
    view = Utils.findRequiredView(source, R.id.btn_local_storage, "method 'onClick'");
    btnLocalStorageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera_sd_card, "method 'onClick'");
    btnCameraSdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MediaCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target already null, a second unbind throws before touching the listener fields.
    this.target = null;

    // The listeners are removed so the buttons no longer call onClick on the activity.
    btnLocalStorageView.setOnClickListener(null);
    btnLocalStorageView = null;
    btnCameraSdCardView.setOnClickListener(null);
    btnCameraSdCardView = null;
  }
}
