/*
 * Binds MultiCameraPickerActivity's RecyclerView field and routes clicks on the Next button to
 * target.onClick, looking views up by id in the given root, which defaults to the decor view.
 * unbind nulls the field, detaches the button listener and throws if called a second time.
 */
package com.torvarix.smarthome.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class MultiCameraPickerActivity_ViewBinding implements Unbinder {
  private MultiCameraPickerActivity target;

  private View btnNext;

  public MultiCameraPickerActivity_ViewBinding(MultiCameraPickerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MultiCameraPickerActivity_ViewBinding(final MultiCameraPickerActivity target, View source) {
    this.target = target;

    View view;
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MultiCameraPickerActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;

    btnNext.setOnClickListener(null);
    btnNext = null;
  }
}
