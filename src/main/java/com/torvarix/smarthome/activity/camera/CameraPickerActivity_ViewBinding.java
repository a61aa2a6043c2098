/*
 * Binds CameraPickerActivity's recycler_view field to its layout view and clears it again on
 * unbind; the one-argument constructor searches the window's decor view.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class CameraPickerActivity_ViewBinding implements Unbinder {

    private CameraPickerActivity target;

    public CameraPickerActivity_ViewBinding(CameraPickerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CameraPickerActivity_ViewBinding(CameraPickerActivity target, View source) {
        this.target = target;
        // Throws if the layout has no view with this id or the view is not a RecyclerView.
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CameraPickerActivity target = this.target;
        // A second unbind call throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recycler_view = null;
    }
}
