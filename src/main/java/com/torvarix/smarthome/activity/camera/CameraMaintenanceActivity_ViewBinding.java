/*
 * Binds the single RecyclerView of CameraMaintenanceActivity in the ButterKnife style. The
 * constructor stores it in the activity's field, looking it up in the decor view unless a root is
 * given. unbind nulls the field again and throws if called a second time.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class CameraMaintenanceActivity_ViewBinding implements Unbinder {
    private CameraMaintenanceActivity target;

    public CameraMaintenanceActivity_ViewBinding(CameraMaintenanceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CameraMaintenanceActivity_ViewBinding(CameraMaintenanceActivity target, View source) {
        this.target = target;

        // Fails with the quoted description if the layout has no recycler_view.
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CameraMaintenanceActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.recycler_view = null;

        }
    }
}
