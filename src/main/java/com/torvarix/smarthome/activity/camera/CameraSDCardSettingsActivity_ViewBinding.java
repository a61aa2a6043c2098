/*
 * Connects CameraSDCardSettingsActivity to its layout. The constructor looks up each required view
 * by id, assigns it to the activity's fields and attaches click listeners that forward to the
 * activity's onClick. The five clickable views are also kept in private fields so that unbind can
 * detach their listeners later. unbind clears the activity's view fields and those listeners, and
 * may run only once per binding.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class CameraSDCardSettingsActivity_ViewBinding implements Unbinder {
  private CameraSDCardSettingsActivity target;

  private View fotmatSdCardButton;

  private View saveButton;

  private View videoTimeButton;

  private View videoOnSdCardButton;

  private View recordBitrateButton;

  /**
   * Uses the window's decor view as the root, so the activity's content view must be set before
   * this runs.
   */
  public CameraSDCardSettingsActivity_ViewBinding(CameraSDCardSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CameraSDCardSettingsActivity_ViewBinding(final CameraSDCardSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or the view has the wrong type.
    target.tv_total_capacity_of_sd_card = Utils.findRequiredViewAsType(source, R.id.tv_total_capacity_of_sd_card, "field 'tv_total_capacity_of_sd_card'", TextView.class);
    target.tv_available_capacity_of_sd_card = Utils.findRequiredViewAsType(source, R.id.tv_available_capacity_of_sd_card, "field 'tv_available_capacity_of_sd_card'", TextView.class);
    target.tv_sd_card_status = Utils.findRequiredViewAsType(source, R.id.tv_sd_card_status, "field 'tv_sd_card_status'", TextView.class);
    target.tv_record_time = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tv_record_time'", TextView.class);
    target.tv_record_video_on_sd_card = Utils.findRequiredViewAsType(source, R.id.tv_record_video_on_sd_card, "field 'tv_record_video_on_sd_card'", TextView.class);
    target.container_record_bitrate = Utils.findRequiredView(source, R.id.container_record_bitrate, "field 'container_record_bitrate'");
    target.tv_record_bitrate = Utils.findRequiredViewAsType(source, R.id.tv_record_bitrate, "field 'tv_record_bitrate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_format_sd_card, "field 'btn_format_sd_card' and method 'onClick'");
    target.btn_format_sd_card = view;
    fotmatSdCardButton = view;
    // DebouncingOnClickListener drops clicks that follow too quickly after one being handled, so a
    // double tap does not open two dialogs or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onClick'");
    target.btn_save = view;
    saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three ids have no activity field. They only route clicks, so this class alone holds
    // their views.
    view = Utils.findRequiredView(source, R.id.btn_record_video_time, "method 'onClick'");
    videoTimeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record_video_on_sd_card, "method 'onClick'");
    videoOnSdCardButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record_bitrate, "method 'onClick'");
    recordBitrateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CameraSDCardSettingsActivity target = this.target;
    // target is set to null on the first call, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // reference the activity.
    fotmatSdCardButton.setOnClickListener(null);
    fotmatSdCardButton = null;
    saveButton.setOnClickListener(null);
    saveButton = null;
    videoTimeButton.setOnClickListener(null);
    videoTimeButton = null;
    videoOnSdCardButton.setOnClickListener(null);
    videoOnSdCardButton = null;
    recordBitrateButton.setOnClickListener(null);
    recordBitrateButton = null;
  }
}
