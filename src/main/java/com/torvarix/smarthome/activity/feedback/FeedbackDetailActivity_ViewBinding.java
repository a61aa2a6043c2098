/*
 * Binds the four views that FeedbackDetailActivity fills to their layout ids and clears them again
 * in unbind. There are no click handlers, so only fields are set and reset. The one-argument
 * constructor looks the views up from the window decor view, and every lookup is required, so a
 * missing id fails at bind time.
 */
package com.torvarix.smarthome.activity.feedback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class FeedbackDetailActivity_ViewBinding implements Unbinder {
  private FeedbackDetailActivity target;

  public FeedbackDetailActivity_ViewBinding(FeedbackDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackDetailActivity_ViewBinding(FeedbackDetailActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_ctime = Utils.findRequiredViewAsType(source, R.id.tv_ctime, "field 'tv_ctime'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.container_imgs = Utils.findRequiredViewAsType(source, R.id.container_imgs, "field 'container_imgs'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    FeedbackDetailActivity target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_ctime = null;
    target.tv_content = null;
    target.container_imgs = null;
  }
}
