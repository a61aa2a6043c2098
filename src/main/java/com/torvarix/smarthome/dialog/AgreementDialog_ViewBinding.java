/*
 * ButterKnife binding for AgreementDialog: it finds the label, WebView and checkbox under the
 * source view and wires the checkbox and the close button to the dialog's onClick through
 * debouncing click listeners. It keeps its own references to those two clickable views so that
 * unbind can detach their listeners after nulling the dialog's fields; unbind may run only once.
 */
package com.torvarix.smarthome.dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AgreementDialog_ViewBinding implements Unbinder {
  private AgreementDialog target;

  /**
   * Held only so unbind can remove the click listener; the dialog's own field is cleared
   * separately.
   */
  private View ivAgreementCheckedView;

  private View btnCloseView;

  public AgreementDialog_ViewBinding(AgreementDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public AgreementDialog_ViewBinding(final AgreementDialog target, View source) {
    this.target = target;

    View view;
    target.tv_agree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tv_agree'", TextView.class);
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    // The checkbox is fetched once and used both as the bound field and as a click source, hence
    // the combined description in the failure message.
    view = Utils.findRequiredView(source, R.id.iv_agreement_checked, "field 'iv_agreement_checked' and method 'onClick'");
    target.iv_agreement_checked = Utils.castView(view, R.id.iv_agreement_checked, "field 'iv_agreement_checked'", ImageView.class);
    ivAgreementCheckedView = view;
    // ButterKnife's debouncing listener drops clicks that arrive too close together, so one quick
    // double tap cannot toggle the checkbox twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AgreementDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_agree = null;
    target.web_view = null;
    target.iv_agreement_checked = null;

    // Detaching the listeners stops the views from calling into a dialog whose fields are now
    // null.
    ivAgreementCheckedView.setOnClickListener(null);
    ivAgreementCheckedView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
