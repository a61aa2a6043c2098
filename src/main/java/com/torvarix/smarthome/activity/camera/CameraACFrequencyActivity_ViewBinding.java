/*
 * Connects CameraACFrequencyActivity to its layout. The constructors find the frequency label and
 * button in the given root, and a debouncing listener forwards button clicks to the activity's
 * onClick. unbind clears both and works only once.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class CameraACFrequencyActivity_ViewBinding implements Unbinder {
  private CameraACFrequencyActivity target;

  private View viewAcFrequency;

  public CameraACFrequencyActivity_ViewBinding(CameraACFrequencyActivity target) {
    // The single-argument form searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CameraACFrequencyActivity_ViewBinding(final CameraACFrequencyActivity target, View source) {
    this.target = target;

    View view;
    target.tv_ac_frequency = Utils.findRequiredViewAsType(source, R.id.tv_ac_frequency, "field 'tv_ac_frequency'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ac_frequency, "method 'onClick'");
    viewAcFrequency = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CameraACFrequencyActivity target = this.target;
    // A second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_ac_frequency = null;

    viewAcFrequency.setOnClickListener(null);
    viewAcFrequency = null;
  }
}
