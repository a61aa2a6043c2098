/*
 * Binds the older TSCameraControllerActivity layout with ButterKnife helpers, filling the
 * activity's view fields, routing taps on thirteen views to its onClick(View), and collecting six
 * scene labels into one array. Views that need both a typed field and a listener are looked up
 * once as a plain View, cast for the field, and kept in a private view* field for unbinding.
 * unbind() clears every activity field, including the scene array, then removes each listener; it
 * throws if called a second time.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.view.MyRippleBackground;

import org.hg.library.view.HGColoredImageView;

public class TSCameraControllerActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null after unbind(), which uses that to reject a repeated call.
   */
  private TSCameraControllerActivity target;

  /**
   * Holds the surface view as a plain View only so unbind() can remove its click listener; the
   * typed reference lives on the activity.
   */
  private View viewSurface;

  private View viewIvAudio;

  private View viewIvTalk;

  private View viewIvRecord;

  private View viewBtnRecovery;

  private View viewContainerCameraScene;

  private View viewBtnSnap;

  private View viewBtnScene;

  private View viewTvCameraSceneClose;

  private View viewTvCameraScene1;

  private View viewTvCameraScene2;

  private View viewTvCameraScene3;

  private View viewTvCameraScene4;

  public TSCameraControllerActivity_ViewBinding(TSCameraControllerActivity target) {
    // Uses the decor view as search root, so the activity's content view must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TSCameraControllerActivity_ViewBinding(final TSCameraControllerActivity target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both field and listener: findRequiredView fails fast when the id is
    // missing, then castView throws IllegalStateException if the view is not a SurfaceView.
    view = Utils.findRequiredView(source, R.id.surface_view, "field 'surface_view' and method 'onClick'");
    target.surface_view = Utils.castView(view, R.id.surface_view, "field 'surface_view'", SurfaceView.class);
    viewSurface = view;
    // The video surface itself is clickable here, and its taps reach the same onClick as the
    // buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These containers are stored as bare Views, needing neither a cast nor a listener.
    target.container_title_bar = Utils.findRequiredView(source, R.id.container_title_bar, "field 'container_title_bar'");
    target.container_menu_bottom = Utils.findRequiredView(source, R.id.container_menu_bottom, "field 'container_menu_bottom'");
    target.container_menu_right = Utils.findRequiredView(source, R.id.container_menu_right, "field 'container_menu_right'");
    view = Utils.findRequiredView(source, R.id.iv_audio, "field 'iv_audio' and method 'onClick'");
    target.iv_audio = Utils.castView(view, R.id.iv_audio, "field 'iv_audio'", HGColoredImageView.class);
    viewIvAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_talk, "field 'iv_talk' and method 'onClick'");
    target.iv_talk = Utils.castView(view, R.id.iv_talk, "field 'iv_talk'", HGColoredImageView.class);
    viewIvTalk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.container_press_to_talk = Utils.findRequiredView(source, R.id.container_press_to_talk, "field 'container_press_to_talk'");
    target.ripple_background = Utils.findRequiredViewAsType(source, R.id.ripple_background, "field 'ripple_background'", MyRippleBackground.class);
    target.btn_press_to_talk = Utils.findRequiredView(source, R.id.btn_press_to_talk, "field 'btn_press_to_talk'");
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'iv_record' and method 'onClick'");
    target.iv_record = Utils.castView(view, R.id.iv_record, "field 'iv_record'", HGColoredImageView.class);
    viewIvRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.container_recording = Utils.findRequiredView(source, R.id.container_recording, "field 'container_recording'");
    target.tv_recording_time = Utils.findRequiredViewAsType(source, R.id.tv_recording_time, "field 'tv_recording_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_recovery, "field 'btn_recovery' and method 'onClick'");
    target.btn_recovery = Utils.castView(view, R.id.btn_recovery, "field 'btn_recovery'", HGColoredImageView.class);
    viewBtnRecovery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // container_camera_scene is kept untyped yet still clickable, so it needs no castView step.
    view = Utils.findRequiredView(source, R.id.container_camera_scene, "field 'container_camera_scene' and method 'onClick'");
    target.container_camera_scene = view;
    viewContainerCameraScene = view;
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
    // From here on the buttons are click-only and are not exposed on the activity.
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
    // The close label and scene labels 1 to 4 each forward taps to onClick; tv_camera_scene_5 is
    // looked up below for the array but gets no listener in this binding.
    view = Utils.findRequiredView(source, R.id.tv_camera_scene_close, "method 'onClick'");
    viewTvCameraSceneClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camera_scene_1, "method 'onClick'");
    viewTvCameraScene1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camera_scene_2, "method 'onClick'");
    viewTvCameraScene2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camera_scene_3, "method 'onClick'");
    viewTvCameraScene3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camera_scene_4, "method 'onClick'");
    viewTvCameraScene4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Builds tv_camera_scenes in a fixed order: index 0 is the close label and indexes 1 to 5 are
    // scene labels 1 to 5, so tv_camera_scenes[3] is tv_camera_scene_3. Each lookup throws when
    // missing, so arrayFilteringNull finds no nulls and the array always has six entries.
    target.tv_camera_scenes = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_camera_scene_close, "field 'tv_camera_scenes'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_camera_scene_1, "field 'tv_camera_scenes'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_camera_scene_2, "field 'tv_camera_scenes'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_camera_scene_3, "field 'tv_camera_scenes'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_camera_scene_4, "field 'tv_camera_scenes'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_camera_scene_5, "field 'tv_camera_scenes'", TextView.class));
  }

  @Override
  public void unbind() {
    // Reads the target into a local before nulling this.target, so the fields can still be cleared
    // and a second call throws.
    TSCameraControllerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surface_view = null;
    target.container_title_bar = null;
    target.container_menu_bottom = null;
    target.container_menu_right = null;
    target.iv_audio = null;
    target.iv_talk = null;
    target.container_press_to_talk = null;
    target.ripple_background = null;
    target.btn_press_to_talk = null;
    target.iv_record = null;
    target.tv_name = null;
    target.container_recording = null;
    target.tv_recording_time = null;
    target.btn_recovery = null;
    target.container_camera_scene = null;
    target.iv_battery = null;
    target.container_progress_bar_battery = null;
    target.progress_bar_battery = null;
    target.tv_battery = null;
    // The scene array is dropped along with the single-view fields.
    target.tv_camera_scenes = null;

    // Detaches all thirteen listeners, each of which holds target, so the views stop pointing back
    // at the activity.
    viewSurface.setOnClickListener(null);
    viewSurface = null;
    viewIvAudio.setOnClickListener(null);
    viewIvAudio = null;
    viewIvTalk.setOnClickListener(null);
    viewIvTalk = null;
    viewIvRecord.setOnClickListener(null);
    viewIvRecord = null;
    viewBtnRecovery.setOnClickListener(null);
    viewBtnRecovery = null;
    viewContainerCameraScene.setOnClickListener(null);
    viewContainerCameraScene = null;
    viewBtnSnap.setOnClickListener(null);
    viewBtnSnap = null;
    viewBtnScene.setOnClickListener(null);
    viewBtnScene = null;
    viewTvCameraSceneClose.setOnClickListener(null);
    viewTvCameraSceneClose = null;
    viewTvCameraScene1.setOnClickListener(null);
    viewTvCameraScene1 = null;
    viewTvCameraScene2.setOnClickListener(null);
    viewTvCameraScene2 = null;
    viewTvCameraScene3.setOnClickListener(null);
    viewTvCameraScene3 = null;
    viewTvCameraScene4.setOnClickListener(null);
    viewTvCameraScene4 = null;
  }
}
