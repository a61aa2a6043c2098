/*
 * Connects the camera controller screen's layout views to fields on the activity, and sends clicks
 * on 15 of those views to the activity's single onClick method. The constructor finds each view by
 * id in a root view, stores it in an activity field where one exists, and attaches a debouncing
 * click listener to each clickable view. Each clickable view is also kept in a private field here,
 * so that unbind can remove its listener later. unbind clears the activity's fields and the
 * listeners, and it may be called only once.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.view.MyRippleBackground;
import com.example.samplesep2p_appsdk.TouchedView;

import org.hg.library.view.HGColoredImageView;

/**
 * The binding keeps the activity and all clickable views reachable until unbind runs.
 */
public class CameraControllerActivity_ViewBinding implements Unbinder {
    /**
     * This field is set to null by unbind, and unbind uses that null to reject a second call.
     */
    private CameraControllerActivity target;

    /**
     * There are 15 references to clickable views, one per listener set in the constructor. The
     * four turn buttons, recovery and snap are reachable only through these fields, because the
     * activity has no fields for them.
     */
    private View viewTouchedView;
    private View viewContainerAdjustPanel;
    private View viewIvAudio;
    private View viewIvTalk;
    private View viewIvRecord;
    private View viewTvResolution;
    private View viewContainerResolutions;
    private View viewBtnSaturation;
    private View viewBtnBrightness;
    private View viewBtnTurnUp;
    private View viewBtnTurnRight;
    private View viewBtnTurnDown;
    private View viewBtnTurnLeft;
    private View viewBtnRecovery;
    private View viewBtnSnap;

    /**
     * Looks up views under the window's decor view, so the content view must already be in place.
     * Otherwise the first lookup throws.
     */
    public CameraControllerActivity_ViewBinding(CameraControllerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws an IllegalStateException naming the field or method when the id
     * is absent or the view has another class. A failure partway through leaves the earlier
     * activity fields assigned.
     */
    public CameraControllerActivity_ViewBinding(final CameraControllerActivity target, View source) {
        this.target = target;

        View view;
        // The view is looked up once and reused, so the listener and the activity's touched_view
        // field refer to the same instance.
        view = Utils.findRequiredView(source, R.id.touched_view, "field 'touched_view' and method 'onClick'");
        target.touched_view = Utils.castView(view, R.id.touched_view, "field 'touched_view'", TouchedView.class);
        viewTouchedView = view;
        // The debouncing listener ignores further clicks until a reset it posts to the main thread
        // runs. ButterKnife shares that state across its debouncing listeners, so rapid taps on
        // two different controls here count once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every clickable view lands in this one method, which receives the clicked view
                // and must tell the sources apart from it.
                target.onClick(clickedView);
            }
        });
        // These three containers are fields only, with no click handling bound here.
        target.container_title_bar = Utils.findRequiredView(source, R.id.container_title_bar, "field 'container_title_bar'");
        target.container_menu_bottom = Utils.findRequiredView(source, R.id.container_menu_bottom, "field 'container_menu_bottom'");
        target.container_menu_right = Utils.findRequiredView(source, R.id.container_menu_right, "field 'container_menu_right'");
        view = Utils.findRequiredView(source, R.id.container_adjust_panel, "field 'container_adjust_panel' and method 'onClick'");
        target.container_adjust_panel = view;
        viewContainerAdjustPanel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The seek bar icon is checked only against the platform ImageView class.
        target.iv_seek_bar_icon = Utils.findRequiredViewAsType(source, R.id.iv_seek_bar_icon, "field 'iv_seek_bar_icon'", ImageView.class);
        target.seek_bar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seek_bar'", AppCompatSeekBar.class);
        // The audio, talk and record icons are each both a typed activity field and a click
        // target.
        view = Utils.findRequiredView(source, R.id.iv_audio, "field 'iv_audio' and method 'onClick'");
        target.iv_audio = Utils.castView(view, R.id.iv_audio, "field 'iv_audio'", HGColoredImageView.class);
        viewIvAudio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_talk, "field 'iv_talk' and method 'onClick'");
        target.iv_talk = Utils.castView(view, R.id.iv_talk, "field 'iv_talk'", HGColoredImageView.class);
        viewIvTalk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The press-to-talk container and its button get fields but no listener. Any touch
        // behaviour on them has to come from the activity.
        target.container_press_to_talk = Utils.findRequiredView(source, R.id.container_press_to_talk, "field 'container_press_to_talk'");
        target.ripple_background = Utils.findRequiredViewAsType(source, R.id.ripple_background, "field 'ripple_background'", MyRippleBackground.class);
        target.btn_press_to_talk = Utils.findRequiredView(source, R.id.btn_press_to_talk, "field 'btn_press_to_talk'");
        view = Utils.findRequiredView(source, R.id.iv_record, "field 'iv_record' and method 'onClick'");
        target.iv_record = Utils.castView(view, R.id.iv_record, "field 'iv_record'", HGColoredImageView.class);
        viewIvRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_resolution, "field 'tv_resolution' and method 'onClick'");
        target.tv_resolution = Utils.castView(view, R.id.tv_resolution, "field 'tv_resolution'", TextView.class);
        viewTvResolution = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The resolutions container is clickable in addition to the resolution label above. Both
        // route to the same onClick.
        view = Utils.findRequiredView(source, R.id.container_resolutions, "field 'container_resolutions' and method 'onClick'");
        target.container_resolutions = view;
        viewContainerResolutions = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The resolution list and the name label are fields only, with no listener.
        target.rv_resolution = Utils.findRequiredViewAsType(source, R.id.rv_resolution, "field 'rv_resolution'", RecyclerView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.container_recording = Utils.findRequiredView(source, R.id.container_recording, "field 'container_recording'");
        target.tv_recording_time = Utils.findRequiredViewAsType(source, R.id.tv_recording_time, "field 'tv_recording_time'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_saturation, "field 'btn_saturation' and method 'onClick'");
        target.btn_saturation = Utils.castView(view, R.id.btn_saturation, "field 'btn_saturation'", HGColoredImageView.class);
        viewBtnSaturation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_brightness, "field 'btn_brightness' and method 'onClick'");
        target.btn_brightness = Utils.castView(view, R.id.btn_brightness, "field 'btn_brightness'", HGColoredImageView.class);
        viewBtnBrightness = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The four turn buttons are bound for clicks only: the description mentions just the
        // method and no activity field is assigned.
        view = Utils.findRequiredView(source, R.id.btn_turn_up, "method 'onClick'");
        viewBtnTurnUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_turn_right, "method 'onClick'");
        viewBtnTurnRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_turn_down, "method 'onClick'");
        viewBtnTurnDown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_turn_left, "method 'onClick'");
        viewBtnTurnLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_recovery, "method 'onClick'");
        viewBtnRecovery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // This is the last of the 15 listeners. unbind must clear the same set, so adding a view
        // here needs a matching removal there.
        view = Utils.findRequiredView(source, R.id.btn_snap, "method 'onClick'");
        viewBtnSnap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Reverses the constructor. It should run once, after the activity's last use of its bound
     * views.
     */
    @Override
    public void unbind() {
        CameraControllerActivity target = this.target;
        // A null target means this binding was already cleared, and a second call fails loudly
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All 21 activity fields assigned in the constructor are reset to null. The turn, recovery
        // and snap buttons are absent from this list because they were never stored on the
        // activity.
        target.touched_view = null;
        target.container_title_bar = null;
        target.container_menu_bottom = null;
        target.container_menu_right = null;
        target.container_adjust_panel = null;
        target.iv_seek_bar_icon = null;
        target.seek_bar = null;
        target.iv_audio = null;
        target.iv_talk = null;
        target.container_press_to_talk = null;
        target.ripple_background = null;
        target.btn_press_to_talk = null;
        target.iv_record = null;
        target.tv_resolution = null;
        target.container_resolutions = null;
        target.rv_resolution = null;
        target.tv_name = null;
        target.container_recording = null;
        target.tv_recording_time = null;
        target.btn_saturation = null;
        target.btn_brightness = null;

        // Each listener is removed before its reference is dropped, releasing the anonymous
        // listener that captured the activity. This assumes the constructor completed, since the
        // fields are used without null checks.
        viewTouchedView.setOnClickListener(null);
        viewTouchedView = null;
        viewContainerAdjustPanel.setOnClickListener(null);
        viewContainerAdjustPanel = null;
        viewIvAudio.setOnClickListener(null);
        viewIvAudio = null;
        viewIvTalk.setOnClickListener(null);
        viewIvTalk = null;
        viewIvRecord.setOnClickListener(null);
        viewIvRecord = null;
        viewTvResolution.setOnClickListener(null);
        viewTvResolution = null;
        viewContainerResolutions.setOnClickListener(null);
        viewContainerResolutions = null;
        viewBtnSaturation.setOnClickListener(null);
        viewBtnSaturation = null;
        viewBtnBrightness.setOnClickListener(null);
        viewBtnBrightness = null;
        viewBtnTurnUp.setOnClickListener(null);
        viewBtnTurnUp = null;
        viewBtnTurnRight.setOnClickListener(null);
        viewBtnTurnRight = null;
        viewBtnTurnDown.setOnClickListener(null);
        viewBtnTurnDown = null;
        viewBtnTurnLeft.setOnClickListener(null);
        viewBtnTurnLeft = null;
        viewBtnRecovery.setOnClickListener(null);
        viewBtnRecovery = null;
        // This is the final cleanup step, matching the last binding in the constructor.
        viewBtnSnap.setOnClickListener(null);
        viewBtnSnap = null;
    }
}
