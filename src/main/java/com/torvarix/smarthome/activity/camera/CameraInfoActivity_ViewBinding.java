/*
 * Binds CameraInfoActivity's views in the ButterKnife style. The constructor stores the name
 * field, id label and alarm icon in the activity, and sends clicks on the alarm, save and delete
 * buttons to its onClick through debouncing listeners. unbind clears the fields and detaches those
 * three listeners.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class CameraInfoActivity_ViewBinding implements Unbinder {
    private CameraInfoActivity target;

    /**
     * These buttons are kept only here, not in the activity, so unbind can remove their listeners.
     */
    private View viewDelete;
    private View viewReceiveAlarm;
    private View viewSave;

    public CameraInfoActivity_ViewBinding(CameraInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Views are looked up under source. A missing id makes the lookup fail with the quoted field
     * or method description.
     */
    public CameraInfoActivity_ViewBinding(final CameraInfoActivity target, View source) {
        this.target = target;

        View view;
        target.et_camera_name = Utils.findRequiredViewAsType(source, R.id.et_camera_name, "field 'et_camera_name'", EditText.class);
        target.tv_camera_did = Utils.findRequiredViewAsType(source, R.id.tv_camera_did, "field 'tv_camera_did'", TextView.class);
        target.iv_receive_alarm = Utils.findRequiredViewAsType(source, R.id.iv_receive_alarm, "field 'iv_receive_alarm'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_receive_alarm, "method 'onClick'");
        viewReceiveAlarm = view;
        // Each button gets its own debouncing listener, which filters out rapid repeat taps before
        // calling onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CameraInfoActivity target = this.target;
        // target is cleared on the first call, so calling unbind a second time throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.et_camera_name = null;
            target.tv_camera_did = null;
            target.iv_receive_alarm = null;

            viewReceiveAlarm.setOnClickListener(null);
            viewReceiveAlarm = null;

            viewSave.setOnClickListener(null);
            viewSave = null;

            viewDelete.setOnClickListener(null);
            viewDelete = null;

        }
    }
}
