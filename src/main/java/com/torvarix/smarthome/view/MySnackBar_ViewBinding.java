package com.torvarix.smarthome.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

/**
 * Binds the tv_wrong_info field of MySnackBar from the given view tree.
 */
public class MySnackBar_ViewBinding implements Unbinder {
    private MySnackBar target;

    public MySnackBar_ViewBinding(MySnackBar target) {
        // Uses the view itself as the root to search.
        this(target, target);
    }

    public MySnackBar_ViewBinding(MySnackBar target, View source) {
        this.target = target;
        target.tv_wrong_info = Utils.findRequiredViewAsType(source, R.id.tv_wrong_info, "field 'tv_wrong_info'", TextView.class);
    }

    @Override
    public void unbind() {
        MySnackBar target = this.target;
        if(target == null) {
            // unbind may run only once. A second call throws.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tv_wrong_info = null;
        }
    }
}
