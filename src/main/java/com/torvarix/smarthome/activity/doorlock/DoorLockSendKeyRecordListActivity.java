/*
 * Lists, page by page, the keys shared from one door-lock device; the device bean comes from the
 * intent. reload sets pageIndex back to 1 and calls loadPage. loadPage asks the server for one
 * page of pageSize entries for the logged-in user and this device. Page 1 replaces authList and
 * later pages append to it; the adapter asks for later pages through onLoadMore. Tapping a row
 * opens the details screen with request 19, and the right button opens the send-key screen with
 * request 14. A RESULT_OK from either screen reloads the list, and for 19 only when a deletion is
 * reported.
 */
package com.torvarix.smarthome.activity.doorlock;

import org.hg.library.util.IntentExtras;

import android.app.Activity;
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
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.config.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.adapter.LoadMoreAdapter;
import org.hg.library.view.HGNetworkImageView;

public class DoorLockSendKeyRecordListActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.container_of_progress_bar)
    View container_of_progress_bar;

    private DeviceBean device;

    /**
     * One-based number of the next page to request; it only advances after a successful load.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    private KeyRecordAdapter adapter;
    /**
     * Passed to the adapter as its list, so loadPage edits it in place rather than replacing it.
     */
    private List<DeviceAuthBean> authList = new ArrayList<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public static void start(Context context, DeviceBean bean) {
        Intent intent = new Intent(context, DoorLockSendKeyRecordListActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_key_record_list;
    }

    @Override
    protected void initViews() {
        device = (DeviceBean) extraSerializable("bean");
        if (device == null) {
            finish();
            return;
        }
        // Hidden at first; loadPage shows it only while page 1 is loading.
        container_of_progress_bar.setVisibility(View.GONE);
        setTitle(R.string.title_door_lock_send_key_record_list);
        recycler_view.setLayoutManager(new LinearLayoutManager(current));
        // The true flag turns on automatic load-more, which calls onLoadMore on the adapter below.
        recycler_view.setAdapter(adapter = new KeyRecordAdapter(recycler_view, authList, true));
        setRightButtonImage(R.mipmap.ic_right_add);
        reload();
    }

    @Override
    protected void onRightButtonClick() {
        // 14 must match the case in onActivityResult that reloads after a key is sent.
        DoorLockSendKeyActivity.start(current, device, 14);
    }

    private void reload() {
        pageIndex = 1;
        loadPage();
    }

    /**
     * Overridden so that loading uses this screen's own progress container.
     */
    @Override
    public void showLoading() {
        container_of_progress_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        container_of_progress_bar.setVisibility(View.GONE);
    }

    private void loadMore() {
        loadPage();
    }

    private void loadPage() {
        // Only the first page shows the full-screen progress; later pages load without it.
        if (pageIndex == 1) {
            showLoading();
        }
        DeviceApi.getShareAuthAccounts(
                AppPreferences.getLoginUser().id, device.clientEquipmentId, pageIndex, pageSize,
                new BaseResponseCallback<BaseResultYLJT<List<DeviceAuthBean>>>(
                        DoorLockSendKeyRecordListActivity.this) {
                    @Override
                    public void onSuccess(BaseResultYLJT<List<DeviceAuthBean>> o) {
                        hideLoading();
                        // Clearing only on page 1 lets reload replace stale rows, while load-more
                        // appends.
                        if (pageIndex == 1) {
                            authList.clear();
                        }
                        authList.addAll(o.data);
                        // next load-more request fetches the following page
                        pageIndex++;
                        // A full page means more may exist. With pageSize 20, a reply of 20 items
                        // keeps load-more on and a reply of 7 turns it off. Exactly 20 items in
                        // total therefore costs one more request that returns none.
                        adapter.setLoadMoreState(o.data.size() == pageSize, false);
                    }

                    @Override
                    public void onFailure(String message) {
                        // pageIndex is left unchanged, so the next load-more asks for the same
                        // page again.
                        hideLoading();
                        adapter.stopLoading();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and the list is kept as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 14:
                    reload();
                    break;
                case 19:
                    // Request 19 comes from the details screen; the list reloads only when it
                    // reports a deletion and returns the bean.
                    boolean isDeleted = IntentExtras.getBoolean(data, "deleted", false);
                    DeviceAuthBean deletedBean = (DeviceAuthBean) getExtra(data, "bean");
                    if (isDeleted && deletedBean != null) {
                        reload();
                    }
                    break;
            }
        }
    }

    private class KeyRecordViewHolder extends ItemViewHolder<DeviceAuthBean> implements View.OnClickListener {

        TextView titleView, descView;
        HGNetworkImageView headView;

        public KeyRecordViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_send_key_record);
            titleView = (TextView) findView(R.id.tv_phone_or_email);
            descView = (TextView) findView(R.id.tv_desc);
            headView = (HGNetworkImageView) findView(R.id.iv_head);
            findView(R.id.container_of_item).setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            // Title reads as "phoneOrEmail(name)".
            titleView.setText(String.format("%s(%s)", data.getPhoneOrEmail(), data.name));
            headView.loadUrl(data.headImg);
            // Permanent keys show a label; limited keys show the effective time and the failure
            // time on two lines.
            if (data.isPermanetKey()) {
                descView.setText(R.string.door_lock_permanent_dynamic_password);
            } else {
                String timeText1 = dateFormat.format(data.getEffectiveTime());
                String timeText2 = dateFormat.format(data.getFailureTime());
                descView.setText(String.format("%s\n%s", timeText1, timeText2));
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.container_of_item) {
                // 19 must match the deletion case handled in onActivityResult.
                DoorLockSendKeyDetailsActivity.start(current, data, 19);
            }
        }
    }

    private class KeyRecordAdapter extends LoadMoreAdapter<DeviceAuthBean> {

        public KeyRecordAdapter(ViewGroup recyclerView, List<DeviceAuthBean> list, boolean isAutoLoadMore) {
            super(recyclerView, list, isAutoLoadMore);
        }

        @Override
        public ItemViewHolder<DeviceAuthBean> createDataViewHolder(
                ViewGroup parent, int viewType) {
            return new KeyRecordViewHolder(parent);
        }

        @Override
        public void onLoadMore() {
            loadMore();
        }
    }
}
