/*
 * Connects CameraAlarmSettingsActivity's layout to its fields and click handling through the
 * Butter Knife library. The constructor looks up each required view by resource ID and assigns
 * fifteen view fields on the activity plus btn_save. It then attaches a debouncing click listener
 * to twelve buttons, each forwarding to the activity's onClick. The binding keeps its own
 * references to those twelve buttons so unbind can detach their listeners. unbind may run only
 * once, and afterwards every bound field on the activity is null.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

/**
 * Holds the bound activity and the clickable views from construction until unbind.
 */
public class CameraAlarmSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value here is how unbind detects that it
   * has already run.
   */
  private CameraAlarmSettingsActivity target;

  /**
   * Kept alongside target.btn_save because unbind nulls the activity's field first and still needs
   * this reference to detach the listener.
   */
  private View saveButton;

  /**
   * This and the following button references are never written to the activity; they exist only so
   * unbind can clear each button's click listener.
   */
  private View motionDetectAlarmButton;

  private View motionDetectSensitivityButton;

  private View inputDetectAlarmButton;

  private View inputDetectSensitivityButton;

  private View saveAlarmPictureOnSdCardButton;

  private View saveAlarmVideoOnSdCardButton;

  private View saveAlarmPictureOnFtpButton;

  private View saveAlarmVideoOnFtpButton;

  private View ioLinkageWhenAlarmButton;

  private View speakerLinkageWhenAlarmButton;

  private View speakerAlarmDurationButton;

  public CameraAlarmSettingsActivity_ViewBinding(CameraAlarmSettingsActivity target) {
    // Searches the whole window content through the decor view, so the activity's layout must
    // already be set when this runs, or every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException, naming the quoted description, when the ID is absent
   * from source. A layout missing any of these views therefore fails at bind time rather than
   * leaving a null field. The typed lookups also cast to the given class and throw the same way on
   * a type mismatch.
   */
  public CameraAlarmSettingsActivity_ViewBinding(final CameraAlarmSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.iv_motion_detect_alarm_status = Utils.findRequiredViewAsType(source, R.id.iv_motion_detect_alarm_status, "field 'iv_motion_detect_alarm_status'", ImageView.class);
    // The container_ fields are bound as plain View, so any view type in the layout is accepted;
    // only the iv_ and tv_ fields must be ImageView or TextView.
    target.container_motion_detect_sensitivity = Utils.findRequiredView(source, R.id.container_motion_detect_sensitivity, "field 'container_motion_detect_sensitivity'");
    target.tv_motion_detect_sensitivity = Utils.findRequiredViewAsType(source, R.id.tv_motion_detect_sensitivity, "field 'tv_motion_detect_sensitivity'", TextView.class);
    target.iv_input_detect_alarm_status = Utils.findRequiredViewAsType(source, R.id.iv_input_detect_alarm_status, "field 'iv_input_detect_alarm_status'", ImageView.class);
    target.container_input_detect_sensitivity = Utils.findRequiredView(source, R.id.container_input_detect_sensitivity, "field 'container_input_detect_sensitivity'");
    target.tv_input_detect_sensitivity = Utils.findRequiredViewAsType(source, R.id.tv_input_detect_sensitivity, "field 'tv_input_detect_sensitivity'", TextView.class);
    target.container_of_alarm_trigger_event = Utils.findRequiredView(source, R.id.container_of_alarm_trigger_event, "field 'container_of_alarm_trigger_event'");
    target.iv_save_alarm_picture_on_sd_card = Utils.findRequiredViewAsType(source, R.id.iv_save_alarm_picture_on_sd_card, "field 'iv_save_alarm_picture_on_sd_card'", ImageView.class);
    target.iv_save_alarm_video_on_sd_card = Utils.findRequiredViewAsType(source, R.id.iv_save_alarm_video_on_sd_card, "field 'iv_save_alarm_video_on_sd_card'", ImageView.class);
    target.iv_save_alarm_picture_on_ftp = Utils.findRequiredViewAsType(source, R.id.iv_save_alarm_picture_on_ftp, "field 'iv_save_alarm_picture_on_ftp'", ImageView.class);
    target.iv_save_alarm_video_on_ftp = Utils.findRequiredViewAsType(source, R.id.iv_save_alarm_video_on_ftp, "field 'iv_save_alarm_video_on_ftp'", ImageView.class);
    target.iv_io_linkage_when_alarm = Utils.findRequiredViewAsType(source, R.id.iv_io_linkage_when_alarm, "field 'iv_io_linkage_when_alarm'", ImageView.class);
    target.iv_speaker_linkage_when_alarm = Utils.findRequiredViewAsType(source, R.id.iv_speaker_linkage_when_alarm, "field 'iv_speaker_linkage_when_alarm'", ImageView.class);
    target.container_speaker_alarm_duration = Utils.findRequiredView(source, R.id.container_speaker_alarm_duration, "field 'container_speaker_alarm_duration'");
    target.tv_speaker_alarm_duration = Utils.findRequiredViewAsType(source, R.id.tv_speaker_alarm_duration, "field 'tv_speaker_alarm_duration'", TextView.class);
    // btn_save is the only button both stored on the activity and wired to onClick, so its
    // description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onClick'");
    target.btn_save = view;
    saveButton = view;
    // DebouncingOnClickListener drops clicks that follow one another too closely, so a fast double
    // tap reaches onClick once. All twelve buttons share target.onClick, which receives the
    // clicked view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // From here on the buttons are only wired to onClick. Each listener captures the final target,
    // so it keeps calling the activity until unbind removes it.
    view = Utils.findRequiredView(source, R.id.btn_motion_detect_alarm, "method 'onClick'");
    motionDetectAlarmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_motion_detect_sensitivity, "method 'onClick'");
    motionDetectSensitivityButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_input_detect_alarm, "method 'onClick'");
    inputDetectAlarmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_input_detect_sensitivity, "method 'onClick'");
    inputDetectSensitivityButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_alarm_picture_on_sd_card, "method 'onClick'");
    saveAlarmPictureOnSdCardButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_alarm_video_on_sd_card, "method 'onClick'");
    saveAlarmVideoOnSdCardButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_alarm_picture_on_ftp, "method 'onClick'");
    saveAlarmPictureOnFtpButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_alarm_video_on_ftp, "method 'onClick'");
    saveAlarmVideoOnFtpButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_io_linkage_when_alarm, "method 'onClick'");
    ioLinkageWhenAlarmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_speaker_linkage_when_alarm, "method 'onClick'");
    speakerLinkageWhenAlarmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_speaker_alarm_duration, "method 'onClick'");
    speakerAlarmDurationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local so the activity's fields can still be cleared after this.target is
    // nulled. Nulling it before any clearing makes a second call throw at the guard instead of
    // dereferencing the already-nulled button fields.
    CameraAlarmSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound view fields are null, so activity code that runs after
    // unbind cannot rely on them.
    target.iv_motion_detect_alarm_status = null;
    target.container_motion_detect_sensitivity = null;
    target.tv_motion_detect_sensitivity = null;
    target.iv_input_detect_alarm_status = null;
    target.container_input_detect_sensitivity = null;
    target.tv_input_detect_sensitivity = null;
    target.container_of_alarm_trigger_event = null;
    target.iv_save_alarm_picture_on_sd_card = null;
    target.iv_save_alarm_video_on_sd_card = null;
    target.iv_save_alarm_picture_on_ftp = null;
    target.iv_save_alarm_video_on_ftp = null;
    target.iv_io_linkage_when_alarm = null;
    target.iv_speaker_linkage_when_alarm = null;
    target.container_speaker_alarm_duration = null;
    target.tv_speaker_alarm_duration = null;
    target.btn_save = null;

    // Detaching the listeners releases the anonymous listeners, which hold the activity, from
    // views that may outlive it. The binding's own references are then dropped.
    saveButton.setOnClickListener(null);
    saveButton = null;
    motionDetectAlarmButton.setOnClickListener(null);
    motionDetectAlarmButton = null;
    motionDetectSensitivityButton.setOnClickListener(null);
    motionDetectSensitivityButton = null;
    inputDetectAlarmButton.setOnClickListener(null);
    inputDetectAlarmButton = null;
    inputDetectSensitivityButton.setOnClickListener(null);
    inputDetectSensitivityButton = null;
    saveAlarmPictureOnSdCardButton.setOnClickListener(null);
    saveAlarmPictureOnSdCardButton = null;
    saveAlarmVideoOnSdCardButton.setOnClickListener(null);
    saveAlarmVideoOnSdCardButton = null;
    saveAlarmPictureOnFtpButton.setOnClickListener(null);
    saveAlarmPictureOnFtpButton = null;
    saveAlarmVideoOnFtpButton.setOnClickListener(null);
    saveAlarmVideoOnFtpButton = null;
    ioLinkageWhenAlarmButton.setOnClickListener(null);
    ioLinkageWhenAlarmButton = null;
    speakerLinkageWhenAlarmButton.setOnClickListener(null);
    speakerLinkageWhenAlarmButton = null;
    speakerAlarmDurationButton.setOnClickListener(null);
    speakerAlarmDurationButton = null;
  }
}
