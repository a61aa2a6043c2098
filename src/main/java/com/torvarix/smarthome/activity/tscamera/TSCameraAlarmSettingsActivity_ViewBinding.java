/*
 * Connects the settings activity's fields to views in its layout and routes clicks on three
 * buttons to its onClick. The constructor looks up each required view in the source view, stores
 * the four fields and attaches debouncing click listeners. It keeps the button views so unbind can
 * later detach those listeners and clear every field; unbind may run only once.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class TSCameraAlarmSettingsActivity_ViewBinding implements Unbinder {
    private TSCameraAlarmSettingsActivity target;

    /**
     * These button views are kept only so unbind can remove their listeners.
     */
    private View btnMotionDetectSensitivityView;

    private View btnMotionDetectAlarmView;

    private View btnSaveView;

    public TSCameraAlarmSettingsActivity_ViewBinding(TSCameraAlarmSettingsActivity target) {
        // Searches from the window's decor view, so views anywhere in the activity's content are
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public TSCameraAlarmSettingsActivity_ViewBinding(final TSCameraAlarmSettingsActivity target,
            View source) {
        this.target = target;

        View view;
        target.iv_motion_detect_alarm_status = Utils.findRequiredViewAsType(source, R.id.iv_motion_detect_alarm_status, "field 'iv_motion_detect_alarm_status'", ImageView.class);
        target.container_motion_detect_sensitivity = Utils.findRequiredView(source, R.id.container_motion_detect_sensitivity, "field 'container_motion_detect_sensitivity'");
        target.tv_motion_detect_sensitivity = Utils.findRequiredViewAsType(source, R.id.tv_motion_detect_sensitivity, "field 'tv_motion_detect_sensitivity'", TextView.class);
        // btn_save is both a field and a click target, so one lookup serves both; the description
        // string is used in the error if the view is missing.
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onClick'");
        target.btn_save = view;
        btnSaveView = view;
        // The debouncing listener ignores rapid repeat clicks, which keeps a double tap from
        // sending save twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The alarm and sensitivity buttons have no field in the activity, only a listener.
        view = Utils.findRequiredView(source, R.id.btn_motion_detect_alarm, "method 'onClick'");
        btnMotionDetectAlarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_motion_detect_sensitivity, "method 'onClick'");
        btnMotionDetectSensitivityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TSCameraAlarmSettingsActivity target = this.target;
        // A second unbind throws here instead of failing later on the already-cleared views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared first so any repeat call hits the check above.
        this.target = null;

        target.iv_motion_detect_alarm_status = null;
        target.container_motion_detect_sensitivity = null;
        target.tv_motion_detect_sensitivity = null;
        target.btn_save = null;

        // Detaching each listener drops its reference to the activity.
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
        btnMotionDetectAlarmView.setOnClickListener(null);
        btnMotionDetectAlarmView = null;
        btnMotionDetectSensitivityView.setOnClickListener(null);
        btnMotionDetectSensitivityView = null;
    }
}
