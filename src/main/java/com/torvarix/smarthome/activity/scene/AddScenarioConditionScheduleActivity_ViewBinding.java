/*
 * Wires the schedule activity's three view fields, and routes the repeat button's clicks to its
 * onClick. Views are looked up under the given root, or under the activity's decor view when the
 * one-argument constructor is used. The button is kept in repeatView so that unbind can remove its
 * listener. unbind sets target to null first, so a second call throws; it then clears the fields
 * and the listener so the activity's views are released.
 */
package com.torvarix.smarthome.activity.scene;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;
import com.wx.wheelview.widget.WheelView;

public class AddScenarioConditionScheduleActivity_ViewBinding implements Unbinder {
    private AddScenarioConditionScheduleActivity target;
    /**
     * Kept only so that unbind can detach the click listener.
     */
    private View repeatView;

    public AddScenarioConditionScheduleActivity_ViewBinding(AddScenarioConditionScheduleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddScenarioConditionScheduleActivity_ViewBinding(final AddScenarioConditionScheduleActivity target, View source) {
        this.target = target;

        target.tv_repeat_text = Utils.findRequiredViewAsType(source, R.id.tv_repeat_text, "field 'tv_repeat_text'", TextView.class);
        // The raw WheelView class is passed, so the String type argument of the field is not
        // checked at runtime.
        target.wheel_view_hour = Utils.findRequiredViewAsType(source, R.id.wheel_view_hour, "field 'wheel_view_hour'", WheelView.class);
        target.wheel_view_minute = Utils.findRequiredViewAsType(source, R.id.wheel_view_minute, "field 'wheel_view_minute'", WheelView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btn_repeat, "method 'onClick'");
        repeatView = view;
        // DebouncingOnClickListener drops a click that arrives right after one it has just
        // handled, so a double tap does not open the repeat screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view is passed on so that onClick's switch on getId can route it.
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        AddScenarioConditionScheduleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_repeat_text = null;
        target.wheel_view_hour = null;
        target.wheel_view_minute = null;

        // The listener is removed before the reference is dropped.
        repeatView.setOnClickListener(null);
        repeatView = null;
    }
}
