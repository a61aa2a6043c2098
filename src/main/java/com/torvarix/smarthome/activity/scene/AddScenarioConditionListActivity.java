/*
 * Offers two kinds of scene condition, device and schedule, and returns whichever one the user
 * completes. The list holds string resource ids, and each id is both the row text and the switch
 * key in the click handler. Adding a kind therefore means adding its id to conditionList and a
 * matching case. The child screen starts with request code 24, and any OK result is forwarded
 * unchanged as this activity's result before it finishes.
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

import java.util.ArrayList;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;

/**
 * 设备监听列表 — 选择设备或定时器
 */
public class AddScenarioConditionListActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * Items are string resource ids, not text, and the order of the add calls is the display
     * order.
     */
    private List<Integer> conditionList = new ArrayList<>();

    public static void start(Activity context, int request_code) {
        Intent intent = new Intent(context, AddScenarioConditionListActivity.class);
        context.startActivityForResult(intent, request_code);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_scenario_condition_list;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.select_condition);

        // 构建列表
        conditionList.add(R.string.condition_device);
        // With two entries, the schedule row is the last one and shows no divider.
        conditionList.add(R.string.condition_schedule);

        // 初始化列表
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(new ConditionAdapter(conditionList));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves this chooser open so the user can pick another kind.
        if (resultCode != RESULT_OK) return;

        setResult(RESULT_OK, data);
        finish();
    }

    private class ConditionAdapter extends BaseHeaderFooterAdapter<Integer> {
        public ConditionAdapter(List<Integer> beans) {
            super(beans);
        }

        @Override
        public ItemViewHolder<Integer> createDataViewHolder(ViewGroup parent, int viewType) {
            return new ConditionViewHolder(parent);
        }
    }

    private class ConditionViewHolder extends ItemViewHolder<Integer> implements View.OnClickListener {
        View containerView = findView(R.id.container_of_item);
        TextView textView = (TextView) findView(R.id.tv_text);
        View dividerView = findView(R.id.divider_bottom);

        public ConditionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_add_scenario_condition_list);
            containerView.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            // data unboxes to an int, so setText treats it as a resource id and shows the
            // localized string.
            textView.setText(data);
            dividerView.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            // The boxed Integer is unboxed for the switch, and an id that matches neither case
            // does nothing.
            switch (data) {
                case R.string.condition_device:
                    AddScenarioConditionDeviceActivity.start(current, 24);
                    break;
                case R.string.condition_schedule:
                    AddScenarioConditionScheduleActivity.start(current, 24);
                    break;
            }
        }
    }

}
