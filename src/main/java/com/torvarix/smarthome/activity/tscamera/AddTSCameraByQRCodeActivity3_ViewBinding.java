/*
 * Binds the QR code ImageView and sends btn_next clicks to the activity's onClick through a
 * debouncing listener; unbind reverses this once.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddTSCameraByQRCodeActivity3_ViewBinding implements Unbinder {
    private AddTSCameraByQRCodeActivity3 target;
    private View viewBtnNext;

    public AddTSCameraByQRCodeActivity3_ViewBinding(AddTSCameraByQRCodeActivity3 target) {
        // Uses the decor view as the root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public AddTSCameraByQRCodeActivity3_ViewBinding(final AddTSCameraByQRCodeActivity3 target, View source) {
        this.target = target;

        View view;
        // The lookup is required, so binding fails with a message naming the field if iv_qr_code
        // is missing from the layout.
        target.iv_qr_code = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'iv_qr_code'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        viewBtnNext = view;
        // The debouncing listener stops a quick double tap from opening the final step twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddTSCameraByQRCodeActivity3 target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_qr_code = null;

        // The listener is detached so the button stops holding the activity.
        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
    }
}
