/*
 * Connects the fingerprint-enrollment screen's layout to its fields and click handler. The
 * constructor looks up the three views, stores them in the activity, and routes clicks on the
 * expiry text and the next button to a single onClick. unbind reverses this and can run only once.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddDoorLockFingerprintActivity_ViewBinding implements Unbinder {
    private AddDoorLockFingerprintActivity target;

    private View view1;
    private View view2;

    /**
     * Uses the window's decor view as the root, so the lookups search the activity's whole view
     * tree.
     */
    public AddDoorLockFingerprintActivity_ViewBinding(AddDoorLockFingerprintActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddDoorLockFingerprintActivity_ViewBinding(final AddDoorLockFingerprintActivity target, View source) {
        this.target = target;

        target.tv_device_id = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tv_device_id'", TextView.class);
        // A single lookup serves both the tv_finger_expire_time field and its click listener. A
        // missing view throws, and the message names both uses.
        View view = Utils.findRequiredView(source, R.id.tv_finger_expire_time, "field 'tv_finger_expire_time' and method 'onClick'");
        target.tv_finger_expire_time = Utils.castView(view, R.id.tv_finger_expire_time, "field 'tv_finger_expire_time'", TextView.class);
        view1 = view;
        // The debouncing listener drops repeat clicks that arrive before the first one is handled,
        // so a double tap cannot open two pickers or send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.et_fingerprint_name = Utils.findRequiredViewAsType(source, R.id.et_fingerprint_name, "field 'et_fingerprint_name'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * A second call throws, because target is cleared on the first. The activity fields and
     * listeners are nulled so the views no longer point back to the activity.
     */
    @Override
    public void unbind() {
        AddDoorLockFingerprintActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_device_id = null;
        target.tv_finger_expire_time = null;
        target.et_fingerprint_name = null;

        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
    }
}
