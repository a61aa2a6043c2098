/*
 * Wires the TSCameraControllerActivityNew layout into the activity using ButterKnife helpers:
 * typed view references go straight into the activity's package-visible fields, and taps on
 * thirteen buttons are routed to the activity's single onClick(View). The constructor searches one
 * root view for every id and keeps a private reference to each clicked view so its listener can be
 * detached later. unbind() reverses the work by clearing the activity's fields, removing each
 * listener and forgetting the activity, and it may run only once per binding.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.view.MyRippleBackground;

import org.hg.library.view.HGColoredImageView;

public class TSCameraControllerActivityNew_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set by the constructor and nulled by unbind(), which treats null as
   * the sign that the bindings were already cleared.
   */
  private TSCameraControllerActivityNew target;

  /**
   * Each view* field holds a view that received a click listener so unbind() can remove it; only
   * btn_replay and btn_share_device are also stored on the activity, the other eleven are
   * reachable only through these fields.
   */
  private View viewBtnReplay;

  private View viewBtnShareDevice;

  private View viewBtnCameraAudio;

  private View viewBtnTalk;

  private View viewBtnClosePressToTalk;

  private View viewBtnCameraRecord;

  private View viewBtnCameraFlip;

  private View viewBtnSnap;

  private View viewBtnScene;

  private View viewBtnFullscreen;

  private View viewBtnCameraSdCardMedia;

  private View viewBtnPhoneLocalMedia;

  private View viewBtnAlarmRecList;

  /**
   * Searches from the window's decor view, so the whole activity layout is covered; the content
   * view must already be set, or the required lookups below fail.
   */
  public TSCameraControllerActivityNew_ViewBinding(TSCameraControllerActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  public TSCameraControllerActivityNew_ViewBinding(final TSCameraControllerActivityNew target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent under source or
    // the view is not of the given class; the quoted text names the field in that error.
    target.surface_view = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surface_view'", SurfaceView.class);
    target.iv_audio = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'iv_audio'", HGColoredImageView.class);
    target.tv_camera_audio = Utils.findRequiredViewAsType(source, R.id.tv_camera_audio, "field 'tv_camera_audio'", TextView.class);
    // Plain findRequiredView is used where the activity field is a bare View, so no cast is
    // involved.
    target.container_press_to_talk = Utils.findRequiredView(source, R.id.container_press_to_talk, "field 'container_press_to_talk'");
    target.ripple_background = Utils.findRequiredViewAsType(source, R.id.ripple_background, "field 'ripple_background'", MyRippleBackground.class);
    target.btn_press_to_talk = Utils.findRequiredView(source, R.id.btn_press_to_talk, "field 'btn_press_to_talk'");
    target.iv_record = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'iv_record'", HGColoredImageView.class);
    target.tv_camera_record = Utils.findRequiredViewAsType(source, R.id.tv_camera_record, "field 'tv_camera_record'", TextView.class);
    target.container_recording = Utils.findRequiredView(source, R.id.container_recording, "field 'container_recording'");
    target.tv_recording_time = Utils.findRequiredViewAsType(source, R.id.tv_recording_time, "field 'tv_recording_time'", TextView.class);
    target.iv_camera_flip = Utils.findRequiredViewAsType(source, R.id.iv_camera_flip, "field 'iv_camera_flip'", HGColoredImageView.class);
    target.tv_camera_flip = Utils.findRequiredViewAsType(source, R.id.tv_camera_flip, "field 'tv_camera_flip'", TextView.class);
    target.tv_camera_scene = Utils.findRequiredViewAsType(source, R.id.tv_camera_scene, "field 'tv_camera_scene'", TextView.class);
    // The same view object goes to the activity field and to viewBtnReplay, making it both a
    // readable field and a click source that unbind() can detach.
    view = Utils.findRequiredView(source, R.id.btn_replay, "field 'btn_replay' and method 'onClick'");
    target.btn_replay = view;
    viewBtnReplay = view;
    // DebouncingOnClickListener drops a click while an earlier click's posted re-enable is still
    // pending, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every button here calls the same target.onClick, so the activity can tell them apart
        // only by the view passed in.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_device, "field 'btn_share_device' and method 'onClick'");
    target.btn_share_device = view;
    viewBtnShareDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_battery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'iv_battery'", ImageView.class);
    target.container_progress_bar_battery = Utils.findRequiredView(source, R.id.container_progress_bar_battery, "field 'container_progress_bar_battery'");
    target.progress_bar_battery = Utils.findRequiredViewAsType(source, R.id.progress_bar_battery, "field 'progress_bar_battery'", ProgressBar.class);
    target.tv_battery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tv_battery'", TextView.class);
    target.label_hold_to_talk = Utils.findRequiredViewAsType(source, R.id.label_hold_to_talk, "field 'label_hold_to_talk'", TextView.class);
    target.recycler_view_motion_detect = Utils.findRequiredViewAsType(source, R.id.recycler_view_motion_detect, "field 'recycler_view_motion_detect'", RecyclerView.class);
    target.container_alarm_record = Utils.findRequiredView(source, R.id.container_alarm_record, "field 'container_alarm_record'");
    // Click-only buttons get no activity field, which is why the description names just the method
    // for the missing-view error.
    view = Utils.findRequiredView(source, R.id.btn_camera_audio, "method 'onClick'");
    viewBtnCameraAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_talk, "method 'onClick'");
    viewBtnTalk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_press_to_talk, "method 'onClick'");
    viewBtnClosePressToTalk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera_record, "method 'onClick'");
    viewBtnCameraRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera_flip, "method 'onClick'");
    viewBtnCameraFlip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_snap, "method 'onClick'");
    viewBtnSnap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scene, "method 'onClick'");
    viewBtnScene = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fullscreen, "method 'onClick'");
    viewBtnFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera_sd_card_media, "method 'onClick'");
    viewBtnCameraSdCardMedia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_phone_local_media, "method 'onClick'");
    viewBtnPhoneLocalMedia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_alarm_rec_list, "method 'onClick'");
    viewBtnAlarmRecList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local before clearing this.target so the lines below can still null the
    // activity's fields; a second unbind() finds null and throws.
    TSCameraControllerActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references into the view hierarchy so nothing uses these views after
    // unbinding.
    target.surface_view = null;
    target.iv_audio = null;
    target.tv_camera_audio = null;
    target.container_press_to_talk = null;
    target.ripple_background = null;
    target.btn_press_to_talk = null;
    target.iv_record = null;
    target.tv_camera_record = null;
    target.container_recording = null;
    target.tv_recording_time = null;
    target.iv_camera_flip = null;
    target.tv_camera_flip = null;
    target.tv_camera_scene = null;
    target.btn_replay = null;
    target.btn_share_device = null;
    target.iv_battery = null;
    target.container_progress_bar_battery = null;
    target.progress_bar_battery = null;
    target.tv_battery = null;
    target.label_hold_to_talk = null;
    target.recycler_view_motion_detect = null;
    target.container_alarm_record = null;

    // Each anonymous listener captures target, so clearing the listeners stops a view that
    // outlives this binding from keeping the activity reachable.
    viewBtnReplay.setOnClickListener(null);
    viewBtnReplay = null;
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
    viewBtnCameraFlip.setOnClickListener(null);
    viewBtnCameraFlip = null;
    viewBtnSnap.setOnClickListener(null);
    viewBtnSnap = null;
    viewBtnScene.setOnClickListener(null);
    viewBtnScene = null;
    viewBtnFullscreen.setOnClickListener(null);
    viewBtnFullscreen = null;
    viewBtnCameraSdCardMedia.setOnClickListener(null);
    viewBtnCameraSdCardMedia = null;
    viewBtnPhoneLocalMedia.setOnClickListener(null);
    viewBtnPhoneLocalMedia = null;
    viewBtnAlarmRecList.setOnClickListener(null);
    viewBtnAlarmRecList = null;
  }
}
