/*
 * Binds the QR code image view of AddWifiCameraActivity4 and sends Next taps to target.onClick
 * through a debouncing listener. unbind nulls the image field and removes the listener, and throws
 * if it is called a second time.
 */
package com.torvarix.smarthome.activity.camera;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddWifiCameraActivity4_ViewBinding implements Unbinder {
  private AddWifiCameraActivity4 target;

  private View nextView;

  public AddWifiCameraActivity4_ViewBinding(AddWifiCameraActivity4 target) {
    // Uses the decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public AddWifiCameraActivity4_ViewBinding(final AddWifiCameraActivity4 target, View source) {
    this.target = target;

    View view;
    // Throws if the view with this id is missing or is not an ImageView.
    target.iv_qr_code = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'iv_qr_code'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddWifiCameraActivity4 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so a repeated unbind fails at the check above.
    this.target = null;

    target.iv_qr_code = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
