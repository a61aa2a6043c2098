/*
 * Lists the passwords sent for one door lock, fetched page by page from the server and shown in a
 * RecyclerView, and opens screens to send a new password or to view one. initViews reads the
 * device extra, builds the adapter over the shared records list and calls reload. loadPage
 * requests page pageIndex; on success it clears records if that was the first page, appends the
 * response and advances pageIndex. The adapter's onLoadMore drives later pages. A RESULT_OK from
 * the send screen (request 14) or the detail screen (request 19) restarts paging from page 1.
 */
package com.torvarix.smarthome.activity.doorlock;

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
import com.torvarix.smarthome.activity.ttdoorlock.TTDoorLockSendPasswordActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.config.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.adapter.LoadMoreAdapter;
import org.hg.library.util.NumberUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.util.ToastUtils;

public class DoorLockSendPasswordRecordActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.container_of_progress_bar)
    View container_of_progress_bar;

    private DeviceBean device;

    private RecordAdapter adapter;

    /**
     * Backing list handed to RecordAdapter when it is built; loadPage and the delete callback
     * change this same list in place and never replace it.
     */
    private List<DeviceAuthBean> records = new ArrayList<>();

    /**
     * Next page to request, starting at 1. Page 1 is special: it shows the full progress overlay,
     * and its success replaces the contents of records instead of appending to them.
     */
    private int pageIndex = 1;

    /**
     * Page length sent to the server, and also the test for whether more pages exist: a page of
     * exactly this many rows keeps load-more on.
     */
    private int pageSize = 20;

    /**
     * Formats each record's createTime, parsed as a millisecond timestamp, as date, hours and
     * minutes in the device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /**
     * Opens the screen for one device. The DeviceBean goes in the "bean" extra, which initViews
     * reads back and requires.
     */
    public static void start(Context context, DeviceBean device) {
        Intent it = new Intent(context, DoorLockSendPasswordRecordActivity.class);
        it.putExtra("bean", device);
        context.startActivity(it);
    }

    private void loadMore() {
        loadPage();
    }

    /**
     * Requests page pageIndex of the auth accounts for the logged-in user and this device.
     * pageIndex only advances on success, so after a failure the next load asks for the same page
     * again.
     */
    private void loadPage() {
        if (pageIndex == 1) {
            showLoading();
        }
        DeviceApi.getEquipmentAuthAccounts(AppPreferences.getLoginUser().id, device.clientEquipmentId, pageIndex, pageSize,
                new BaseResponseCallback<BaseResultYLJT<List<DeviceAuthBean>>>(this) {
                    @Override
                    public void onSuccess(BaseResultYLJT<List<DeviceAuthBean>> response) {
                        hideLoading();
                        // Records are cleared only when the first page arrives, so after a reload
                        // the old rows stay in the list until fresh data replaces them.
                        if (pageIndex == 1) {
                            records.clear();
                        }
                        pageIndex++;
                        records.addAll(response.data);
                        // A full page means more rows may follow. With pageSize 20, a response of
                        // 20 rows keeps load-more on and the next call asks for the following
                        // page; a response of 12 rows turns it off.
                        adapter.setLoadMoreState(response.data.size() == pageSize, false);
                    }

                    @Override
                    public void onFailure(String message) {
                        hideLoading();
                        // Ends the adapter's pending load-more without changing records or
                        // pageIndex.
                        adapter.stopLoading();
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * Restarts paging: with pageIndex back at 1, the next successful response clears records
     * before the first page is added.
     */
    private void reload() {
        pageIndex = 1;
        loadMore();
    }

    /**
     * Builds rows with RecordViewHolder and sends the adapter's load-more requests back to
     * loadMore, so all paging state stays in the activity.
     */
    private class RecordAdapter extends LoadMoreAdapter<DeviceAuthBean> {

        public RecordAdapter(ViewGroup parent, List<DeviceAuthBean> records, boolean autoLoadMoreWhileBind) {
            super(parent, records, autoLoadMoreWhileBind);
        }

        @Override
        public ItemViewHolder<DeviceAuthBean> createDataViewHolder(ViewGroup parent, int viewType) {
            return new RecordViewHolder(parent);
        }

        @Override
        public void onLoadMore() {
            loadMore();
        }
    }

    private class RecordViewHolder extends ItemViewHolder<DeviceAuthBean> implements View.OnClickListener {

        TextView tvPassword = (TextView) findView(R.id.tv_pwd);

        TextView tvDesc = (TextView) findView(R.id.tv_desc);

        TextView tvRemark = (TextView) findView(R.id.tv_remark);

        View btnDelete = findView(R.id.btn_delete);

        public RecordViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_send_password_record);

            // The delete button starts hidden; a tap anywhere on the row opens the detail screen.
            btnDelete.setVisibility(View.GONE);
            btnDelete.setOnClickListener(this);
            findView(R.id.container_of_item).setOnClickListener(this);
        }

        /**
         * Picks the largest unit that fits and uses integer division: 45 gives 45 minutes, 90
         * gives 1 hour and 3000 gives 2 days. Exactly 60 already counts as hours, and exactly 1440
         * as days.
         */
        private String formatDuration(int minutes) {
            if (minutes < 60) {
                return minutes + " " + ResUtils.getString(R.string.unit_minute);
            } else if (minutes < 1440) {
                return minutes / 60 + " " + ResUtils.getString(R.string.unit_hour);
            } else {
                return minutes / 1440 + " " + ResUtils.getString(R.string.unit_day);
            }
        }

        @Override
        protected void onBind() {
            tvPassword.setText(data.password);
            tvRemark.setText(data.name);
            String createTime = dateFormat.format(new Date(NumberUtils.parseLong(data.createTime, 0L)));
            String passwordType;
            // Type 4 is a one-time password, 3 a limited one, and any other value falls through to
            // the permanent label; 4 is also the value passed as parseInt's default.
            int type = NumberUtils.parseInt(data.type, 4);
            if (type == 4) {
                passwordType = ResUtils.getString(R.string.door_lock_once_dynamic_password);
            } else if (type == 3) {
                // For TT locks the limited password shows its validity window as two timestamps
                // down to the hour. Other locks show a length built from passwordMinutes by
                // formatDuration, so 120 becomes 2 hours.
                if (data.isTTDoorLock()) {
                    passwordType = ResUtils.getString(R.string.door_lock_limited_dynamic_password) + "\n"
                            + TimeUtils.formatDateWithPattern(data.getEffectiveTime(), "yyyy-MM-dd HH")
                            + " - " + TimeUtils.formatDateWithPattern(data.getFailureTime(), "yyyy-MM-dd HH");
                } else {
                    passwordType = ResUtils.getString(R.string.door_lock_limited_dynamic_password) + " ("
                            + formatDuration(NumberUtils.parseInt(data.passwordMinutes, 0)) + ")";
                }
            } else {
                passwordType = ResUtils.getString(R.string.door_lock_permanent_dynamic_password);
            }
            tvDesc.setText(String.format("%s  %s", createTime, passwordType));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_delete:
                    showLoading();
                    // The account id is captured and matched when the call returns instead of
                    // using the row position, because records may have been reloaded while the
                    // request ran. Only the first row with that id is removed.
                    final int accountId = data.clientEquipmentAccountId;
                    DeviceApi.deleteAuthAccountByType1(data.clientEquipmentAccountId, new BaseResponseCallback<BaseResultYLJT>(DoorLockSendPasswordRecordActivity.this) {
                        @Override
                        public void onSuccess(BaseResultYLJT response) {
                            hideLoading();
                            for (int i = 0; i < records.size(); i++) {
                                if (records.get(i).clientEquipmentAccountId == accountId) {
                                    records.remove(i);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            hideLoading();
                            ToastUtils.showLong(R.string.delete_failed, ":" + message);
                        }
                    });
                    break;

                case R.id.container_of_item:
                    // Request code 19 makes onActivityResult reload the list when the detail
                    // screen returns RESULT_OK.
                    DoorLockPasswordDetailActivity.start(current, device, data, 19);
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_door_lock_send_password_record;
    }

    @Override
    protected void initViews() {
        // Without the device extra the screen has nothing to query, so it closes. The return keeps
        // the remaining setup from using a null device.
        device = (DeviceBean) extraSerializable("bean");
        if (device == null) {
            finish();
            return;
        }
        // The overlay starts hidden; reload shows it again while the first page loads.
        container_of_progress_bar.setVisibility(View.GONE);
        setTitle(R.string.title_door_lock_send_password_record);
        recycler_view.setLayoutManager(new LinearLayoutManager(current));
        recycler_view.setAdapter(adapter = new RecordAdapter(recycler_view, records, true));
        setRightButtonImage(R.mipmap.ic_right_add);
        reload();
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // TT locks have their own send screen. Both screens are started with request code 14, so a
        // successful send reloads the list.
        if (device.isTTDoorLock()) {
            TTDoorLockSendPasswordActivity.start(current, device, 14);
        } else {
            DoorLockSendPasswordActivity.start(current, device, 14);
        }
    }

    @Override
    public void showLoading() {
        container_of_progress_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        container_of_progress_bar.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, and request codes other than 14 and 19, leave the list
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 14:
                reload();
                break;

            case 19:
                reload();
                break;
        }
    }
}
