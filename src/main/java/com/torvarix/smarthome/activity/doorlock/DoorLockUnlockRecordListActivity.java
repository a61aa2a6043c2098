/*
 * Lists a door lock's unlock records for one chosen day, twenty per page. The launcher passes
 * either a DeviceBean or a DeviceAuthBean under the "bean" extra, and initViews keeps whichever
 * arrived. It sets the calendar to today's midnight and starts the first load. loadRecords queries
 * the API with a one-day window, and its callback refills or extends unlockRecords, which the
 * adapter displays and extends by calling back into loadMore. Picking a new day resets the page
 * and reloads; the bean type decides both the API call and how each row's name is built.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.UnlockRecordBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.dialog.DatePickerBottomWheelViewDialog;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.adapter.LoadMoreAdapter;
import org.hg.library.util.NumberUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.util.ToastUtils;

public class DoorLockUnlockRecordListActivity extends BaseActivity {

    /**
     * Both start overloads use the same "bean" key, so initViews tells them apart only by the
     * extra's runtime type.
     */
    public static void start(Context context, DeviceAuthBean bean) {

        Intent intent = new Intent(context, DoorLockUnlockRecordListActivity.class);

        intent.putExtra("bean", bean);

        context.startActivity(intent);

    }

    public static void start(Context context, DeviceBean bean) {

        Intent intent = new Intent(context, DoorLockUnlockRecordListActivity.class);

        intent.putExtra("bean", bean);

        context.startActivity(intent);

    }

    @BindView(R.id.tv_date)

    TextView tv_date;

    @BindView(R.id.recycler_view)

    RecyclerView recycler_view;

    private UnlockRecordAdapter adapter;

    private Calendar calendar;

    private DeviceBean device;

    private DeviceAuthBean deviceAuth;

    /**
     * The adapter renders this same list, and the callback clears and appends to it in place.
     */
    private List<UnlockRecordBean> unlockRecords = new ArrayList<>();

    /**
     * pageIndex is the next page to request, starting at 1; pageSize 20 also decides whether more
     * pages remain.
     */
    private int pageIndex = 1, pageSize = 20;

    private SimpleDateFormat defaultDateFormat = new SimpleDateFormat();

    /**
     * Formats each row's createTime in the default locale and time zone.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    @Override

    protected int getLayoutId() {

        return R.layout.activity_door_lock_unlock_record_list;

    }

    @Override

    protected void initViews() {

        Serializable bean = getExtra("bean");

        if (bean instanceof DeviceBean) {

            device = (DeviceBean) bean;

        } else if (bean instanceof DeviceAuthBean) {

            deviceAuth = (DeviceAuthBean) bean;

        }

        // With neither bean type present there is nothing to query, so the screen closes before
        // any view setup.
        if (device == null && deviceAuth == null) {

            finish();

            return;

        }

        // Truncated to midnight so getTimeInMillis marks the start of the selected day; both the
        // query window and the stale-response check rely on this value.
        calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 0);

        calendar.set(Calendar.MINUTE, 0);

        calendar.set(Calendar.SECOND, 0);

        calendar.set(Calendar.MILLISECOND, 0);

        setTitle(R.string.title_door_lock_unlock_record_list);

        recycler_view.setLayoutManager(new LinearLayoutManager(current));

        recycler_view.setAdapter(adapter = new UnlockRecordAdapter(recycler_view, unlockRecords, true));

        reload();

        showDate();

    }

    private void showDate() {

        tv_date.setText(TimeUtils.formatDate(calendar.getTime()));

    }

    @OnClick({R.id.container_months})

    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.container_months:

                new DatePickerBottomWheelViewDialog(current, calendar, false, null, Calendar.getInstance(), new DatePickerBottomWheelViewDialog.DateSelectListener() {

                    @Override

                    public void onDateSelected(int year, int month, int day) {

                        calendar.set(Calendar.YEAR, year);

                        // The dialog reports months as 1-12 while Calendar counts from 0, so
                        // picking month 3 sets Calendar.MARCH (2).
                        calendar.set(Calendar.MONTH, month - 1);

                        calendar.set(Calendar.DAY_OF_MONTH, day);

                        // The time is cleared again so the new day's start keeps the midnight form
                        // set in initViews.
                        calendar.set(Calendar.HOUR_OF_DAY, 0);

                        calendar.set(Calendar.MINUTE, 0);

                        calendar.set(Calendar.SECOND, 0);

                        calendar.set(Calendar.MILLISECOND, 0);

                        showDate();

                        // reload resets pageIndex to 1, so the new day's records replace the old
                        // list instead of being appended.
                        reload();

                    }

                }).showAtBottom();

                break;

        }

    }

    private void reload() {

        pageIndex = 1;

        loadRecords();

    }

    private void loadMore() {

        loadRecords();

    }

    private void loadRecords() {

        // Only the first page shows the loading indicator; later pages come from the adapter's
        // load-more trigger.
        if (pageIndex == 1) showLoading();

        // The window ends 24 * 3600 * 1000 = 86,400,000 ms after the day's midnight start.
        long start = calendar.getTimeInMillis(), end = start + 24 * 3600 * 1000;

        // Captured so the callback can compare the page it requested with the current pageIndex.
        final int requestPage = pageIndex;

        BaseResponseCallback<BaseResultYLJT<List<UnlockRecordBean>>> callback = new BaseResponseCallback<BaseResultYLJT<List<UnlockRecordBean>>>(this) {

            @Override

            public void onSuccess(BaseResultYLJT<List<UnlockRecordBean>> result) {

                // A response for another day or an earlier page state is outdated and is dropped.
                if (start != calendar.getTimeInMillis() || requestPage != pageIndex) return;

                hideLoading();

                // A first-page response replaces the list and later pages append. pageIndex
                // advances only here, after success, so after a failure the next loadMore asks for
                // the same page again.
                if (pageIndex == 1) unlockRecords.clear();

                pageIndex++;

                unlockRecords.addAll(result.data);

                // A full page of 20 records leaves load-more enabled. A short page such as 7
                // records, or an empty day with 0, ends paging.
                adapter.setLoadMoreState(result.data.size() == pageSize, false);

            }

            @Override

            public void onFailure(String msg) {

                hideLoading();

                // Ends the adapter's loading state; pageIndex keeps its value.
                adapter.stopLoading();

                ToastUtils.show(msg);

            }

        };

        // A DeviceBean queries by the lock's clientEquipmentId and a DeviceAuthBean by
        // clientEquipmentAccountId; both pass the logged-in user's id. initViews closes the screen
        // when neither is set, so the throw is reached only if that check is bypassed.
        if (device != null) {

            DeviceApi.getUnlockRecordList(AppPreferences.getLoginUser().id, device.clientEquipmentId, start, end, pageIndex, pageSize, callback);

        } else if (deviceAuth != null) {

            DeviceApi.getUnlockRecordListByAccount(AppPreferences.getLoginUser().id, deviceAuth.clientEquipmentAccountId, start, end, pageIndex, pageSize, callback);

        } else throw new InvalidParameterException();

    }

    private class UnlockRecordAdapter extends LoadMoreAdapter<UnlockRecordBean> {

        public UnlockRecordAdapter(ViewGroup parent, List<UnlockRecordBean> data, boolean autoLoadMore) {

            super(parent, data, autoLoadMore);

        }

        @Override

        public ItemViewHolder<UnlockRecordBean> createDataViewHolder(ViewGroup parent, int viewType) {

            return new UnlockRecordViewHolder(parent);

        }

        @Override

        public void onLoadMore() {

            // Unlike reload, this keeps pageIndex and fetches the page after the last one
            // received.
            loadMore();

        }

    }

    private class UnlockRecordViewHolder extends ItemViewHolder<UnlockRecordBean> {

        TextView tvName = (TextView) findView(R.id.tv_name);

        TextView tvPwd = (TextView) findView(R.id.tv_pwd);

        TextView tvDesc = (TextView) findView(R.id.tv_desc);

        TextView tvRemark = (TextView) findView(R.id.tv_remark);

        public UnlockRecordViewHolder(ViewGroup parent) {

            super(parent, R.layout.item_door_lock_unlock_record);

            // Set once in the constructor because the remark is the same for every row; onBind
            // never changes it.
            tvRemark.setText(R.string.unlock_by_app);

        }

        @Override

        protected void onBind() {

            String name, phone;

            // With a DeviceBean, a record whose roleType is "1" shows the logged-in user's contact
            // and nickname, and any other role shows the record's own. With a DeviceAuthBean the
            // contact comes from the record and the name from the logged-in user.
            if (device != null) {

                if (!"1".equals(data.roleType)) {

                    phone = data.getEmailOrPhone();

                    name = data.name;

                } else {

                    phone = AppPreferences.getLoginUser().getEmailOrPhone();

                    name = AppPreferences.getLoginUser().nickname;

                }

            } else if (deviceAuth != null) {

                phone = data.getEmailOrPhone();

                name = AppPreferences.getLoginUser().nickname;

            } else throw new InvalidParameterException();

            // When both are present the row shows "phone(name)". Otherwise the parts are
            // concatenated with null treated as empty, so a phone with no name shows just the
            // phone.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {

                tvName.setText(String.format("%s%s", phone == null ? "" : phone, name == null ? "" : name));

            } else {

                tvName.setText(String.format("%s(%s)", phone, name));

            }

            // createTime is parsed as epoch milliseconds; an unparsable value falls back to 0 and
            // shows the epoch instant in local time.
            tvDesc.setText(dateTimeFormat.format(NumberUtils.parseLong(data.createTime, 0L)));

        }

    }

}
