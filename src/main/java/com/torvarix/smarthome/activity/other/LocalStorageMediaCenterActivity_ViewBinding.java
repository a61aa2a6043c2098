/*
 * Connects the views of LocalStorageMediaCenterActivity's layout to its fields through ButterKnife
 * and routes clicks on five of them to its onClick, then undoes both in unbind. The constructor
 * also stores each clickable view in a field of its own, so unbind can remove the listeners after
 * the activity's fields are cleared. unbind may run only once; a second call throws because target
 * is then null.
 */
package com.torvarix.smarthome.activity.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LocalStorageMediaCenterActivity_ViewBinding implements Unbinder {
  private LocalStorageMediaCenterActivity target;

  /**
   * References to the clickable views, kept apart from the activity's fields so unbind can still
   * reach them to remove their listeners.
   */
  private View containerSelectAllView;

  private View btnCancelView;

  private View btnRightView;

  private View tvMonthsView;

  private View btnDeleteView;

  public LocalStorageMediaCenterActivity_ViewBinding(LocalStorageMediaCenterActivity target) {
    // With no source view given, lookups search the whole decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public LocalStorageMediaCenterActivity_ViewBinding(final LocalStorageMediaCenterActivity target,
      View source) {
    this.target = target;

    // view is reused for each clickable lookup, first to fill the activity's field and then to
    // attach the listener.
    View view;
    target.magic_indicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magic_indicator'", MagicIndicator.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.btn_left = Utils.findRequiredView(source, R.id.btn_left, "field 'btn_left'");
    // The description names both the field and the method, so the error for a missing view points
    // to both uses.
    view = Utils.findRequiredView(source, R.id.container_select_all, "field 'container_select_all' and method 'onClick'");
    target.container_select_all = view;
    containerSelectAllView = view;
    // DebouncingOnClickListener ignores a click that comes right after another one, so a quick
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_all_checked = Utils.findRequiredViewAsType(source, R.id.iv_all_checked, "field 'iv_all_checked'", ImageView.class);
    target.container_months = Utils.findRequiredView(source, R.id.container_months, "field 'container_months'");
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onClick'");
    target.btn_cancel = view;
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onClick'");
    target.btn_right = view;
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_months, "field 'tv_months' and method 'onClick'");
    // The view is found first and then cast to TextView, because the same view also gets a click
    // listener.
    target.tv_months = Utils.castView(view, R.id.tv_months, "field 'tv_months'", TextView.class);
    tvMonthsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onClick'");
    target.btn_delete = view;
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LocalStorageMediaCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind throw instead of running twice.
    this.target = null;

    target.magic_indicator = null;
    target.view_pager = null;
    target.btn_left = null;
    target.container_select_all = null;
    target.iv_all_checked = null;
    target.container_months = null;
    target.btn_cancel = null;
    target.btn_right = null;
    target.tv_months = null;
    target.btn_delete = null;

    // Removing the listeners stops these views from calling onClick on the activity after unbind.
    containerSelectAllView.setOnClickListener(null);
    containerSelectAllView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    tvMonthsView.setOnClickListener(null);
    tvMonthsView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
