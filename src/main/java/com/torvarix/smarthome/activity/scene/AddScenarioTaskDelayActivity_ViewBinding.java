/*
 * Looks up the delay screen's minute and second WheelView widgets in the activity's view tree and
 * stores them in its fields. unbind() later sets both fields to null.
 */
package com.torvarix.smarthome.activity.scene;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;
import com.wx.wheelview.widget.WheelView;

public class AddScenarioTaskDelayActivity_ViewBinding implements Unbinder {
  private AddScenarioTaskDelayActivity target;

  public AddScenarioTaskDelayActivity_ViewBinding(AddScenarioTaskDelayActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddScenarioTaskDelayActivity_ViewBinding(AddScenarioTaskDelayActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a WheelView. The quoted
    // field name is used in that error message.
    target.wheel_view_minute = Utils.findRequiredViewAsType(source, R.id.wheel_view_minute, "field 'wheel_view_minute'", WheelView.class);
    target.wheel_view_second = Utils.findRequiredViewAsType(source, R.id.wheel_view_second, "field 'wheel_view_second'", WheelView.class);
  }

  @Override
  public void unbind() {
    AddScenarioTaskDelayActivity target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheel_view_minute = null;
    target.wheel_view_second = null;
  }
}
