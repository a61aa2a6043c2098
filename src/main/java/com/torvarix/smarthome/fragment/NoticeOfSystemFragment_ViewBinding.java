/*
 * Connects NoticeOfSystemFragment's recycler_view and btn_delete fields to views in the inflated
 * layout and routes delete taps through a debouncing listener to the fragment's onClick. unbind
 * reverses this and may run only once.
 */
package com.torvarix.smarthome.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class NoticeOfSystemFragment_ViewBinding implements Unbinder {

  private NoticeOfSystemFragment target;

  private View btnDelete;

  public NoticeOfSystemFragment_ViewBinding(final NoticeOfSystemFragment target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    View view;
    // The delete button is kept here as well as in the fragment, so unbind can still detach its
    // listener after nulling the fragment's field.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onClick'");
    target.btn_delete = view;
    btnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view0) {
        target.onClick(view0);
      }
    });
  }

  @Override
  public void unbind() {
    NoticeOfSystemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.btn_delete = null;

    btnDelete.setOnClickListener(null);
    btnDelete = null;
  }
}
