/*
 * Shows the condition functions one device offers and passes the chosen one back to the caller.
 * start sends the DeviceBean as a JSON string in the "bean" extra, and initViews parses it back.
 * initViews then binds an adapter over the shared taskList and asks HomeSdkFacade for the device's
 * condition list; the success callback refills that same list and notifies the adapter. Tapping a
 * row opens the item screen with request code 24. Any OK result from that screen becomes this
 * activity's result, so the selection travels back two levels.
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
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import org.hg.device.HomeSdkFacade;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.JsonUtils;
import org.hg.library.util.ToastUtils;

/**
 * 功能列表 — 显示该设备可用的所有监听指令
 */
public class AddScenarioConditionDeviceOperationListActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * The adapter holds this same list object, so it must be changed in place with clear and
     * addAll. If it were reassigned, the adapter would keep showing the old list.
     */
    private List<TaskListBean> taskList = new ArrayList<>();
    private DeviceOperationAdapter adapter;
    /**
     * Restored from the launch intent; the load call and every row click read getDevId from it.
     */
    private DeviceBean device;

    /**
     * The device travels as a JSON string, not as a Parcelable or Serializable extra, so the
     * reader must use JsonUtils.fromJson with the same class.
     */
    public static void start(Activity context, DeviceBean device, int request_code) {
        Intent intent = new Intent(context, AddScenarioConditionDeviceOperationListActivity.class);
        intent.putExtra("bean", JsonUtils.toJson(device));
        context.startActivityForResult(intent, request_code);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_scenario_condition_device_operation_list;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.select_function);

        // If no device can be restored, the screen closes at once and loadTaskList never runs, so
        // later code uses device without null checks.
        device = JsonUtils.fromJson(extraString("bean", null), DeviceBean.class);
        if (device == null) {
            finish();
            return;
        }

        // 初始化列表
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created before loading, so it starts empty and is filled later by the
        // callback.
        recycler_view.setAdapter(adapter = new DeviceOperationAdapter(taskList));

        loadTaskList();
    }

    private void loadTaskList() {
        // The loading indicator stays up until one of the two callbacks runs; both of them call
        // hideLoading.
        showLoading();
        HomeSdkFacade.getDeviceConditionList(device.getDevId(), new ITuyaResultCallback<List<TaskListBean>>() {
            @Override
            public void onSuccess(List<TaskListBean> beans) {
                hideLoading();
                taskList.clear();
                // Clearing first replaces the old contents, so a second load does not duplicate
                // rows.
                taskList.addAll(beans);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String s, String text) {
                hideLoading();
                // On failure the list keeps what it held before, which is empty on the first load,
                // and only the SDK's text is shown.
                ToastUtils.show(text);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child result is ignored so the user stays on this list. An OK result's data
        // is passed up unchanged and this screen closes.
        if (resultCode != RESULT_OK) return;

        setResult(RESULT_OK, data);
        finish();
    }

    private class DeviceOperationAdapter extends BaseHeaderFooterAdapter<TaskListBean> {
        public DeviceOperationAdapter(List<TaskListBean> beans) {
            super(beans);
        }

        @Override
        public ItemViewHolder<TaskListBean> createDataViewHolder(ViewGroup parent, int viewType) {
            return new DeviceOperationViewHolder(parent);
        }
    }

    /**
     * Field initializers run after the super(...) call in the constructor, so the item layout is
     * already inflated when findView looks these views up.
     */
    private class DeviceOperationViewHolder extends ItemViewHolder<TaskListBean> implements View.OnClickListener {
        View containerView = findView(R.id.container_of_item);
        TextView deviceNameView = (TextView) findView(R.id.tv_device_name);
        TextView actionNameView = (TextView) findView(R.id.tv_action_name);
        View dividerView = findView(R.id.divider_bottom);

        public DeviceOperationViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_add_scenario_task_device_operation_list);
            containerView.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            deviceNameView.setText(data.getName());
            // The action label is cleared on every bind, so a recycled holder never shows stale
            // text.
            actionNameView.setText("");
            // Only the last row hides its bottom divider.
            dividerView.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            // Passes the device id and the tapped TaskListBean; the result for request code 24
            // comes back through onActivityResult above.
            AddScenarioConditionDeviceOperationItemActivity.startWithBean(current, device.getDevId(), data, 24);
        }
    }

}
