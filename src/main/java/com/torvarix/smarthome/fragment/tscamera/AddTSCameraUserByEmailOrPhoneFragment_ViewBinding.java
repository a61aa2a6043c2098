/*
 * Connects the email-sharing fragment to its layout with ButterKnife. The constructor looks up the
 * input field and the share button and routes button clicks to the fragment's onClick; unbind
 * reverses both.
 */
package com.torvarix.smarthome.fragment.tscamera;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddTSCameraUserByEmailOrPhoneFragment_ViewBinding implements Unbinder {
  private AddTSCameraUserByEmailOrPhoneFragment target;

  private View viewBtnShare;

  public AddTSCameraUserByEmailOrPhoneFragment_ViewBinding(
      final AddTSCameraUserByEmailOrPhoneFragment target, View source) {
    this.target = target;

    View view;
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClick'");
    viewBtnShare = view;
    // DebouncingOnClickListener filters out rapid repeated taps, so a quick double tap does not
    // start two share requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddTSCameraUserByEmailOrPhoneFragment target = this.target;
    // A second unbind throws instead of silently clearing. After the first call, the fragment's
    // view field is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_email = null;

    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
  }
}
