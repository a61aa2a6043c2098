/*
 * Lists the system notices held in MessageCache and lets the user tick several and delete them on
 * the server. initViews fills the list from the cache, and each MessagesLoadedEvent replaces it
 * while carrying tick marks over by messageId. Edit mode turns each row's icon into a checkbox,
 * and a row tap then toggles a tick instead of opening NoticeDetailActivity. After every change to
 * the ticks, allChecked is recomputed and the parent NoticeFragment is asked to refresh its
 * select-all button.
 */
package com.torvarix.smarthome.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.notice.NoticeDetailActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.MessageApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.MessageBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.config.MessageCache;
import com.torvarix.smarthome.event.MessagesLoadedEvent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.hg.library.event.Event;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGColoredImageView;

public class NoticeOfSystemFragment extends BaseTitleFragment {

    /**
     * editMode decides how rows draw and what a row tap does; allChecked is true when every listed
     * message is ticked, including when the list is empty.
     */
    public boolean editMode, allChecked;
    private boolean hidden, userVisible;
    /**
     * Held weakly so this fragment does not keep its parent reachable; it is null unless the
     * fragment came from newInstance, so every use checks both the reference and its target.
     */
    private WeakReference<NoticeFragment> parentFragment;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.btn_delete)
    View btn_delete;

    /**
     * Refilled in place with clear and addAll rather than reassigned, so the object handed to the
     * adapter in initViews stays the one being changed.
     */
    private List<MessageBean> messages = new ArrayList<>();
    /**
     * Formats createTime, read as milliseconds since the epoch, in the device's default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private NoticeAdapter adapter;

    public static NoticeOfSystemFragment newInstance(NoticeFragment parent) {
        NoticeOfSystemFragment fragment = new NoticeOfSystemFragment();
        fragment.parentFragment = new WeakReference<>(parent);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notice_of_system;
    }

    @Override
    public void onEvent(Event event) {
        super.onEvent(event);
        if (event instanceof MessagesLoadedEvent) {
            List<MessageBean> newOrders = MessageCache.getMessages();
            // keep the selection state of messages that are still present
            for (MessageBean newOrder : newOrders) {
                // Matching is a nested scan by messageId, so 50 new and 50 old messages take up to
                // 2,500 comparisons; a new message with no match keeps whatever checked value the
                // cache gave it.
                for (MessageBean selectOrder : messages) {
                    if (newOrder.messageId.equals(selectOrder.messageId)) {
                        newOrder.checked = selectOrder.checked;
                        break;
                    }
                }
            }
            // The tick flags are already copied onto the new objects, so the old ones can be
            // dropped.
            messages.clear();
            messages.addAll(newOrders);

            // Events can arrive before initViews creates the adapter, so it is notified only when
            // it exists.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateAllChecked();
        }
    }

    private void onVisibleOrHiddenChanged() {

    }

    /**
     * Stops at the first unticked message; for an empty list the loop never runs and the result
     * stays true. The parent is then told to redraw its select-all control.
     */
    private void updateAllChecked() {
        boolean allChecked = true;
        for (MessageBean order : messages) {
            if (!order.checked) {
                allChecked = false;
                break;
            }
        }
        this.allChecked = allChecked;
        if (parentFragment != null && parentFragment.get() != null) {
            parentFragment.get().updateSelectAllButton();
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        userVisible = visible;
        onVisibleOrHiddenChanged();
    }

    @Override
    protected void initViews() {
        // Delete stays hidden until setEditMode(true) shows it.
        btn_delete.setVisibility(View.GONE);

        recycler_view.setLayoutManager(new LinearLayoutManager(activity));

        messages.clear();
        messages.addAll(MessageCache.getMessages());

        recycler_view.setAdapter(adapter = new NoticeAdapter(messages));
    }

    /**
     * Entering edit mode clears every tick so a selection starts empty; leaving it keeps the
     * flags, but rows stop showing them. Uses btn_delete and adapter, so it must run after
     * initViews.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        btn_delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (this.editMode) {
            for (MessageBean order : messages) {
                order.checked = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        onVisibleOrHiddenChanged();
    }

    /**
     * Sets allChecked directly to the same value, without a rescan or a call back to the parent.
     */
    public void setAllChecked(boolean allChecked) {
        for (MessageBean order : messages) {
            order.checked = allChecked;
        }
        this.allChecked = allChecked;
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.btn_delete})
    public void onClick(View v) {
        // The ticked notices are deleted on the server; the cache then loads the list again.
        List<String> messageIds = new ArrayList<>();
        // Checked ids are joined with commas, so ticked messages with ids 7 and 9 are sent as
        // "7,9".
        for (MessageBean order : messages) {
            if (order.checked) {
                messageIds.add(order.messageId);
            }
        }
        MessageApi.deleteMessages(AppPreferences.getLoginUser().id, TextUtils.join(",", messageIds), new BaseResponseCallback<BaseResultYLJT>(this) {
            @Override
            public void onSuccess(BaseResultYLJT data) {
                MessageCache.invalidate();
            }

            @Override
            public void onFailure(String message) {
                // On failure the ticks stay as they were, so the user can try again.
                ToastUtils.show(message);
            }
        });
    }

    private class NoticeAdapter extends org.hg.library.adapter.BaseHeaderFooterAdapter<MessageBean> {

        public NoticeAdapter(List<MessageBean> list) {
            super(list);
        }

        @Override
        public org.hg.library.adapter.ItemViewHolder<MessageBean> createDataViewHolder(ViewGroup parent, int viewType) {
            return new NoticeItemHolder(parent);
        }
    }

    private class NoticeItemHolder extends org.hg.library.adapter.ItemViewHolder<MessageBean> implements View.OnClickListener {

        TextView titleView;
        TextView timeView;
        HGColoredImageView iconView;
        View arrowView;

        public NoticeItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_notice_of_equipment);
            titleView = (TextView) findView(R.id.tv_text);
            timeView = (TextView) findView(R.id.tv_time);
            iconView = (HGColoredImageView) findView(R.id.iv_icon);
            arrowView = findView(R.id.iv_arrow_right);

            findView(R.id.container_of_item).setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            titleView.setText(data.messageTitle);
            timeView.setText(dateFormat.format(new Date(data.createTime)));

            // Read messages are drawn at half opacity. In edit mode the checkbox stays fully
            // opaque so ticks stay clear, while the text and arrow still fade.
            float alpha = data.isReaded()?0.5f:1f;
            if (editMode) {
                iconView.setImageResource(data.checked ? R.mipmap.ic_checkbox_circle_checked_2 : R.mipmap.ic_checkbox_circle_unchecked_2);
                iconView.setAlpha(1f);
            } else {
                iconView.setImageResource(R.mipmap.ic_speaker_volume);
                iconView.setImageColor(getColor(R.color.white));
                iconView.setAlpha(alpha);
            }
            arrowView.setAlpha(alpha);
            titleView.setAlpha(alpha);
            timeView.setAlpha(alpha);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.container_of_item) {
                if (editMode) {
                    // Toggling rebinds only this row instead of notifying the adapter, then
                    // recomputes allChecked so the parent's select-all button follows.
                    data.checked = !data.checked;
                    onBind();
                    updateAllChecked();
                } else {
                    NoticeDetailActivity.start(activity, data);
                }
            }
        }
    }

}
