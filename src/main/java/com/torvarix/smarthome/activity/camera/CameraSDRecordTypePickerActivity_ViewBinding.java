/*
 * Connects the record type picker's two container views to the activity's onClick handler through
 * debouncing click listeners, and detaches them again in unbind. The view-taking constructor sets
 * everything up, and unbind may run only once for each binding.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class CameraSDRecordTypePickerActivity_ViewBinding implements Unbinder {
  private CameraSDRecordTypePickerActivity target;

  private View planRecordView;

  private View alarmRecordView;

  public CameraSDRecordTypePickerActivity_ViewBinding(CameraSDRecordTypePickerActivity target) {
    // Looks both containers up under the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CameraSDRecordTypePickerActivity_ViewBinding(final CameraSDRecordTypePickerActivity target,
      View source) {
    this.target = target;

    View view;
    // Both containers call the same onClick, so the activity tells them apart by the clicked
    // view's id. findRequiredView throws, naming the method, if an id is missing.
    view = Utils.findRequiredView(source, R.id.container_plan_record, "method 'onClick'");
    planRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.container_alarm_record, "method 'onClick'");
    alarmRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of silently doing nothing, because the first call clears
    // target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    planRecordView.setOnClickListener(null);
    planRecordView = null;
    alarmRecordView.setOnClickListener(null);
    alarmRecordView = null;
  }
}
