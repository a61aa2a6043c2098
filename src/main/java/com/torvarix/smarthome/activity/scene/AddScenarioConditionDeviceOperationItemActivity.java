/*
 * Edits one device data point as a scene condition and returns the condition to the caller. It
 * opens either with an existing condition and its position (start) or with a task bean for a new
 * condition (startWithBean). initViews resolves the device, and showTaskOptions builds rows from
 * the task type; when editing, the task is loaded first. Bool and enum rows return the result when
 * tapped. A value task shows one seek-bar row with comparison buttons and returns the result
 * through onSaveChanges. Every handler writes into the shared condition field.
 */
package com.torvarix.smarthome.activity.scene;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.app.AppInitializer;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.hg.device.HomeSdkFacade;
import org.hg.device.SceneConditionHelper;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGRoundRectBgTextView;

/**
 * 根据条件数据显示
 * <p>
 * 创建条件：传入数据有 id, bean
 * 编辑条件：传入数据有 id, condition, index
 */
public class AddScenarioConditionDeviceOperationItemActivity extends com.torvarix.smarthome.activity.BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * Rows for the adapter: one per choice for bool and enum tasks, or a single row for value
     * tasks.
     */
    private List<OptionItem> options = new ArrayList<>();
    /**
     * Parallel lists for value tasks: labels.get(i) is the text for values.get(i). The single
     * value row holds these same list objects.
     */
    private List<Object> values = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    private OptionAdapter adapter;
    private DeviceBean device;
    private TaskListBean taskBean;
    private SceneCondition condition;
    /**
     * Position of the condition being edited, returned unchanged in the result. It stays -1 when
     * the screen is started through startWithBean.
     */
    private int index;

    public static void start(Activity activity, SceneCondition condition, int index, int requestCode) {
        Intent intent = new Intent(activity, AddScenarioConditionDeviceOperationItemActivity.class);
        // Edit mode: the device id comes from the condition itself, and the task is looked up
        // later by the condition's sub id.
        intent.putExtra("id", condition.getEntityId());
        intent.putExtra("condition", condition);
        intent.putExtra("index", index);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Create mode: no index is passed, so the result carries -1.
     */
    public static void startWithBean(Activity activity, String id, TaskListBean taskBean, int requestCode) {
        Intent intent = new Intent(activity, AddScenarioConditionDeviceOperationItemActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("bean", taskBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_scenario_condition_device_operation_item;
    }

    @Override
    protected void initViews() {
        taskBean = (TaskListBean) extraSerializable("bean");
        condition = (SceneCondition) extraSerializable("condition");
        index = extraInt("index", -1);

        String id = extraString("id", null);

        // The loop has no break, so if several devices share the id the last one wins. With no
        // match, or a null id, device stays null and the screen closes.
        for (DeviceBean device : AppInitializer.devices) {
            if (device.getDevId().equals(id)) {
                this.device = device;
            }
        }
        if (device == null) {
            finish();
            return;
        }

        setTitle("");

        // An existing condition takes precedence over a bean; with neither there is nothing to
        // edit.
        if (condition != null) {
            loadConditionTask();
        } else if (taskBean != null) {
            showTaskOptions();
        } else {
            finish();
            return;
        }
    }

    @Override
    protected void onRightButtonClick() {
        onSaveChanges();
    }

    /**
     * Reached from the right button, whose text showTaskOptions sets only for value tasks. For
     * example, operator ">" with stored value 30 labelled "30°C" on a task named Temperature gives
     * "Temperature : ", then the localized greater-than word, then "30°C", with no space between
     * the last two.
     */
    @Override
    protected void onSaveChanges() {
        String timeItem = SceneConditionHelper.getTimeItem(condition);
        Object repeatItem = SceneConditionHelper.getRepeatItem(condition);

        String repeatItemLabel = "";
        // Finds the label of the stored value by equality. If several values match, the last one
        // wins; no match leaves the label empty.
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            if (value.equals(repeatItem)) {
                repeatItemLabel = labels.get(i);
            }
        }

        // Replaces the operator symbol with its localized word; any other symbol is shown as it
        // is.
        switch (timeItem) {
            case "<":
                timeItem = ResUtils.getString(R.string.less_than);
                break;
            case "==":
                timeItem = ResUtils.getString(R.string.equal_to);
                break;
            case ">":
                timeItem = ResUtils.getString(R.string.greater_than);
                break;
        }
        condition.setExprDisplay(taskBean.getName() + " : " + timeItem + repeatItemLabel);

        Intent intent = new Intent();
        intent.putExtra("bean", condition);
        intent.putExtra("index", index);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadConditionTask() {
        showLoading();

        // Fetches all condition tasks of the device, to find the one this condition refers to.
        HomeSdkFacade.getDeviceConditionList(device.getDevId(), new ITuyaResultCallback<List<TaskListBean>>() {
            // Not part of the callback interface; it runs only through onSuccess.
            public void onTasksLoaded(List<TaskListBean> beans) {
                hideLoading();

                for (TaskListBean bean : beans) {
                    // A task matches when its dp id, as a string, equals the condition's entity
                    // sub ids; for example, dp id 2 matches "2".
                    if (!String.valueOf(bean.getDpId()).equals(condition.getEntitySubIds())) {
                        continue;
                    }

                    taskBean = bean;
                    break;
                }

                // With no matching task, showTaskOptions is skipped and the screen stays open
                // without rows.
                if (taskBean == null) {
                    ToastUtils.show("DP not exists");
                    return;
                }
                showTaskOptions();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                hideLoading();
                ToastUtils.show(errorMessage);
            }

            @Override
            public void onSuccess(List<TaskListBean> result) {
                onTasksLoaded(result);
            }
        });
    }

    private void showTaskOptions() {
        setTitle(taskBean.getName());

        // Raw map from each choice value to its display label. For value tasks it may be empty or
        // null, and then the value schema supplies the range.
        HashMap tasks = taskBean.getTasks();

        switch (taskBean.getType()) {
            case "bool":
                // Adds one row per map entry in the map's iteration order, so which choice comes
                // first depends on the keys' hashing.
                for (Object value : tasks.keySet()) {
                    String label = (String) tasks.get(value);
                    options.add(new OptionItem(value, label));
                }
                // A new condition defaults to the first row's value, cast to Boolean for bool
                // tasks.
                if (condition == null) {
                    this.condition = SceneConditionHelper.createBoolCondition(null, device, String.valueOf(taskBean.getDpId()), (Boolean) options.get(0).value);
                }
                break;
            case "enum":
                for (Object value : tasks.keySet()) {
                    String label = (String) tasks.get(value);
                    options.add(new OptionItem(value, label));
                }
                if (condition == null) {
                    this.condition = SceneConditionHelper.createEnumCondition(null, device, String.valueOf(taskBean.getDpId()), options.get(0).value);
                }
                break;
            case "value":
                // Only value tasks get a right-button label, and that button saves through
                // onSaveChanges.
                setRightButtonText(R.string.next);

                if (tasks != null && tasks.size() > 0) {
                    for (Object value : tasks.keySet()) {
                        values.add(value);
                        // task labels are stored without a cast
                        ((List) labels).add(tasks.get(value));
                    }
                } else {
                    if (taskBean.getValueSchemaBean() != null) {
                        ValueSchemaBean valueSchemaBean = taskBean.getValueSchemaBean();

                        int min = valueSchemaBean.getMin();
                        int max = valueSchemaBean.getMax();
                        int step = valueSchemaBean.getStep();
                        String unit = valueSchemaBean.getUnit();

                        // Walks the schema range inclusively. For example, min 0, max 100, step 10
                        // and unit "%" give 11 values from 0 to 100, labelled "0%" to "100%".
                        for (int i = min; i <= max; i += step) {
                            values.add(i);
                            labels.add(i + unit);
                        }
                    }
                }

                // Without values the seek bar would have no positions, so the screen shows a
                // message and closes.
                if (values.size() == 0) {
                    ToastUtils.show(R.string.empty_data);
                    finish();
                    return;
                }

                // A single row carries the whole range; the seek bar picks an index into it.
                options.add(new OptionItem(values, labels));

                if (condition == null) {
                    // A new value condition starts as "equal to" the first value, which is cast to
                    // Integer.
                    this.condition = SceneConditionHelper.createValueCondition(null, device, String.valueOf(taskBean.getDpId()), "==", (Integer) options.get(0).values.get(0));
                }
                break;
        }

        // Any other task type adds no rows and leaves condition as it was.
        recycler_view.setLayoutManager(new LinearLayoutManager(current));
        recycler_view.setAdapter(adapter = new OptionAdapter(options));
    }

    private class OptionAdapter extends BaseHeaderFooterAdapter<OptionItem> {

        public OptionAdapter(List<OptionItem> items) {
            super(items);
        }

        @Override
        public ItemViewHolder<OptionItem> createDataViewHolder(ViewGroup parent, int viewType) {
            // The holder type follows the task type rather than viewType, since all rows on one
            // screen share that type. An unknown type throws.
            switch (taskBean.getType()) {
                case "bool":
                case "enum":
                    return new OptionViewHolder(parent);
                case "value":
                    return new ValueViewHolder(parent);
            }

            throw new InvalidParameterException();
        }
    }

    private class OptionViewHolder extends ItemViewHolder<OptionItem> implements View.OnClickListener {

        View container;
        TextView textView;
        ImageView checkBox;
        View divider;

        public OptionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_scenario_task_device_operation_bool);
            container = findView(R.id.container_of_item);
            textView = (TextView) findView(R.id.tv_text);
            checkBox = (ImageView) findView(R.id.iv_checkbox);
            divider = findView(R.id.divider_bottom);
            container.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            textView.setText(data.label);

            boolean selected = false;

            // A row is checked when its value equals the value stored in the condition, so a new
            // condition shows its default row as checked.
            if (condition != null) {
                Object repeatItem = SceneConditionHelper.getRepeatItem(condition);
                selected = data.value.equals(repeatItem);
            }

            checkBox.setImageResource(selected ? R.mipmap.ic_checkbox_circle_checked : R.mipmap.ic_checkbox_circle_unchecked);
            divider.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
        }

        /**
         * Tapping a row stores its value and a "name : label" display text in the condition. The
         * result, carrying the condition and the index, is returned at once.
         */
        @Override
        public void onClick(View view) {
            switch (taskBean.getType()) {
                case "bool":
                case "enum":
                case "value":
                    SceneConditionHelper.setRepeatItem(condition, data.value);
                    condition.setExprDisplay(taskBean.getName() + " : " + data.label);
                    adapter.notifyDataSetChanged();

                    Intent intent = new Intent();
                    intent.putExtra("bean", condition);
                    intent.putExtra("index", index);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    throw new InvalidParameterException();
            }
        }
    }

    /**
     * Edits a value condition. The seek bar progress is an index into the values list, minus and
     * plus step it by one, and the three operator buttons set the comparison. Each change is
     * written into the condition at once; the activity returns it later from onSaveChanges.
     */
    private class ValueViewHolder extends ItemViewHolder<OptionItem> implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

        View minusButton;
        View plusButton;
        AppCompatSeekBar seekBar;
        TextView valueLabel;
        HGRoundRectBgTextView lessThanView;
        HGRoundRectBgTextView equalToView;
        HGRoundRectBgTextView greaterThanView;

        public ValueViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_add_scenario_condition_device_operation_value);
            minusButton = findView(R.id.btn_minus);
            plusButton = findView(R.id.btn_plus);
            seekBar = (AppCompatSeekBar) findView(R.id.seek_bar);
            valueLabel = (TextView) findView(R.id.tv_name);
            lessThanView = (HGRoundRectBgTextView) findView(R.id.tv_less_than);
            equalToView = (HGRoundRectBgTextView) findView(R.id.tv_equal_to);
            greaterThanView = (HGRoundRectBgTextView) findView(R.id.tv_greater_than);

            minusButton.setOnClickListener(this);
            plusButton.setOnClickListener(this);
            seekBar.setOnSeekBarChangeListener(this);
            lessThanView.setOnClickListener(this);
            equalToView.setOnClickListener(this);
            greaterThanView.setOnClickListener(this);

            operatorViews = new HGRoundRectBgTextView[]{lessThanView, equalToView, greaterThanView};
            // The text colors are resolved color values, while the two background fields hold
            // color resource ids for setSolidColorResourceId.
            normalTextColor = AddScenarioConditionDeviceOperationItemActivity.this.getResColor(R.color.white);
            selectedTextColor = AddScenarioConditionDeviceOperationItemActivity.this.getResColor(R.color.color_8fc132);
            selectedBgColor = R.color.color_8fc132;
            normalBgColor = R.color.transparent;
        }

        HGRoundRectBgTextView[] operatorViews;
        /**
         * Paired with operatorViews by position: less than, equal to, greater than.
         */
        String[] operatorSymbols = new String[]{"<", "==", ">"};
        int normalTextColor, selectedTextColor, selectedBgColor, normalBgColor;

        /**
         * Restyles all three buttons from the operator stored in the condition. Each button's look
         * depends only on whether its symbol equals that operator.
         */
        private void refreshOperators() {
            String timeItem = SceneConditionHelper.getTimeItem(condition);
            for (int i = 0; i < operatorViews.length; i++) {
                HGRoundRectBgTextView operatorView = operatorViews[i];
                String operatorSymbol = operatorSymbols[i];
                boolean selected = operatorSymbol.equals(timeItem);
                operatorView.setTextColor(selected ? normalTextColor : selectedTextColor);
                operatorView.setSolidColorResourceId(selected ? selectedBgColor : normalBgColor);
            }
        }

        @Override
        protected void onBind() {
            // Maps the stored value back to an index. For example, values 0, 10 … 100 with 30
            // stored give progress 3 and max 10; a value not in the list shows index 0.
            Object repeatItem = SceneConditionHelper.getRepeatItem(condition);

            int progress = 0;

            for (int i = 0; i < data.values.size(); i++) {
                if (data.values.get(i).equals(repeatItem)) {
                    progress = i;
                    break;
                }
            }

            // Max is the last index, so the bar's positions cover the list exactly.
            seekBar.setMax(data.values.size() - 1);
            seekBar.setProgress(progress);
            valueLabel.setText(data.labels.get(seekBar.getProgress()));
            refreshOperators();
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_minus:
                    // Clamped at 0, so minus on the first value keeps it.
                    int minusProgress = seekBar.getProgress() - 1;
                    if (minusProgress < 0) {
                        minusProgress = 0;
                    }
                    SceneConditionHelper.setRepeatItem(condition, data.values.get(minusProgress));
                    seekBar.setProgress(minusProgress);
                    valueLabel.setText(data.labels.get(seekBar.getProgress()));

                    hasUnsavedChanges = true;
                    break;
                case R.id.btn_plus:
                    int plusProgress = seekBar.getProgress() + 1;
                    // Clamped to the last index, so plus on the last value keeps it.
                    if (plusProgress >= data.values.size()) {
                        plusProgress = data.values.size() - 1;
                    }
                    SceneConditionHelper.setRepeatItem(condition, data.values.get(plusProgress));
                    seekBar.setProgress(plusProgress);
                    valueLabel.setText(data.labels.get(seekBar.getProgress()));

                    hasUnsavedChanges = true;
                    break;
                case R.id.tv_less_than:
                    SceneConditionHelper.setTimeItem(condition, "<");
                    refreshOperators();

                    hasUnsavedChanges = true;
                    break;
                case R.id.tv_equal_to:
                    SceneConditionHelper.setTimeItem(condition, "==");
                    refreshOperators();

                    hasUnsavedChanges = true;
                    break;
                case R.id.tv_greater_than:
                    SceneConditionHelper.setTimeItem(condition, ">");
                    refreshOperators();

                    hasUnsavedChanges = true;
                    break;
            }
        }

        /**
         * Also runs, with fromUser false, when onBind or the buttons call setProgress and the
         * value changes, so the condition follows the bar. Unlike the touch and button handlers,
         * it does not set hasUnsavedChanges.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            SceneConditionHelper.setRepeatItem(condition, data.values.get(progress));
            valueLabel.setText(data.labels.get(seekBar.getProgress()));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            SceneConditionHelper.setRepeatItem(condition, data.values.get(seekBar.getProgress()));
            valueLabel.setText(data.labels.get(seekBar.getProgress()));

            hasUnsavedChanges = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            SceneConditionHelper.setRepeatItem(condition, data.values.get(seekBar.getProgress()));
            valueLabel.setText(data.labels.get(seekBar.getProgress()));

            hasUnsavedChanges = true;
        }
    }

    /**
     * Takes one of two shapes: a single value and label for a bool or enum row, or the activity's
     * values and labels lists for the single value row. The pair that is not used stays null.
     */
    private class OptionItem {
        Object value;
        String label;

        List<Object> values;
        List<String> labels;

        public OptionItem(Object value, String label) {
            this.value = value;
            this.label = label;
        }

        public OptionItem(List<Object> values, List<String> labels) {
            this.values = values;
            this.labels = labels;
        }
    }

}
