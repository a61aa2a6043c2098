/*
 * Shows one past feedback entry passed in the "bean" extra: its title, creation time, text and any
 * attached images. initViews reads the entry, then showFeedback fills the bound views and adds one
 * inflated image row for each URL.
 */
package com.torvarix.smarthome.activity.feedback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.FeedbackBean;

import org.hg.library.util.NumberUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.view.HGNetworkImageView;

/**
 * FeedbackDetails 客户反馈详情页面
 */

public class FeedbackDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.tv_ctime) TextView tv_ctime;
    @BindView(R.id.tv_content) TextView tv_content;
    @BindView(R.id.container_imgs) ViewGroup container_imgs;

    private FeedbackBean feedback;

    public static void start(Context context, FeedbackBean bean) {
        Intent intent = new Intent(context, FeedbackDetailActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_detail;
    }

    @Override
    protected void initViews() {
        feedback = (FeedbackBean) extraSerializable("bean");

        setTitle(R.string.historical_feedback);

        showFeedback();
    }

    private void showFeedback() {
        tv_title.setText(feedback.getClientFeedbackTitle());
        // createTime is parsed to a long and formatted with formatDateMillis, with 0L given as
        // parseLong's default.
        tv_ctime.setText(TimeUtils.formatDateMillis(NumberUtils.parseLong(feedback.getCreateTime(), 0L)));
        tv_content.setText(feedback.getClientFeedbackContent());
        // Clearing first stops image rows from stacking up if this runs again.
        container_imgs.removeAllViews();
        if (!TextUtils.isEmpty(feedback.getImgUrl())) {
            LayoutInflater inflater = LayoutInflater.from(current);
            // imgUrl holds URLs separated by ";", so "a;b" gives two image rows; String.split
            // drops trailing empty pieces, so "a;b;" also gives two.
            String[] arr_imgs = feedback.getImgUrl().split(";");
            for(String img:arr_imgs) {
                // attachToRoot is false, so the row is added here with addView while keeping the
                // container's layout params.
                View view = inflater.inflate(R.layout.item_feedback_detail_img, container_imgs, false);
                container_imgs.addView(view);
                HGNetworkImageView ivImage = view.findViewById(R.id.iv_image);
                ivImage.loadUrl(img);
            }
        }
    }

}
