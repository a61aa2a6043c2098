/*
 * Binds the two text views of a HelpDetailActivity from its layout through ButterKnife, and sets
 * those fields back to null on unbind.
 */
package com.torvarix.smarthome.activity.other;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class HelpDetailActivity_ViewBinding implements Unbinder {
  private HelpDetailActivity target;

  public HelpDetailActivity_ViewBinding(HelpDetailActivity target) {
    // With no source view given, the lookups search the whole decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public HelpDetailActivity_ViewBinding(HelpDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if no view with this id exists in source; the description
    // string names the field in that error.
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    HelpDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_text = null;
    target.tv_title = null;
  }
}
