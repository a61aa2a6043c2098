/*
 * Binds the location list screen's recycler view, letter index bar and letter popup into a
 * SelectLocationActivity, and nulls them on unbind.
 */
package com.torvarix.smarthome.activity.user;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.view.LetterIndexView;

public class SelectLocationActivity_ViewBinding implements Unbinder {
  private SelectLocationActivity target;

  public SelectLocationActivity_ViewBinding(SelectLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view has the wrong class. No click listeners
   * are set here.
   */
  public SelectLocationActivity_ViewBinding(SelectLocationActivity target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.letter_index_view = Utils.findRequiredViewAsType(source, R.id.letter_index_view, "field 'letter_index_view'", LetterIndexView.class);
    target.tv_current_letter = Utils.findRequiredViewAsType(source, R.id.tv_current_letter, "field 'tv_current_letter'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectLocationActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.letter_index_view = null;
    target.tv_current_letter = null;
  }
}
