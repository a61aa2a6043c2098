/*
 * Lists the user's own door locks followed by the locks shared with them, and opens the
 * unlock-record screen for whichever row is tapped. newInstance wraps each device and each shared
 * authorization in a RecordItem, owned devices first. initViews hands that list to a RecyclerView
 * adapter. Its view holder shows a name and, for shared locks, a validity description.
 */
package com.torvarix.smarthome.fragment.doorlock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.doorlock.DoorLockUnlockRecordListActivity;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.DeviceListBean;
import com.torvarix.smarthome.fragment.BaseTitleFragment;

import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.view.HGNetworkImageView;

public class DoorLockListForUnLockRecordFragment extends BaseTitleFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private List<RecordItem> records = new ArrayList<>();
    /**
     * One formatter serves every row instead of a new one per bind.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public static DoorLockListForUnLockRecordFragment newInstance(DeviceListBean devices, List<DeviceAuthBean> sharedDevices) {
        DoorLockListForUnLockRecordFragment fragment = new DoorLockListForUnLockRecordFragment();
        // A null devices value, a null equipmentList or a null sharedDevices list adds no rows, so
        // the list can end up empty.
        if (devices != null && devices.equipmentList != null) {
            for (DeviceBean device : devices.equipmentList) {
                fragment.records.add(new RecordItem(device));
            }
        }

        if (sharedDevices != null) {
            for (DeviceAuthBean authBean : sharedDevices) {
                fragment.records.add(new RecordItem(authBean));
            }
        }
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_door_lock_list_for_unlock_record;
    }

    @Override
    protected void initViews() {
        recycler_view.setLayoutManager(new LinearLayoutManager(activity));
        recycler_view.setAdapter(new UnlockRecordAdapter(records));
    }

    private class UnlockRecordAdapter extends BaseHeaderFooterAdapter<RecordItem> {
        public UnlockRecordAdapter(List<RecordItem> datas) {
            super(datas);
        }

        @Override
        public ItemViewHolder<RecordItem> createDataViewHolder(ViewGroup parent, int viewType) {
            return new UnlockRecordViewHolder(parent);
        }
    }

    private class UnlockRecordViewHolder extends ItemViewHolder<RecordItem>
            implements View.OnClickListener {
        /**
         * Java runs these initializers right after the super(...) call in the constructor and
         * before the click listener is set.
         */
        TextView nameView = (TextView) findView(R.id.tv_name);
        TextView descView = (TextView) findView(R.id.tv_desc);
        HGNetworkImageView iconView = (HGNetworkImageView) findView(R.id.iv_icon);

        public UnlockRecordViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_door_lock_list_for_unlock_record);
            findView(R.id.container_of_item).setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            // Owned devices show only their note. Shared ones show a description line, which has
            // to be made visible again because holders are recycled from owned rows.
            if (data.device != null) {
                nameView.setText(String.format("%s", data.device.equipmentNote));
                descView.setVisibility(View.GONE);
            } else if (data.authBean != null) {
                nameView.setText(String.format("%s", data.authBean.equipmentNote));
                descView.setVisibility(View.VISIBLE);
                if (data.authBean.isPermanetKey()) {
                    descView.setText(R.string.door_lock_permanent_dynamic_password);
                } else {
                    // A time-limited share shows its start and end, each formatted as date and
                    // minutes and joined by a hyphen; a permanent key shows a fixed string
                    // instead.
                    String from = DoorLockListForUnLockRecordFragment.this.dateFormat.format(data.authBean.getEffectiveTime());
                    String to = DoorLockListForUnLockRecordFragment.this.dateFormat.format(data.authBean.getFailureTime());
                    descView.setText(String.format("%s-%s", from, to));
                }
            } else {
                // Each constructor fills only one bean; if that bean was null, both are null and
                // binding throws.
                throw new InvalidParameterException();
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.container_of_item:
                    // The start overload is chosen by which bean the row holds, with device taking
                    // precedence, the same order as onBind.
                    if (data.device != null) {
                        DoorLockUnlockRecordListActivity.start(DoorLockListForUnLockRecordFragment.this.activity, data.device);
                    } else {
                        DoorLockUnlockRecordListActivity.start(DoorLockListForUnLockRecordFragment.this.activity, data.authBean);
                    }
                    break;
            }
        }
    }

    // Wraps either an owned device or a shared (authorized) device.
    private static class RecordItem {
        /**
         * Each constructor sets only one of these fields; the other stays null.
         */
        private DeviceBean device;
        private DeviceAuthBean authBean;

        public RecordItem(DeviceAuthBean bean) {
            this.authBean = bean;
        }

        public RecordItem(DeviceBean bean) {
            this.device = bean;
        }
    }
}
