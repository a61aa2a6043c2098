/*
 * Binds CameraFTPSettingsActivity's views in the ButterKnife style. The constructor looks up the
 * five EditTexts and the test button in a root view, stores them in the activity's package-visible
 * fields and sends test-button clicks to the activity's onClick. unbind reverses this.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class CameraFTPSettingsActivity_ViewBinding implements Unbinder {
    private CameraFTPSettingsActivity target;

    /**
     * Kept here so unbind can detach the click listener after the activity's own field has been
     * cleared.
     */
    private View viewTestFtp;

    public CameraFTPSettingsActivity_ViewBinding(CameraFTPSettingsActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public CameraFTPSettingsActivity_ViewBinding(final CameraFTPSettingsActivity target, View source) {
        this.target = target;

        View view;
        target.et_camera_ftp_server = Utils.findRequiredViewAsType(source, R.id.et_camera_ftp_server, "field 'et_camera_ftp_server'", EditText.class);
        target.et_camera_ftp_port = Utils.findRequiredViewAsType(source, R.id.et_camera_ftp_port, "field 'et_camera_ftp_port'", EditText.class);
        target.et_camera_ftp_username = Utils.findRequiredViewAsType(source, R.id.et_camera_ftp_username, "field 'et_camera_ftp_username'", EditText.class);
        target.et_camera_ftp_password = Utils.findRequiredViewAsType(source, R.id.et_camera_ftp_password, "field 'et_camera_ftp_password'", EditText.class);
        target.et_camera_ftp_upload_path = Utils.findRequiredViewAsType(source, R.id.et_camera_ftp_upload_path, "field 'et_camera_ftp_upload_path'", EditText.class);
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout.
        view = Utils.findRequiredView(source, R.id.btn_test_ftp, "field 'btn_test_ftp' and method 'onClick'");
        target.btn_test_ftp = view;
        viewTestFtp = view;
        // The debouncing listener filters out rapid repeat taps, so one tap triggers onClick only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CameraFTPSettingsActivity target = this.target;
        // target is cleared on the first call, so a second unbind is detected here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.et_camera_ftp_server = null;
            target.et_camera_ftp_port = null;
            target.et_camera_ftp_username = null;
            target.et_camera_ftp_password = null;
            target.et_camera_ftp_upload_path = null;
            target.btn_test_ftp = null;

            viewTestFtp.setOnClickListener(null);
            viewTestFtp = null;

        }
    }
}
