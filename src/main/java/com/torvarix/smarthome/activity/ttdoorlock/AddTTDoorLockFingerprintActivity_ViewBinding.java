/*
 * Wires the activity's layout views to its fields and routes clicks on the expiry date, the next
 * button and the type row to its single onClick. The one-argument constructor searches the
 * window's decor view, and both constructors look up each view by id and fail if it is missing.
 * The three clickable views are kept so that unbind can detach their listeners. unbind clears
 * every reference and may run only once.
 */
package com.torvarix.smarthome.activity.ttdoorlock;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddTTDoorLockFingerprintActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, so a second unbind throws.
     */
    private AddTTDoorLockFingerprintActivity target;
    
    private View viewFingerprintType;
    private View viewFingerExpireTime;
    private View viewNext;

    public AddTTDoorLockFingerprintActivity_ViewBinding(AddTTDoorLockFingerprintActivity target) {
        // Uses the whole window as the search root, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public AddTTDoorLockFingerprintActivity_ViewBinding(final AddTTDoorLockFingerprintActivity target, View source) {
        this.target = target;

        View view;
        target.tv_device_id = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tv_device_id'", TextView.class);
        // The expiry text is both a field and a click target. It is looked up once and then cast,
        // not looked up twice.
        view = Utils.findRequiredView(source, R.id.tv_finger_expire_time, "field 'tv_finger_expire_time' and method 'onClick'");
        target.tv_finger_expire_time = Utils.castView(view, R.id.tv_finger_expire_time, "field 'tv_finger_expire_time'", TextView.class);
        viewFingerExpireTime = view;
        // DebouncingOnClickListener drops a click that follows right after another, so quick
        // repeated taps on next do not start two enrollments.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.et_fingerprint_name = Utils.findRequiredViewAsType(source, R.id.et_fingerprint_name, "field 'et_fingerprint_name'", EditText.class);
        target.container_finger_expire_time = Utils.findRequiredView(source, R.id.container_finger_expire_time, "field 'container_finger_expire_time'");
        target.tv_fingerprint_type = Utils.findRequiredViewAsType(source, R.id.tv_fingerprint_type, "field 'tv_fingerprint_type'", TextView.class);
        // Next and the type row are only click targets and have no field on the activity.
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.container_fingerprint_type, "method 'onClick'");
        viewFingerprintType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddTTDoorLockFingerprintActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_device_id = null;
        target.tv_finger_expire_time = null;
        target.et_fingerprint_name = null;
        target.container_finger_expire_time = null;
        target.tv_fingerprint_type = null;

        // Removing the listeners stops the views from holding the anonymous classes that reference
        // the activity.
        viewFingerExpireTime.setOnClickListener(null);
        viewFingerExpireTime = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewFingerprintType.setOnClickListener(null);
        viewFingerprintType = null;
    }
}
