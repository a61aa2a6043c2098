/*
 * Binds the nine grid frames of MultiCameraPlayerActivity into its frame_layouts array and clears
 * the array again on unbind. The one-argument constructor searches the window's decor view, the
 * two-argument one any given view.
 */
package com.torvarix.smarthome.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class MultiCameraPlayerActivity_ViewBinding implements Unbinder {
    private MultiCameraPlayerActivity activity;

    public MultiCameraPlayerActivity_ViewBinding(MultiCameraPlayerActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public MultiCameraPlayerActivity_ViewBinding(MultiCameraPlayerActivity activity, View source) {
        this.activity = activity;

        // Each id is required, so a layout missing one of the nine frames fails here, with the
        // field-name text in the error; the null filter then has nothing to drop.
        activity.frame_layouts = Utils.arrayFilteringNull(new FrameLayout[]{
                Utils.findRequiredViewAsType(source, R.id.frame_layout_1, "field 'frame_layouts'"
                        , FrameLayout.class),
                Utils.findRequiredViewAsType(source, R.id.frame_layout_2, "field 'frame_layouts'"
                        , FrameLayout.class),
                Utils.findRequiredViewAsType(source, R.id.frame_layout_3, "field 'frame_layouts'"
                        , FrameLayout.class),
                Utils.findRequiredViewAsType(source, R.id.frame_layout_4, "field 'frame_layouts'"
                        , FrameLayout.class),
                Utils.findRequiredViewAsType(source, R.id.frame_layout_5, "field 'frame_layouts'"
                        , FrameLayout.class),
                Utils.findRequiredViewAsType(source, R.id.frame_layout_6, "field 'frame_layouts'"
                        , FrameLayout.class),
                Utils.findRequiredViewAsType(source, R.id.frame_layout_7, "field 'frame_layouts'"
                        , FrameLayout.class),
                Utils.findRequiredViewAsType(source, R.id.frame_layout_8, "field 'frame_layouts'"
                        , FrameLayout.class),
                Utils.findRequiredViewAsType(source, R.id.frame_layout_9, "field 'frame_layouts'"
                        , FrameLayout.class)
        });
    }

    @Override
    public void unbind() {
        MultiCameraPlayerActivity target = activity;
        // A second unbind throws, because the first one clears the activity reference.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;

        target.frame_layouts = null;
    }
}
