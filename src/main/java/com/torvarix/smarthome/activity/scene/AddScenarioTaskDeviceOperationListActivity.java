/*
 * Lists the functions (data points) of one device and lets the user choose a value for each. The
 * choices accumulate in a single SceneTask, whose executor property maps a data point id string to
 * the chosen value. The screen opens either with a device id, for a new task, or with an existing
 * SceneTask and its index, for editing; in the editing case the task's entity id becomes the
 * device id. Tapping a row opens a bottom popup, which stores the choice and its display names in
 * the task and then redraws the list. The right button returns the task and its index.
 */
package com.torvarix.smarthome.activity.scene;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.dialog.ScenarioTaskDeviceOperationPopupWindow;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hg.device.HomeSdkFacade;
import org.hg.device.SceneTaskHelper;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.ToastUtils;

public class AddScenarioTaskDeviceOperationListActivity extends BaseActivity {

    /**
     * Edit entry: the task travels as the Serializable extra "bean" with its position "index". The
     * index is returned unchanged in the result.
     */
    public static void start(Activity activity, SceneTask sceneTask, int index, int requestCode) {
        Intent intent = new Intent(activity, AddScenarioTaskDeviceOperationListActivity.class);
        intent.putExtra("bean", sceneTask);
        intent.putExtra("index", index);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * New-task entry: no "index" extra is given, so index stays -1, and no task exists until the
     * first pick.
     */
    public static void startWithDeviceId(Activity activity, String deviceId, int requestCode) {
        Intent intent = new Intent(activity, AddScenarioTaskDeviceOperationListActivity.class);
        intent.putExtra("did", deviceId);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private int index;
    private OperationAdapter adapter;

    /**
     * Null until the first pick in the device-id entry. The next button does nothing while this is
     * null.
     */
    private SceneTask sceneTask;

    private String deviceId;
    private List<TaskListBean> taskList = new ArrayList<>();

    private void loadTaskList() {
        showLoading();

        HomeSdkFacade.getDeviceTaskList(deviceId, new ITuyaResultCallback<List<TaskListBean>>() {
            @Override
            public void onSuccess(List<TaskListBean> result) {
                hideLoading();

                // The list is replaced rather than appended to, so loading again does not
                // duplicate rows.
                taskList.clear();
                taskList.addAll(result);
                adapter.notifyDataSetChanged();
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
        return R.layout.activity_add_scenario_task_device_operation_list;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.select_function);
        setRightButtonText(R.string.next);

        deviceId = extraString("did", null);
        sceneTask = (SceneTask) extraSerializable("bean");
        index = extraInt("index", -1);

        // With neither extra there is no device to load, so the screen closes before any views are
        // set up.
        if (TextUtils.isEmpty(deviceId) && sceneTask == null) {
            finish();
            return;
        }

        // An existing task's entity id takes precedence over any "did" extra.
        if (sceneTask != null) {
            deviceId = sceneTask.getEntityId();
        }

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OperationAdapter(taskList);
        recycler_view.setAdapter(adapter);

        loadTaskList();
    }

    /*-------------------------------------------------button click-------------------------------------------------*/

    @Override
    protected void onRightButtonClick() {
        // Nothing has been picked yet in the device-id entry, so there is no task to return and
        // the screen stays open.
        if(sceneTask == null) {
            return;
        }

        Intent data = new Intent();

        data.putExtra("bean", sceneTask);
        data.putExtra("index", index);

        setResult(RESULT_OK, data);
        finish();
    }

    private class OperationViewHolder extends ItemViewHolder<TaskListBean> implements View.OnClickListener {

        /*---------------------------------------------------all views---------------------------------------------------*/

        View container = findView(R.id.container_of_item);
        TextView deviceNameView = findView(R.id.tv_device_name);
        TextView actionNameView = findView(R.id.tv_action_name);
        View dividerView = findView(R.id.divider_bottom);

        public OperationViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_add_scenario_task_device_operation_list);

            container.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            deviceNameView.setText(data.getName());
            // The last row hides its bottom divider.
            dividerView.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);

            String actionName = null;

            // Finds this row's current value by matching its dp id, as a string, against the
            // executor property keys. It then looks that value up in the row's tasks map to get a
            // display name. For example, with executor property {"1": true} and a row whose dp id
            // is 1, the label shows the name that tasks maps true to. A value missing from the map
            // leaves the label blank.
            if (sceneTask != null && sceneTask.getExecutorProperty() != null) {
                Map<String, Object> PP = sceneTask.getExecutorProperty();
                Object code = null;

                for (String key : PP.keySet()) {
                    if (key.equals(String.valueOf(data.getDpId()))) {
                        code = PP.get(key);
                    }
                }

                if (code != null) {
                    Map<?, ?> tasks = data.getTasks();
                    for (Object key : tasks.keySet()) {
                        if (code.equals(key)) {
                            actionName = (String) tasks.get(key);
                        }
                    }
                }
            }

            // Always sets a value, empty text when nothing matched, so a reused row never keeps a
            // label from another row.
            actionNameView.setText(actionName == null ? "" : actionName);
        }

        /*-----------------------------------------------------click-----------------------------------------------------*/

        @Override
        public void onClick(View v) {
            // The current choice is handed to the popup, and is null when this dp has no pick yet.
            Object value = null;

            if (sceneTask != null && sceneTask.getExecutorProperty() != null) {
                value = sceneTask.getExecutorProperty().get(String.valueOf(data.getDpId()));
            }

            // Copied into locals so the popup callback uses this row's dp id and name even if the
            // holder is rebound before the user picks.
            long dpId = data.getDpId();
            String taskName = data.getName();

            new ScenarioTaskDeviceOperationPopupWindow(current, data, value, new ScenarioTaskDeviceOperationPopupWindow.TaskSelectListener() {
                @Override
                public void onTaskSelected(Object item, String actionName) {
                    // If a task exists, this dp's value is added or overwritten in its map, and
                    // the map is created if missing. If no task exists (first pick in the
                    // device-id entry), a new dp task for deviceId is built holding this single
                    // value.
                    if (sceneTask != null) {
                        if (sceneTask.getExecutorProperty() == null) {
                            sceneTask.setExecutorProperty(new HashMap<String, Object>());
                        }

                        sceneTask.getExecutorProperty().put(String.valueOf(dpId), item);
                    } else {
                        HashMap<String, Object> executorProperty = new HashMap<>();

                        executorProperty.put(String.valueOf(dpId), item);
                        sceneTask = SceneTaskHelper.createDpTask(deviceId, executorProperty);
                    }

                    /*------------------------------------更新显示------------------------------------*/

                    Map<String, List<String>> actionDisplayNew = sceneTask.getActionDisplayNew();
                    // actionDisplayNew maps a dp id string to a pair, [function name, chosen
                    // action name]; for example "1" maps to [taskName, actionName].
                    if (actionDisplayNew == null) {
                        sceneTask.setActionDisplayNew(actionDisplayNew = new HashMap<>());
                    }

                    List<String> taskNames = new ArrayList<>();
                    taskNames.add(taskName);
                    taskNames.add(actionName);

                    // A later pick for the same dp replaces its earlier display pair.
                    actionDisplayNew.put(String.valueOf(dpId), taskNames);
                    sceneTask.setActionDisplayNew(actionDisplayNew);

                    /*------------------------------------更新界面------------------------------------*/

                    adapter.notifyDataSetChanged();
                }
            }).showAtBottom();
        }
    }

    private class OperationAdapter extends BaseHeaderFooterAdapter<TaskListBean> {

        public OperationAdapter(List<TaskListBean> datas) {
            super(datas);
        }

        @Override
        public ItemViewHolder<TaskListBean> createDataViewHolder(ViewGroup parent, int viewType) {
            return new OperationViewHolder(parent);
        }
    }


}
