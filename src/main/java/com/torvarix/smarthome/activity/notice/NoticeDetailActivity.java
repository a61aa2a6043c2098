/*
 * Shows one notice, either a camera alarm event or a server message handed in as a serializable
 * extra, and marks it read. initViews reads the extra, fills the title, time, text and image from
 * whichever type arrived, then records the read state. Alarm events are marked in a local
 * database, and messages through a server call that clears the message cache on success. Both
 * steps branch on the runtime type, so any other type leaves the views unfilled and nothing
 * marked.
 */
package com.torvarix.smarthome.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.MessageApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.CameraAlarmEventBean;
import com.torvarix.smarthome.bean.MessageBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.config.MessageCache;
import com.torvarix.smarthome.database.CameraAlarmDatabase;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.hg.library.view.HGNetworkImageView;

public class NoticeDetailActivity extends BaseActivity {

    /**
     * Both overloads store the bean under the same "bean" key; initViews and markRead tell the two
     * apart by type.
     */
    public static void start(Context context, CameraAlarmEventBean bean) {
        Intent starter = new Intent(context, NoticeDetailActivity.class);
        starter.putExtra("bean", bean);
        context.startActivity(starter);
    }

    public static void start(Context context, MessageBean bean) {
        Intent starter = new Intent(context, NoticeDetailActivity.class);
        starter.putExtra("bean", bean);
        context.startActivity(starter);
    }

    /**
     * Time values are read as epoch milliseconds and formatted in the device's default locale and
     * time zone.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private Serializable bean;

    @BindView(R.id.tv_message_title)
    TextView tv_message_title;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.iv_image)
    HGNetworkImageView iv_image;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initViews() {
        bean = getExtra("bean");
        if (bean == null) {
            finish();
            return;
        }

        // Display runs before markRead, so the notice is shown even when marking it read fails.
        showNotice();

        markRead();
    }

    private void showNotice() {
        setTitle(R.string.notice_detail);

        if (bean instanceof CameraAlarmEventBean) {
            CameraAlarmEventBean e = (CameraAlarmEventBean) bean;
            tv_message_title.setText(e.getTitle());
            tv_time.setText(timeFormat.format(new Date(e.ctime)));
            tv_content.setText(e.getContent());
            // An alarm's image comes from a local file path and a message's from a URL; with no
            // path or URL the image view is hidden rather than left empty.
            if (!TextUtils.isEmpty(e.alarmBitmapPath)) {
                iv_image.loadFilePath(e.alarmBitmapPath);
            }
            else {
                iv_image.setVisibility(View.GONE);
            }
        }
        else if (bean instanceof MessageBean) {
            MessageBean messageBean = (MessageBean) this.bean;
            tv_message_title.setText(messageBean.messageTitle);
            tv_time.setText(timeFormat.format(new Date(messageBean.createTime)));
            tv_content.setText(messageBean.messageContent);
            if (!TextUtils.isEmpty(messageBean.imgUrl)) {
                iv_image.loadUrl(messageBean.imgUrl);
            }
            else {
                iv_image.setVisibility(View.GONE);
            }
        }
    }

    public void markRead() {
        if (bean instanceof CameraAlarmEventBean) {
            // Items already read are skipped, so no repeated database write or server request is
            // made.
            if (((CameraAlarmEventBean) bean).readed) {
                return;
            }

            CameraAlarmDatabase.getInstance().markRead((CameraAlarmEventBean) bean);
        }
        else if (bean instanceof MessageBean) {
            if (((MessageBean) bean).isReaded()) {
                return;
            }

            // Uses the logged-in user's id; failures are ignored, which leaves the message unread
            // on the server and the cache unchanged.
            MessageApi.markMessageRead(AppPreferences.getLoginUser().id, ((MessageBean) bean).messageId, new BaseResponseCallback<BaseResultYLJT>(this) {
                @Override
                public void onSuccess(BaseResultYLJT data) {
                    // 清理缓存
                    MessageCache.invalidate();
                }
                @Override
                public void onFailure(String message) { }
            });
        }
    }

}
