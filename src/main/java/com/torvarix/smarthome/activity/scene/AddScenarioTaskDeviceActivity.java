/*
 * Lists the devices that can take scene tasks and lets the user pick one to configure an operation
 * for it. The list is fetched once from initViews through HomeSdkFacade.getTaskDevList. The
 * callback fills the devices list and then refreshes the adapter built from it. Tapping a row
 * opens the operation list screen for that device with request code 25. When that screen returns
 * RESULT_OK, its intent is handed unchanged to this screen's caller and this screen closes.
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
import com.torvarix.smarthome.activity.BaseActivity;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import org.hg.device.HomeSdkFacade;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGNetworkImageView;

public class AddScenarioTaskDeviceActivity extends BaseActivity {

    /**
     * On success the caller receives the operation list screen's result intent as is, carrying
     * "bean" and "index".
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddScenarioTaskDeviceActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.empty_data_view)
    View empty_data_view;

    private DeviceAdapter adapter;

    /**
     * Filled only by the fetch callback, which then calls notifyDataSetChanged on the adapter that
     * was built from this list.
     */
    private List<DeviceBean> devices = new ArrayList<>();

    private void loadDevices() {
        showLoading();

        HomeSdkFacade.getTaskDevList(new ITuyaResultCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> result) {
                hideLoading();

                // Results are appended without clearing first. The only call to loadDevices is the
                // one in initViews.
                devices.addAll(result);
                adapter.notifyDataSetChanged();

                // This is the only place the empty view is made visible. initViews hides it before
                // the fetch, so a failed fetch leaves it hidden and shows only the toast.
                if (devices.size() == 0) {
                    empty_data_view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                hideLoading();
                ToastUtils.show(errorMessage);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_scenario_task_device;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.all_devices);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter has to exist before loadDevices runs, because the success callback calls
        // notifyDataSetChanged on it.
        recycler_view.setAdapter(adapter = new DeviceAdapter(devices));
        empty_data_view.setVisibility(View.GONE);

        loadDevices();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves this list open, so the user can pick another device.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Passes the child's intent, which holds the built task, back to whoever started this
        // screen.
        setResult(RESULT_OK, data);
        finish();
    }

    private class DeviceViewHolder extends ItemViewHolder<DeviceBean> implements View.OnClickListener {

        /*---------------------------------------------all views---------------------------------------------*/

        View container = findView(R.id.container_of_item);
        HGNetworkImageView icon = findView(R.id.iv_icon);
        TextView name = findView(R.id.tv_name);

        /*--------------------------------------------------init---------------------------------------------*/

        public DeviceViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_add_scenario_task_device);

            container.setOnClickListener(this);
        }

        /*---------------------------------------------view binding---------------------------------------------*/

        @Override
        protected void onBind() {
            icon.loadUrl(data.getIconUrl());
            name.setText(data.getName());
        }

        /*--------------------------------------------------click---------------------------------------------*/

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.container_of_item:
                    // onActivityResult never checks the request code, so any RESULT_OK coming back
                    // from this launch closes the device list.
                    AddScenarioTaskDeviceOperationListActivity.startWithDeviceId(current, data.getDevId(), 25);
                    break;
            }
        }

    }

    private class DeviceAdapter extends BaseHeaderFooterAdapter<DeviceBean> {

        public DeviceAdapter(List<DeviceBean> datas) {
            super(datas);
        }

        @Override
        public ItemViewHolder<DeviceBean> createDataViewHolder(ViewGroup parent, int viewType) {
            return new DeviceViewHolder(parent);
        }
    }

}
