/*
 * Shows the devices the home SDK offers for scene conditions in a list, and lets the user pick one
 * to build a condition on. initViews connects the RecyclerView to an adapter over the devices
 * list. loadDevices then fetches the devices asynchronously and fills that same list. Tapping a
 * row opens the operation list screen for that device with request code 25. Any RESULT_OK that
 * comes back is passed straight to this screen's caller, and this screen closes.
 */
package com.torvarix.smarthome.activity.scene;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import org.hg.device.HomeSdkFacade;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGNetworkImageView;

public class AddScenarioConditionDeviceActivity extends com.torvarix.smarthome.activity.BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.empty_data_view)
    View empty_data_view;

    /**
     * The adapter holds this same list, so filling it and notifying the adapter is enough to show
     * new rows.
     */
    private List<DeviceBean> devices = new ArrayList<>();
    private DeviceAdapter adapter;

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddScenarioConditionDeviceActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_scenario_condition_device;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.all_devices);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter = new DeviceAdapter(devices));

        // Hidden until a load finishes with no devices. After a failed load it stays hidden and
        // only a toast shows.
        empty_data_view.setVisibility(View.GONE);

        loadDevices();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as the user backing out, keeps this list open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // The data intent is forwarded unchanged whatever the request code, so the caller receives
        // exactly what the opened screen produced.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void loadDevices() {
        showLoading();

        // This loads the device list. The loading indicator stays up until one
        // of the callbacks hides it.
        HomeSdkFacade.getConditionDevList(new ITuyaResultCallback<List<DeviceBean>>() {
            // Not part of the callback interface; it runs only through onSuccess below.
            public void onDevicesLoaded(List<DeviceBean> devices) {
                hideLoading();

                // Appends to the list the adapter holds. The list is filled only here, and
                // loadDevices runs once from initViews.
                AddScenarioConditionDeviceActivity.this.devices.addAll(devices);
                adapter.notifyDataSetChanged();

                // Checks the accumulated list rather than the argument; with the single load the
                // two hold the same devices.
                if (AddScenarioConditionDeviceActivity.this.devices.size() == 0) {
                    empty_data_view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                hideLoading();
                ToastUtils.show(errorMessage);
            }

            @Override
            public void onSuccess(List<DeviceBean> result) {
                onDevicesLoaded(result);
            }
        });
    }

    private class DeviceAdapter extends BaseHeaderFooterAdapter<DeviceBean> {

        public DeviceAdapter(List<DeviceBean> items) {
            super(items);
        }

        @Override
        public ItemViewHolder<DeviceBean> createDataViewHolder(ViewGroup parent, int viewType) {
            return new DeviceViewHolder(parent);
        }

    }

    private class DeviceViewHolder extends ItemViewHolder<DeviceBean> implements View.OnClickListener {

        View container;
        HGNetworkImageView icon;
        TextView nameText;

        public DeviceViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_add_scenario_task_device);
            container = findView(R.id.container_of_item);
            icon = (HGNetworkImageView) findView(R.id.iv_icon);
            nameText = (TextView) findView(R.id.tv_name);
            container.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            icon.loadUrl(data.getIconUrl());
            nameText.setText(data.getName());
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.container_of_item:
                    // 25 is the request code. An OK result from that screen reaches
                    // onActivityResult above, which closes this screen as well.
                    AddScenarioConditionDeviceOperationListActivity.start(current, data, 25);
                    break;
            }
        }
    }

}
