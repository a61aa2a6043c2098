/*
 * Wires an EditTextDialog to its layout by finding the title and text views and routing both
 * buttons' clicks to the dialog's onClick. It keeps the button views so that unbind can detach
 * their listeners.
 */
package com.torvarix.smarthome.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class EditTextDialog_ViewBinding implements Unbinder {
  private EditTextDialog target;

  private View cancelButton;

  private View confirmButton;

  public EditTextDialog_ViewBinding(EditTextDialog target) {
    // Uses the dialog window's decor view as the search root, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public EditTextDialog_ViewBinding(final EditTextDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.edit_text = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'edit_text'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    confirmButton = view;
    // Clicks go through ButterKnife's debouncing listener, so a rapid second tap is ignored rather
    // than calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditTextDialog target = this.target;
    // A second unbind throws; target is cleared first so any later call sees the bindings as
    // already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.edit_text = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
