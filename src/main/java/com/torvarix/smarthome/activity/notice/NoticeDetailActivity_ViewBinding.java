/*
 * Looks up the four views that NoticeDetailActivity displays, under the given root or by default
 * the window's decor view, and stores them in the activity's fields. No click handlers are
 * attached. unbind nulls those fields and throws if it is called a second time.
 */
package com.torvarix.smarthome.activity.notice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import org.hg.library.view.HGNetworkImageView;

public class NoticeDetailActivity_ViewBinding implements Unbinder {
    private NoticeDetailActivity target;

    public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target, View source) {
        this.target = target;

        target.tv_message_title = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'tv_message_title'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", HGNetworkImageView.class);
    }

    @Override
    public void unbind() {
        NoticeDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_message_title = null;
        target.tv_time = null;
        target.tv_content = null;
        target.iv_image = null;
    }
}
