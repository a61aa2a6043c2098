/*
 * Connects MainActivity's fields and click handler to its layout. The constructor looks up each
 * required view by id in the given root and stores the pager and two three-element arrays of menu
 * icons and labels on the target. Clicks on the three menu buttons are routed to target.onClick.
 * The button views are kept here so unbind can detach their listeners; unbind nulls every bound
 * field and can succeed only once.
 */
package com.torvarix.smarthome.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import org.hg.library.view.HGColoredImageView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View btnMenu1;

  private View btnMenu2;

  private View btnMenu3;

  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit root, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_menu_1, "method 'onClick'");
    btnMenu1 = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_menu_2, "method 'onClick'");
    btnMenu2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_menu_3, "method 'onClick'");
    btnMenu3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id order maps array indexes 0 to 2 onto the pages and the icon arrays in MainActivity.
    target.iv_menu_array = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.iv_menu_1, "field 'iv_menu_array'", HGColoredImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_menu_2, "field 'iv_menu_array'", HGColoredImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_menu_3, "field 'iv_menu_array'", HGColoredImageView.class));
    target.tv_menu_array = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_menu_1, "field 'tv_menu_array'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_menu_2, "field 'tv_menu_array'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_menu_3, "field 'tv_menu_array'", TextView.class));
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_pager = null;
    target.iv_menu_array = null;
    target.tv_menu_array = null;

    btnMenu1.setOnClickListener(null);
    btnMenu1 = null;
    btnMenu2.setOnClickListener(null);
    btnMenu2 = null;
    btnMenu3.setOnClickListener(null);
    btnMenu3 = null;
  }
}
