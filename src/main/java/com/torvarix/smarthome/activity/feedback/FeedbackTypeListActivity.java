/*
 * Shows the feedback types to choose from and opens the feedback form for the tapped one, with a
 * header button that leads to the feedback history. initViews attaches an adapter over the types
 * list, then loadFeedbackTypes fills that list from the server. Each row passes its own type to
 * FeedbackActivity, which needs it to submit.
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
import com.torvarix.smarthome.bean.FeedbackTypeBean;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.ToastUtils;

/**
 * FeedbackTypes 反馈问题类型页面
 */

public class FeedbackTypeListActivity extends BaseActivity {

    @BindView(R.id.recycler_view) RecyclerView recycler_view;

    private FeedbackTypeListAdapter adapter;
    /**
     * This list is shared with the adapter by reference and updated in place.
     */
    private List<FeedbackTypeBean> types = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackTypeListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_type_list;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.feedback);
        // The right header button is handled by onRightButtonClick below.
        setRightButtonImage(R.mipmap.ic_histories);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter = new FeedbackTypeListAdapter(types));

        loadFeedbackTypes();
    }

    private void loadFeedbackTypes() {
        showLoading();
        FeedbackApi.getFeedbackTypeList(new BaseResponseCallback<BaseResultYLJT<List<FeedbackTypeBean>>>(this) {
            @Override
            public void onSuccess(BaseResultYLJT<List<FeedbackTypeBean>> res) {
                hideLoading();
                // Clearing before adding makes a reload replace the list instead of appending
                // duplicates.
                types.clear();
                types.addAll(res.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                // On failure the list keeps whatever it already held and the message is shown.
                ToastUtils.show(message);
            }
        });
    }

    @Override
    protected void onRightButtonClick() {
        FeedbackHistoriesActivity.start(current);
    }

    private class FeedbackTypeListAdapter extends BaseHeaderFooterAdapter<FeedbackTypeBean> {

        public FeedbackTypeListAdapter(List<FeedbackTypeBean> datas) {
            super(datas);
        }

        @Override
        public ItemViewHolder<FeedbackTypeBean> createDataViewHolder(ViewGroup parent, int viewType) {
            return new FeedbackTypeViewHolder(parent);
        }
    }

    private class FeedbackTypeViewHolder extends ItemViewHolder<FeedbackTypeBean> implements View.OnClickListener {

        TextView nameView = (TextView) findView(R.id.tv_text);
        View dividerView = findView(R.id.divider_bottom);

        public FeedbackTypeViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_common_settings);
            findView(R.id.container_of_item).setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            nameView.setText(data.getFeedbackTypeName());
            // The divider is hidden on the last row, so with three types only rows 0 and 1 show
            // it.
            dividerView.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View view) {
            // The bound type is passed as the "bean" extra that FeedbackActivity reads.
            FeedbackActivity.start(current, data);
        }
    }
}
