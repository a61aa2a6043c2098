/*
 * Connects the camera controller screen's layout views to fields on the activity, and sends every
 * click on 23 of those views to the activity's single onClick method. The constructor looks up
 * each view by resource id in a root view, stores it on the activity, and attaches a debouncing
 * click listener where the view is clickable. Each clickable view is also kept in a private field
 * here, because some of them have no field on the activity. unbind reverses the work: it clears
 * the activity's fields, then detaches every listener, and it may run only once per binding. The
 * constructor must therefore run before any use of the fields, and unbind after their last use.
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
 * Implements Unbinder so the owner can undo the binding later, for example when the screen is torn
 * down. The binding holds both the activity and its views until then.
 */
public class CameraControllerActivityNew_ViewBinding implements Unbinder {
    /**
     * Doubles as the "still bound" flag: unbind sets it to null and refuses to run again once it
     * is null.
     */
    private CameraControllerActivityNew target;

    /**
     * One field per clickable view, 23 in all. They let unbind detach each listener even after the
     * activity's own field for that view has been nulled, and they are the only references to
     * clickable views that have no activity field, such as btn_camera_audio.
     */
    private View viewTouchedView;
    private View viewContainerAdjustPanel;
    private View viewTvResolution;
    private View viewBtnSaturation;
    private View viewBtnBrightness;
    private View viewBtnTurnUp;
    private View viewBtnTurnRight;
    private View viewBtnTurnDown;
    private View viewBtnTurnLeft;
    private View viewBtnShareDevice;
    private View viewBtnCameraAudio;
    private View viewBtnTalk;
    private View viewBtnClosePressToTalk;
    private View viewBtnCameraRecord;
    private View viewBtnRecovery;
    private View viewBtnSnap;
    private View viewBtnFlip;
    private View viewBtnDirection;
    private View viewBtnCloseDirection;
    private View viewBtnFullscreen;
    private View viewBtnCameraSdCardMedia;
    private View viewBtnPhoneLocalMedia;
    private View viewBtnAlarmRecList;

    /**
     * Binds against the window's decor view, so the activity's content must already be set. If it
     * is not, the first required lookup fails because touched_view cannot be found.
     */
    public CameraControllerActivityNew_ViewBinding(CameraControllerActivityNew target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Any view root can be passed as source, as long as it contains every id looked up below. If
     * one is missing, or has the wrong class, ButterKnife's Utils throws an IllegalStateException
     * with the description string shown in each call. When that happens, the activity fields
     * assigned before the failure stay set.
     */
    public CameraControllerActivityNew_ViewBinding(final CameraControllerActivityNew target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a listener, so that the listener is
        // attached to the same instance that was stored on the activity.
        View view;
        // The description string only feeds the exception message. For touched_view it says the
        // view backs both a field and the onClick method.
        view = Utils.findRequiredView(source, R.id.touched_view, "field 'touched_view' and method 'onClick'");
        // castView checks that the view found really is a TouchedView. A layout that uses another
        // class under this id fails here instead of later at a cast in the activity.
        target.touched_view = Utils.castView(view, R.id.touched_view, "field 'touched_view'", TouchedView.class);
        viewTouchedView = view;
        // DebouncingOnClickListener drops further clicks until a reset it posts to the main thread
        // has run. In ButterKnife that flag is shared by all such listeners, so two fast taps on
        // different buttons in this screen deliver only the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every bound view calls this same method. The clicked view passed in is the only
                // way onClick can tell which control fired.
                target.onClick(clickedView);
            }
        });
        // No cast is needed here because the activity field is a plain View. The panel is both
        // stored and made clickable.
        view = Utils.findRequiredView(source, R.id.container_adjust_panel, "field 'container_adjust_panel' and method 'onClick'");
        target.container_adjust_panel = view;
        viewContainerAdjustPanel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // findRequiredViewAsType combines the lookup and the type check for views that only need a
        // field and no listener.
        target.iv_seek_bar_icon = Utils.findRequiredViewAsType(source, R.id.iv_seek_bar_icon, "field 'iv_seek_bar_icon'", HGColoredImageView.class);
        target.seek_bar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seek_bar'", AppCompatSeekBar.class);
        target.iv_audio = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'iv_audio'", HGColoredImageView.class);
        target.tv_camera_audio = Utils.findRequiredViewAsType(source, R.id.tv_camera_audio, "field 'tv_camera_audio'", TextView.class);
        // Stored as a plain View with no listener. Any touch handling for the press-to-talk area
        // has to be set up by the activity.
        target.container_press_to_talk = Utils.findRequiredView(source, R.id.container_press_to_talk, "field 'container_press_to_talk'");
        target.ripple_background = Utils.findRequiredViewAsType(source, R.id.ripple_background, "field 'ripple_background'", MyRippleBackground.class);
        target.btn_press_to_talk = Utils.findRequiredView(source, R.id.btn_press_to_talk, "field 'btn_press_to_talk'");
        target.iv_record = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'iv_record'", HGColoredImageView.class);
        target.tv_camera_record = Utils.findRequiredViewAsType(source, R.id.tv_camera_record, "field 'tv_camera_record'", TextView.class);
        // The resolution label is both updated by the activity through its field and clickable.
        view = Utils.findRequiredView(source, R.id.tv_resolution, "field 'tv_resolution' and method 'onClick'");
        target.tv_resolution = Utils.castView(view, R.id.tv_resolution, "field 'tv_resolution'", TextView.class);
        viewTvResolution = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.container_recording = Utils.findRequiredView(source, R.id.container_recording, "field 'container_recording'");
        target.tv_recording_time = Utils.findRequiredViewAsType(source, R.id.tv_recording_time, "field 'tv_recording_time'", TextView.class);
        // The saturation and brightness buttons are cast to HGColoredImageView so that the
        // activity can use that class's methods through its fields.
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
        target.iv_camera_flip = Utils.findRequiredViewAsType(source, R.id.iv_camera_flip, "field 'iv_camera_flip'", HGColoredImageView.class);
        target.tv_camera_flip = Utils.findRequiredViewAsType(source, R.id.tv_camera_flip, "field 'tv_camera_flip'", TextView.class);
        target.container_of_direction = Utils.findRequiredView(source, R.id.container_of_direction, "field 'container_of_direction'");
        // The four direction buttons are each kept on the activity as a plain View and are also
        // clickable. All four go to the same onClick as every other control.
        view = Utils.findRequiredView(source, R.id.btn_turn_up, "field 'btn_turn_up' and method 'onClick'");
        target.btn_turn_up = view;
        viewBtnTurnUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_turn_right, "field 'btn_turn_right' and method 'onClick'");
        target.btn_turn_right = view;
        viewBtnTurnRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_turn_down, "field 'btn_turn_down' and method 'onClick'");
        target.btn_turn_down = view;
        viewBtnTurnDown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_turn_left, "field 'btn_turn_left' and method 'onClick'");
        target.btn_turn_left = view;
        viewBtnTurnLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // These four sector images are fields only, with no listener, typed as the platform
        // ImageView.
        target.iv_turn_up_sector = Utils.findRequiredViewAsType(source, R.id.iv_turn_up_sector, "field 'iv_turn_up_sector'", ImageView.class);
        target.iv_turn_right_sector = Utils.findRequiredViewAsType(source, R.id.iv_turn_right_sector, "field 'iv_turn_right_sector'", ImageView.class);
        target.iv_turn_down_sector = Utils.findRequiredViewAsType(source, R.id.iv_turn_down_sector, "field 'iv_turn_down_sector'", ImageView.class);
        target.iv_turn_left_sector = Utils.findRequiredViewAsType(source, R.id.iv_turn_left_sector, "field 'iv_turn_left_sector'", ImageView.class);
        // The share button is kept both as an activity field and as a clickable view.
        view = Utils.findRequiredView(source, R.id.btn_share_device, "field 'btn_share_device' and method 'onClick'");
        target.btn_share_device = view;
        viewBtnShareDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // This group is fields only. None of these views gets a click listener here.
        target.container_progress_bar = Utils.findRequiredView(source, R.id.container_progress_bar, "field 'container_progress_bar'");
        target.label_hold_to_talk = Utils.findRequiredViewAsType(source, R.id.label_hold_to_talk, "field 'label_hold_to_talk'", TextView.class);
        target.recycler_view_motion_detect = Utils.findRequiredViewAsType(source, R.id.recycler_view_motion_detect, "field 'recycler_view_motion_detect'", RecyclerView.class);
        target.container_alarm_record = Utils.findRequiredView(source, R.id.container_alarm_record, "field 'container_alarm_record'");
        // From here on, the views are bound only to onClick: the activity has no field for them,
        // so the private view fields are their only references. The description string therefore
        // mentions just the method.
        view = Utils.findRequiredView(source, R.id.btn_camera_audio, "method 'onClick'");
        viewBtnCameraAudio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Same pattern as above: these views get a listener and a private reference so unbind can
        // clear it, but no activity field.
        view = Utils.findRequiredView(source, R.id.btn_talk, "method 'onClick'");
        viewBtnTalk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close_press_to_talk, "method 'onClick'");
        viewBtnClosePressToTalk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_camera_record, "method 'onClick'");
        viewBtnCameraRecord = view;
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
        view = Utils.findRequiredView(source, R.id.btn_snap, "method 'onClick'");
        viewBtnSnap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The flip button's label and icon are bound earlier as tv_camera_flip and iv_camera_flip.
        // This view is only the click target.
        view = Utils.findRequiredView(source, R.id.btn_flip, "method 'onClick'");
        viewBtnFlip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_direction, "method 'onClick'");
        viewBtnDirection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close_direction, "method 'onClick'");
        viewBtnCloseDirection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_fullscreen, "method 'onClick'");
        viewBtnFullscreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_camera_sd_card_media, "method 'onClick'");
        viewBtnCameraSdCardMedia = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_phone_local_media, "method 'onClick'");
        viewBtnPhoneLocalMedia = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // This is the last of the 23 listeners. unbind clears exactly these same 23 view fields,
        // so any view added here needs a matching line there.
        view = Utils.findRequiredView(source, R.id.btn_alarm_rec_list, "method 'onClick'");
        viewBtnAlarmRecList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * This must be called at most once. A second call throws instead of silently doing nothing.
     */
    @Override
    public void unbind() {
        CameraControllerActivityNew target = this.target;
        // The null target means unbind has already run on this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the other fields, so the binding no longer refers to the
        // activity even though the steps below still run.
        this.target = null;

        // All 32 activity fields bound in the constructor are reset to null, including the views
        // that have no listener. Code in the activity that runs after unbind must expect nulls
        // here.
        target.touched_view = null;
        target.container_adjust_panel = null;
        target.iv_seek_bar_icon = null;
        target.seek_bar = null;
        target.iv_audio = null;
        target.tv_camera_audio = null;
        target.container_press_to_talk = null;
        target.ripple_background = null;
        target.btn_press_to_talk = null;
        target.iv_record = null;
        target.tv_camera_record = null;
        target.tv_resolution = null;
        target.container_recording = null;
        target.tv_recording_time = null;
        target.btn_saturation = null;
        target.btn_brightness = null;
        target.iv_camera_flip = null;
        target.tv_camera_flip = null;
        target.container_of_direction = null;
        target.btn_turn_up = null;
        target.btn_turn_right = null;
        target.btn_turn_down = null;
        target.btn_turn_left = null;
        target.iv_turn_up_sector = null;
        target.iv_turn_right_sector = null;
        target.iv_turn_down_sector = null;
        target.iv_turn_left_sector = null;
        target.btn_share_device = null;
        target.container_progress_bar = null;
        target.label_hold_to_talk = null;
        target.recycler_view_motion_detect = null;
        target.container_alarm_record = null;

        // Removing each listener drops the anonymous listener, which holds a reference to the
        // activity through the captured target. These calls assume the constructor finished, since
        // every view field is dereferenced without a null check.
        viewTouchedView.setOnClickListener(null);
        viewTouchedView = null;
        viewContainerAdjustPanel.setOnClickListener(null);
        viewContainerAdjustPanel = null;
        viewTvResolution.setOnClickListener(null);
        viewTvResolution = null;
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
        viewBtnShareDevice.setOnClickListener(null);
        viewBtnShareDevice = null;
        viewBtnCameraAudio.setOnClickListener(null);
        viewBtnCameraAudio = null;
        viewBtnTalk.setOnClickListener(null);
        viewBtnTalk = null;
        viewBtnClosePressToTalk.setOnClickListener(null);
        viewBtnClosePressToTalk = null;
        viewBtnCameraRecord.setOnClickListener(null);
        viewBtnCameraRecord = null;
        viewBtnRecovery.setOnClickListener(null);
        viewBtnRecovery = null;
        viewBtnSnap.setOnClickListener(null);
        viewBtnSnap = null;
        viewBtnFlip.setOnClickListener(null);
        viewBtnFlip = null;
        viewBtnDirection.setOnClickListener(null);
        viewBtnDirection = null;
        viewBtnCloseDirection.setOnClickListener(null);
        viewBtnCloseDirection = null;
        viewBtnFullscreen.setOnClickListener(null);
        viewBtnFullscreen = null;
        viewBtnCameraSdCardMedia.setOnClickListener(null);
        viewBtnCameraSdCardMedia = null;
        viewBtnPhoneLocalMedia.setOnClickListener(null);
        viewBtnPhoneLocalMedia = null;
        // This is the last listener removal, matching the last binding in the constructor.
        viewBtnAlarmRecList.setOnClickListener(null);
        viewBtnAlarmRecList = null;
    }
}
