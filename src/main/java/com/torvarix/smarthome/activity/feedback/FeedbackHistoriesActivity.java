/*
 * Lists the logged-in user's past feedback and opens the detail screen for a tapped entry.
 * initViews attaches an adapter over the shared feedbacks list. loadFeedbacks then fetches the
 * entries and, on success, appends them to that same list and notifies the adapter, so the list
 * object must stay the one the adapter was built with.
 */
package com.torvarix.smarthome.activity.feedback;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.FeedbackApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.FeedbackBean;
import com.torvarix.smarthome.config.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.NumberUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.util.ToastUtils;

/**
 * FeedbackHistories 反馈历史页面
 */

public class FeedbackHistoriesActivity extends BaseActivity {

    @BindView(R.id.recycler_view) RecyclerView recycler_view;

    private FeedbackHistoriesAdapter adapter;
    /**
     * This list is shared with the adapter by reference and is changed in place, never replaced.
     */
    private List<FeedbackBean> feedbacks = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackHistoriesActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycler_view;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.historical_feedback);

        recycler_view.setLayoutManager(new LinearLayoutManager(current));
        // The adapter is set before loading so the result has somewhere to render when the
        // callback fires.
        recycler_view.setAdapter(adapter = new FeedbackHistoriesAdapter(feedbacks));

        loadFeedbacks();
    }

    private void loadFeedbacks() {
        //加载反馈历史
        showLoading();
        // Entries are requested by the logged-in user's id, so a user must be signed in.
        FeedbackApi.getClientFeedbackList(AppPreferences.getLoginUser().id, new BaseResponseCallback<BaseResultYLJT<List<FeedbackBean>>>(this) {
            @Override
            public void onSuccess(BaseResultYLJT<List<FeedbackBean>> res) {
                hideLoading();
                // Results are appended rather than replacing the list, and notifyDataSetChanged
                // then redraws every row.
                feedbacks.addAll(res.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                // On failure the list keeps its contents and the server's message is shown.
                ToastUtils.show(message);
            }
        });
    }

    private class FeedbackHistoriesAdapter extends BaseHeaderFooterAdapter<FeedbackBean> {

        public FeedbackHistoriesAdapter(List<FeedbackBean> datas) {
            super(datas);
        }

        @Override
        public ItemViewHolder<FeedbackBean> createDataViewHolder(ViewGroup parent, int viewType) {
            return new FeedbackHistoryViewHolder(parent);
        }
    }

    /**
     * Shows one row per entry; the whole row container is the tap target and opens that entry's
     * details.
     */
    private class FeedbackHistoryViewHolder extends ItemViewHolder<FeedbackBean> implements View.OnClickListener {

        /**
         * These lookups run as field initialisers after the super constructor has set up the item
         * view, so findView works here.
         */
        TextView titleView = (TextView) findView(R.id.tv_title);
        TextView timeView = (TextView) findView(R.id.tv_ctime);
        TextView contentView = (TextView) findView(R.id.tv_content);

        public FeedbackHistoryViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_feedback_history);
            findView(R.id.container_of_item).setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            titleView.setText(data.getClientFeedbackTitle());
            // Formats the time the same way as the detail screen, with 0L as parseLong's default.
            timeView.setText(TimeUtils.formatDateMillis(NumberUtils.parseLong(data.getCreateTime(), 0L)));
            contentView.setText(data.getClientFeedbackContent());
        }

        @Override
        public void onClick(View view) {
            // data is the entry most recently bound to this holder, so a recycled row opens the
            // entry it is currently showing.
            FeedbackDetailActivity.start(current, data);
        }
    }
}
