/*
 * Assigns the activity's WebView field from the layout and clears it on unbind; a missing or
 * wrongly typed web_view id throws IllegalStateException at bind time.
 */
package com.torvarix.smarthome.activity.other;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class ServiceAgreementActivity_ViewBinding implements Unbinder {
    private ServiceAgreementActivity target;

    public ServiceAgreementActivity_ViewBinding(ServiceAgreementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ServiceAgreementActivity_ViewBinding(ServiceAgreementActivity target, View source) {
        this.target = target;

        target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    }

    @Override
    public void unbind() {
        ServiceAgreementActivity target = this.target;
        // unbind works once; the nulled target marks a repeat call, which throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.web_view = null;
    }
}
