/*
 * Binds the SSID and password fields and attaches a debouncing listener to each of btn_next,
 * btn_switch_wifi and iv_show_password. All three listeners call the same onClick, which branches
 * on the view id. unbind clears the fields and the listeners and throws on a second call.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddTSCameraByQRCodeActivity2_ViewBinding implements Unbinder {
    private AddTSCameraByQRCodeActivity2 target;
    private View viewBtnNext;
    private View viewBtnSwitchWifi;
    private View viewIvShowPassword;

    public AddTSCameraByQRCodeActivity2_ViewBinding(AddTSCameraByQRCodeActivity2 target) {
        // Uses the decor view as the root, so this needs the content view to be set already.
        this(target, target.getWindow().getDecorView());
    }

    public AddTSCameraByQRCodeActivity2_ViewBinding(final AddTSCameraByQRCodeActivity2 target, View source) {
        this.target = target;

        // One local is reused for each clickable view, while the three fields keep each view so
        // unbind can detach its listener.
        View view;
        target.et_wifi_ssid = Utils.findRequiredViewAsType(source, R.id.et_wifi_ssid, "field 'et_wifi_ssid'", EditText.class);
        target.et_wifi_password = Utils.findRequiredViewAsType(source, R.id.et_wifi_password, "field 'et_wifi_password'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        viewBtnNext = view;
        // The debouncing listener ignores a burst of taps after the first, so a double tap does
        // not start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_switch_wifi, "method 'onClick'");
        viewBtnSwitchWifi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_show_password, "method 'onClick'");
        viewIvShowPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddTSCameraByQRCodeActivity2 target = this.target;
        // Bindings may be cleared only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_wifi_ssid = null;
        target.et_wifi_password = null;

        // Each listener is removed before its reference is dropped, so no view keeps calling into
        // the finished activity.
        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
        viewBtnSwitchWifi.setOnClickListener(null);
        viewBtnSwitchWifi = null;
        viewIvShowPassword.setOnClickListener(null);
        viewIvShowPassword = null;
    }
}
