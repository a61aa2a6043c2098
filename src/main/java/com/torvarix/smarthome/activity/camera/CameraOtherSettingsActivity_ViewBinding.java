/*
 * Binds CameraOtherSettingsActivity's two buttons in the ButterKnife style. Clicks on the volume
 * and AC frequency buttons go to the activity's onClick through debouncing listeners. The activity
 * stores no views, so unbind only detaches the two listeners and throws if called twice.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class CameraOtherSettingsActivity_ViewBinding implements Unbinder {
    private CameraOtherSettingsActivity target;

    /**
     * Held here only so unbind can remove their click listeners; the activity keeps no field for
     * them.
     */
    private View viewAcFrequency;
    private View viewVolumeSettings;

    public CameraOtherSettingsActivity_ViewBinding(CameraOtherSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CameraOtherSettingsActivity_ViewBinding(final CameraOtherSettingsActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_camera_volume_settings, "method 'onClick'");
        viewVolumeSettings = view;
        // The debouncing listener filters out rapid repeat taps, so a double tap opens the
        // sub-screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_camera_ac_frequency, "method 'onClick'");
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
        CameraOtherSettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared first, so a later unbind call finds it null and throws.
            this.target = null;


            viewVolumeSettings.setOnClickListener(null);
            viewVolumeSettings = null;

            viewAcFrequency.setOnClickListener(null);
            viewAcFrequency = null;

        }
    }
}
