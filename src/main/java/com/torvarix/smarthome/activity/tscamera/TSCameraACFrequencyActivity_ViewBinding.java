/*
 * Binds the frequency TextView and sends btn_ac_frequency clicks to the activity's onClick through
 * a debouncing listener; unbind reverses both and may run only once.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class TSCameraACFrequencyActivity_ViewBinding implements Unbinder {
    private TSCameraACFrequencyActivity target;
    private View viewBtnAcFrequency;

    public TSCameraACFrequencyActivity_ViewBinding(TSCameraACFrequencyActivity target) {
        // Uses the decor view as the root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public TSCameraACFrequencyActivity_ViewBinding(final TSCameraACFrequencyActivity target, View source) {
        this.target = target;

        View view;
        // The required lookup fails with a message naming tv_ac_frequency if the id is missing.
        target.tv_ac_frequency = Utils.findRequiredViewAsType(source, R.id.tv_ac_frequency, "field 'tv_ac_frequency'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_ac_frequency, "method 'onClick'");
        viewBtnAcFrequency = view;
        // The debouncing listener stops a double tap from opening two choice dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TSCameraACFrequencyActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_ac_frequency = null;

        // The listener is removed so the button no longer holds the activity.
        viewBtnAcFrequency.setOnClickListener(null);
        viewBtnAcFrequency = null;
    }
}
