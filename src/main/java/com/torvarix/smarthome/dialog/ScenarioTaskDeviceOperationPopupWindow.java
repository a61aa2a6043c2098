/*
 * Lets the user pick one operation value for a device task in a scene, from the task's map of keys
 * to labels. The constructor turns the map into rows. Bool and enum tasks get one row per entry,
 * shown as a checkbox list. Value tasks get a single row holding all keys and labels, shown as a
 * stepper with a seek bar. Every row holder writes the choice into the shared selectedKey field.
 * The confirm button reports that key, with its label from the task map, before closing. The
 * adapter picks the holder type from the task type, not from the row.
 */
package com.torvarix.smarthome.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.base.BasePopupWindow;
import org.hg.library.util.ToastUtils;

public class ScenarioTaskDeviceOperationPopupWindow extends BasePopupWindow {
    /**
     * A row holds either a single key and label (bool, enum) or parallel key and label lists
     * (value), where index i pairs keys.get(i) with labels.get(i).
     */
    private class TaskItem {
        Object key;

        String label;

        List<Object> keys;

        List<String> labels;

        public TaskItem(Object key, String label) {
            this.key = key;
            this.label = label;
        }

        public TaskItem(List<Object> keys, List<String> labels) {
            this.keys = keys;
            this.labels = labels;
        }
    }

    public interface TaskSelectListener {
        void onTaskSelected(Object key, String label);
    }

    private TaskListBean taskBean;
    private List<TaskItem> items = new ArrayList<>();

    private TaskAdapter adapter;

    private TaskSelectListener listener;
    /**
     * Current choice, shared by the popup and all holders; starts as the caller's previous choice,
     * which may be null.
     */
    private Object selectedKey;

    public ScenarioTaskDeviceOperationPopupWindow(Activity activity, TaskListBean taskBean, Object selectedKey, TaskSelectListener listener) {
        super(activity, R.layout.popup_window_scenario_task_device_operation);

        this.taskBean = taskBean;
        this.selectedKey = selectedKey;
        this.listener = listener;

        // Rows follow the HashMap's iteration order, which the map does not guarantee to be
        // insertion or sorted order.
        HashMap<Object, String> tasks = taskBean.getTasks();
        switch (taskBean.getType()) {
            case "bool":
                for (Object key : tasks.keySet()) {
                    items.add(new TaskItem(key, tasks.get(key)));
                }

                break;

            case "enum":
                for (Object key : tasks.keySet()) {
                    items.add(new TaskItem(key, tasks.get(key)));
                }

                break;

            case "value":
                List<Object> keys = new ArrayList<>();
                List<String> labels = new ArrayList<>();

                for (Object key : tasks.keySet()) {
                    keys.add(key);
                    labels.add(tasks.get(key));
                }

                // An empty value task shows a toast and closes the popup, returning before the
                // title and list are set up.
                if (keys.size() == 0) { //空数据
                    ToastUtils.show(R.string.empty_data);

                    dismiss();

                    return;
                }

                // With no earlier choice the first key becomes selected, so confirm has a key to
                // report even if the bar is never moved; keys [10, 20, 30] start on 10.
                if (this.selectedKey == null) {
                    this.selectedKey = keys.get(0);
                }

                items.add(new TaskItem(keys, labels));

                break;
        }

        // tv_title and recycler_view are used right after super returns, so they must be bound by
        // then.
        tv_title.setText(taskBean.getName());
        recycler_view.setLayoutManager(new LinearLayoutManager(this.activity));
        recycler_view.setAdapter(adapter = new TaskAdapter(items));
    }

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();

                break;

            case R.id.btn_confirm:
                // With no selection or no listener, confirm just closes; the label is looked up
                // again in the task map by the selected key.
                if (selectedKey != null && listener != null) {
                    listener.onTaskSelected(selectedKey, taskBean.getTasks().get(selectedKey));
                }

                dismiss();

                break;
        }
    }

    private class BoolViewHolder extends ItemViewHolder<TaskItem> implements View.OnClickListener {
        View container, divider;
        TextView text;
        ImageView checkbox;

        public BoolViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_scenario_task_device_operation_bool);

            container = findView(R.id.container_of_item);
            text = (TextView) findView(R.id.tv_text);
            checkbox = (ImageView) findView(R.id.iv_checkbox);
            divider = findView(R.id.divider_bottom);

            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A full refresh is needed so the row that was checked before redraws as unchecked.
            selectedKey = data.key;
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onBind() {
            text.setText(data.label);
            checkbox.setImageResource(data.key.equals(selectedKey) ? R.mipmap.ic_checkbox_circle_checked : R.mipmap.ic_checkbox_circle_unchecked);
            // The last row hides its bottom divider.
            divider.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
        }
    }

    private class ValueViewHolder extends ItemViewHolder<TaskItem> implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
        View minusButton, plusButton;
        AppCompatSeekBar seekBar;
        TextView valueText;

        public ValueViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_scenario_task_device_operation_value);

            minusButton = findView(R.id.btn_minus);
            plusButton = findView(R.id.btn_plus);
            seekBar = (AppCompatSeekBar) findView(R.id.seek_bar);
            valueText = (TextView) findView(R.id.tv_name);

            minusButton.setOnClickListener(this);
            plusButton.setOnClickListener(this);
            seekBar.setOnSeekBarChangeListener(this);
        }

        @Override
        protected void onBind() {
            // Progress is an index into the key list, so max is size minus one; five keys give a
            // range of 0 to 4.
            seekBar.setMax(data.keys.size() - 1);

            int selectedProgress = 0;
            // Finds the index of selectedKey; if the key is not in the list, the bar starts at 0.
            for (int i = 0; i < data.keys.size(); i++) {
                if (!data.keys.get(i).equals(selectedKey)) {
                    continue;
                }

                selectedProgress = i;

                break;
            }

            seekBar.setProgress(selectedProgress);
            valueText.setText(data.labels.get(seekBar.getProgress()));
        }

        @Override
        public void onClick(View v) {
            int newProgress = 0;

            switch (v.getId()) {
                case R.id.btn_minus:
                    // Steps are clamped at both ends: minus at 0 stays 0, and plus at 4 with five
                    // keys stays 4.
                    newProgress = seekBar.getProgress() - 1;
                    if (newProgress < 0) {
                        newProgress = 0;
                    }

                    break;

                case R.id.btn_plus:
                    newProgress = seekBar.getProgress() + 1;
                    if (newProgress >= data.keys.size()) {
                        newProgress = data.keys.size() - 1;
                    }

                    break;

                default:
                    return;
            }

            // The key is set before setProgress, which also calls onProgressChanged when the value
            // changes and sets the same key again.
            selectedKey = data.keys.get(newProgress);
            seekBar.setProgress(newProgress);
            valueText.setText(data.labels.get(seekBar.getProgress()));
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Can also fire from the setProgress calls in onBind and onClick, so binding a row may
            // write selectedKey.
            selectedKey = data.keys.get(progress);
            valueText.setText(data.labels.get(seekBar.getProgress()));
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            selectedKey = data.keys.get(bar.getProgress());
            valueText.setText(data.labels.get(seekBar.getProgress()));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            selectedKey = data.keys.get(bar.getProgress());
            valueText.setText(data.labels.get(seekBar.getProgress()));
        }
    }

    private class TaskAdapter extends BaseHeaderFooterAdapter<TaskItem> {
        public TaskAdapter(List<TaskItem> dataList) {
            super(dataList);
        }

        @Override
        public ItemViewHolder<TaskItem> createDataViewHolder(ViewGroup parent, int viewType) {
            // Every row of a popup gets the holder type of its task; any type other than bool,
            // enum or value throws.
            switch (taskBean.getType()) {
                case "bool":
                    return new BoolViewHolder(parent);

                case "enum":
                    return new BoolViewHolder(parent);

                case "value":
                    return new ValueViewHolder(parent);
            }

            throw new InvalidParameterException();
        }
    }
}
