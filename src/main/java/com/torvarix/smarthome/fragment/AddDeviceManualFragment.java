/*
 * Fetches the list of device types from the server, shows them as a two-column grid, and opens the
 * add-device screen for whichever type the user taps. newInstance stores the room id in the
 * fragment arguments, and initViews reads it back and hands the deviceTypes list to a new
 * DeviceTypeAdapter. The fragment keeps that same list, so onFirstVisible appends the server
 * result to it and calls notifyDataSetChanged to redraw the grid. Each row's click passes its
 * DeviceTypeBean and the room id on to AddDeviceActivity2.
 */
package com.torvarix.smarthome.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.AddDeviceActivity2;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceTypeBean;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.IntentExtras;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGNetworkImageView;

public class AddDeviceManualFragment extends BaseTitleFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    /**
     * Shared with the adapter; it is empty, and the grid blank, until the request in
     * onFirstVisible succeeds.
     */
    private List<DeviceTypeBean> deviceTypes = new ArrayList<>();
    private DeviceTypeAdapter adapter;
    /**
     * Room the new device is added to; -1 when the arguments carry no "roomId".
     */
    private long roomId;

    public AddDeviceManualFragment() {
    }

    /**
     * Puts the room id in the arguments instead of a field, so the value is kept when Android
     * recreates the fragment from its arguments.
     */
    public static AddDeviceManualFragment newInstance(long roomId) {
        AddDeviceManualFragment fragment = new AddDeviceManualFragment();
        Bundle args = new Bundle();
        args.putLong("roomId", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_device_manual;
    }

    @Override
    protected void initViews() {
        Bundle args = this.getArguments();
        // Reads back the value stored by newInstance under the same "roomId" key, with -1 as the
        // fallback passed in.
        roomId = IntentExtras.getLong(args, "roomId", -1L);
        recycler_view.setLayoutManager(new GridLayoutManager(activity, 2));
        // The adapter is kept in a field so the request callback can notify it once the list has
        // been filled.
        recycler_view.setAdapter(adapter = new DeviceTypeAdapter(deviceTypes));
    }

    @Override
    protected void onFirstVisible() {
        // Both callbacks hide the loading indicator, so it is cleared whether the request succeeds
        // or fails.
        showLoading();
        DeviceApi.getEquipmentTypeListType1(new BaseResponseCallback<BaseResultYLJT<List<DeviceTypeBean>>>(this) {
            @Override
            public void onSuccess(BaseResultYLJT<List<DeviceTypeBean>> result) {
                // New entries are appended to the existing list rather than replacing it.
                deviceTypes.addAll(result.data);
                adapter.notifyDataSetChanged();
                hideLoading();
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                // Prefixes the server message with the localized load_failed text, e.g.
                // "<load_failed> : timeout".
                ToastUtils.show(ResUtils.getString(R.string.load_failed) + " : " + message);
            }
        });
    }

    /**
     * 设备类型item ViewHolder
     */
    private class DeviceTypeHolder extends ItemViewHolder<DeviceTypeBean> implements View.OnClickListener {
        /**
         * Field initializers run after the super constructor has been given the item layout, so
         * findView looks inside this row's view.
         */
        HGNetworkImageView icon = (HGNetworkImageView) findView(R.id.iv_device_type);
        TextView typeName = (TextView) findView(R.id.tv_device_type);

        public DeviceTypeHolder(ViewGroup parent) {
            super(parent, R.layout.item_add_device_manual);
            // Only the row container listens; onClick checks the id before acting.
            findView(R.id.container_of_add_device_manual_item).setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            icon.loadUrl(data.iconUrl);
            typeName.setText(data.equipmentTypeName);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.container_of_add_device_manual_item) {
                // Passes the tapped type, the room id and the constant 14 on to the add-device
                // screen.
                AddDeviceActivity2.startWithType(activity, data, roomId, 14);
            }
        }
    }

    /**
     * 设备类型 recyclerView adapter
     */
    private class DeviceTypeAdapter extends BaseHeaderFooterAdapter<DeviceTypeBean> {
        public DeviceTypeAdapter(List<DeviceTypeBean> datas) {
            super(datas);
        }

        @Override
        public ItemViewHolder<DeviceTypeBean> createDataViewHolder(ViewGroup parent, int viewType) {
            // Every data row uses the same holder; viewType is not consulted.
            return new DeviceTypeHolder(parent);
        }
    }
}
