/*
 * Connects an UpdateVersionDialog to its views. Each required view is found by id and stored in
 * the dialog's fields. The update button and the close container both forward clicks to the
 * dialog's single onClick, which tells them apart by id. unbind clears those fields and detaches
 * both listeners.
 */
package com.torvarix.smarthome.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class UpdateVersionDialog_ViewBinding implements Unbinder {
  private UpdateVersionDialog target;

  private View tvUpdateView;

  private View containerCloseView;

  public UpdateVersionDialog_ViewBinding(UpdateVersionDialog dialog) {
    // Uses the window's decor view as the root, so the dialog's content view must already be set
    // or the required lookups fail.
    this(dialog, dialog.getWindow().getDecorView());
  }

  public UpdateVersionDialog_ViewBinding(final UpdateVersionDialog target, View source) {
    this.target = target;

    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.tv_version_name = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tv_version_name'", TextView.class);
    target.container_of_download_progress = Utils.findRequiredView(source, R.id.container_of_download_progress, "field 'container_of_download_progress'");
    View view;
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'tv_update' and method 'onClick'");
    // The same view, found once, serves both as the typed tv_update field and as the click target
    // kept for unbind.
    target.tv_update = Utils.castView(view, R.id.tv_update, "field 'tv_update'", TextView.class);
    tvUpdateView = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself on the next
    // main-thread pass, so a double tap starts only one download.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.container_of_close, "field 'container_of_close' and method 'onClick'");
    target.container_of_close = view;
    containerCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateVersionDialog target = this.target;
    // Throws on a second call, since target is cleared the first time.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_des = null;
    target.tv_version_name = null;
    target.container_of_download_progress = null;
    target.tv_update = null;
    target.progress_bar = null;
    target.tv_progress = null;
    target.container_of_close = null;

    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;
    containerCloseView.setOnClickListener(null);
    containerCloseView = null;
  }
}
