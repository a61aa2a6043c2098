/*
 * ButterKnife binding for AddFingerprintDialog: the constructor finds the hand container and the
 * two text views by id inside a source view and writes them into the dialog's package-private
 * fields, failing if any id is missing. unbind nulls those fields, drops the dialog reference and
 * works only once.
 */
package com.torvarix.smarthome.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class AddFingerprintDialog_ViewBinding implements Unbinder {
  private AddFingerprintDialog target;

  public AddFingerprintDialog_ViewBinding(AddFingerprintDialog target) {
    // Uses the dialog window's decor view as the search root, so the content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddFingerprintDialog_ViewBinding(AddFingerprintDialog target, View source) {
    this.target = target;

    target.container_hand = Utils.findRequiredView(source, R.id.container_hand, "field 'container_hand'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
  }

  @Override
  public void unbind() {
    AddFingerprintDialog target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_hand = null;
    target.tv_title = null;
    target.tv_desc = null;
  }
}
