/*
 * Binds the QR fragment's image view to its layout with ButterKnife and clears it on unbind.
 * Calling unbind a second time throws IllegalStateException instead of doing nothing.
 */
package com.torvarix.smarthome.fragment.tscamera;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddTSCameraUserByQRCodeFragment_ViewBinding implements Unbinder {
  private AddTSCameraUserByQRCodeFragment target;

  public AddTSCameraUserByQRCodeFragment_ViewBinding(AddTSCameraUserByQRCodeFragment target,
      View source) {
    this.target = target;

    // Fails immediately if the layout has no iv_qr_code view or that view is not an ImageView.
    target.iv_qr_code = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'iv_qr_code'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddTSCameraUserByQRCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_qr_code = null;
  }
}
