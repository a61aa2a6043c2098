/*
 * Wires SystemSettingsActivity to its layout: two TextView fields are assigned from the given
 * root, and the language, message settings and clear cache buttons all send taps to the activity's
 * onClick, which switches on the view id. unbind reverses this once and throws if it is called
 * again.
 */
package com.torvarix.smarthome.activity.other;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class SystemSettingsActivity_ViewBinding implements Unbinder {
    private SystemSettingsActivity target;

    private View viewLanguage;

    private View viewMessageSettings;

    private View viewClearCache;

    public SystemSettingsActivity_ViewBinding(SystemSettingsActivity target) {
        // The decor view of the activity window is the root searched for each id below.
        this(target, target.getWindow().getDecorView());
    }

    public SystemSettingsActivity_ViewBinding(final SystemSettingsActivity target, View source) {
        this.target = target;

        // A missing id, or a view that is not a TextView, throws IllegalStateException with this
        // field description, so layout errors surface at bind time.
        target.tv_language = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tv_language'", TextView.class);
        target.tv_cache_size = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
        viewLanguage = Utils.findRequiredView(source, R.id.btn_language, "method 'onClick'");
        // The debouncing listener drops a second tap delivered before it re-enables itself on the
        // main thread, then passes the clicked view to onClick.
        viewLanguage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        viewMessageSettings = Utils.findRequiredView(source, R.id.btn_message_settings, "method 'onClick'");
        viewMessageSettings.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        viewClearCache = Utils.findRequiredView(source, R.id.btn_clear_cache, "method 'onClick'");
        viewClearCache.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SystemSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_language = null;
        target.tv_cache_size = null;

        // Detaching the listeners removes their references to the activity, and nulling the fields
        // lets the views be released.
        viewLanguage.setOnClickListener(null);
        viewLanguage = null;
        viewMessageSettings.setOnClickListener(null);
        viewMessageSettings = null;
        viewClearCache.setOnClickListener(null);
        viewClearCache = null;
    }
}
