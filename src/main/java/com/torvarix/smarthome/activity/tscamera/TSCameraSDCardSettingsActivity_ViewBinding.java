/*
 * Connects TSCameraSDCardSettingsActivity to its layout. The constructor looks up each required
 * view in the source view and stores the text views, the bitrate container and two buttons in the
 * activity's fields. It also gives five clickable views a debouncing listener that forwards every
 * click to the activity's single onClick method. unbind reverses this, nulling those fields and
 * detaching each listener, and may run only once per binding.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class TSCameraSDCardSettingsActivity_ViewBinding implements Unbinder {
  private TSCameraSDCardSettingsActivity target;

  /**
   * Each of the five viewX fields keeps a clickable view only so that unbind can remove its
   * listener; three of these views have no field in the activity at all.
   */
  private View viewFormatSdCard;

  private View viewSave;

  private View viewRecordVideoTime;

  private View viewRecordVideoOnSdCard;

  private View viewRecordBitrate;

  public TSCameraSDCardSettingsActivity_ViewBinding(TSCameraSDCardSettingsActivity target) {
    // Binds against the window's decor view, so every required id must be found somewhere in the
    // activity's content, or construction fails.
    this(target, target.getWindow().getDecorView());
  }

  public TSCameraSDCardSettingsActivity_ViewBinding(final TSCameraSDCardSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text is used only to name the field in that error message.
    target.tv_total_capacity_of_sd_card = Utils.findRequiredViewAsType(source, R.id.tv_total_capacity_of_sd_card, "field 'tv_total_capacity_of_sd_card'", TextView.class);
    target.tv_available_capacity_of_sd_card = Utils.findRequiredViewAsType(source, R.id.tv_available_capacity_of_sd_card, "field 'tv_available_capacity_of_sd_card'", TextView.class);
    target.tv_sd_card_status = Utils.findRequiredViewAsType(source, R.id.tv_sd_card_status, "field 'tv_sd_card_status'", TextView.class);
    target.tv_record_time = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tv_record_time'", TextView.class);
    target.tv_record_video_on_sd_card = Utils.findRequiredViewAsType(source, R.id.tv_record_video_on_sd_card, "field 'tv_record_video_on_sd_card'", TextView.class);
    target.container_record_bitrate = Utils.findRequiredView(source, R.id.container_record_bitrate, "field 'container_record_bitrate'");
    target.tv_record_bitrate = Utils.findRequiredViewAsType(source, R.id.tv_record_bitrate, "field 'tv_record_bitrate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_format_sd_card, "field 'btn_format_sd_card' and method 'onClick'");
    target.btn_format_sd_card = view;
    viewFormatSdCard = view;
    // The debouncing listener ignores a tap that follows too closely on the previous one, so rapid
    // taps on format or save reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onClick'");
    target.btn_save = view;
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This button is wired only to onClick; the activity keeps no reference to it, so this binding
    // is the only holder of the view.
    view = Utils.findRequiredView(source, R.id.btn_record_video_time, "method 'onClick'");
    viewRecordVideoTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record_video_on_sd_card, "method 'onClick'");
    viewRecordVideoOnSdCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record_bitrate, "method 'onClick'");
    viewRecordBitrate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TSCameraSDCardSettingsActivity target = this.target;
    // A second call finds target already null and throws, so listeners are never detached twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_total_capacity_of_sd_card = null;
    target.tv_available_capacity_of_sd_card = null;
    target.tv_sd_card_status = null;
    target.tv_record_time = null;
    target.tv_record_video_on_sd_card = null;
    target.container_record_bitrate = null;
    target.tv_record_bitrate = null;
    target.btn_format_sd_card = null;
    target.btn_save = null;

    // Removing each listener drops the anonymous listener's reference back to the activity once
    // unbind has run.
    viewFormatSdCard.setOnClickListener(null);
    viewFormatSdCard = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewRecordVideoTime.setOnClickListener(null);
    viewRecordVideoTime = null;
    viewRecordVideoOnSdCard.setOnClickListener(null);
    viewRecordVideoOnSdCard = null;
    viewRecordBitrate.setOnClickListener(null);
    viewRecordBitrate = null;
  }
}
