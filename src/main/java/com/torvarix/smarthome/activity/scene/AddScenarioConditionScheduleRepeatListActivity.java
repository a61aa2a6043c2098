/*
 * Lets the user toggle days in a repeat loops string and reports each accepted change as the
 * activity result at once. The caller passes the current loops as "bean" and a "flag". The flag
 * decides whether the once label shows and whether every day may be cleared. Rows come from the
 * tuya_repeat_week_days string array, and each row's position is the index given to isDayEnabled
 * and toggleDay, so the array order must match the loops layout. There is no save step: the result
 * is updated on every toggle, so leaving the screen returns the latest value.
 */
package com.torvarix.smarthome.activity.scene;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.hg.device.SceneConditionHelper;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.ToastUtils;

/**
 * 重复周期 — 按星期多选
 */
public class AddScenarioConditionScheduleRepeatListActivity extends BaseActivity {
    @BindView(R.id.label_once)
    View label_once;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * Source of every check mark; each toggle replaces it with a new string rather than editing
     * it.
     */
    private String repeatDays;
    private boolean showOnce;
    private List<String> dayNames = new ArrayList<>();

    public static void start(Activity context, String repeatDays, boolean onceFlag, int request_code) {
        Intent intent = new Intent(context, AddScenarioConditionScheduleRepeatListActivity.class);
        intent.putExtra("bean", repeatDays);
        intent.putExtra("flag", onceFlag);
        context.startActivityForResult(intent, request_code);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_scenario_condition_schedule_repeat_list;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.repeat);

        // Read through extraSerializable although start puts a String; String is Serializable, so
        // the cast holds.
        repeatDays = (String) extraSerializable("bean");
        showOnce = extraBoolean("flag", true);
        // Without a loops string there is nothing to toggle, so the screen closes without setting
        // a result.
        if (TextUtils.isEmpty(repeatDays)) {
            finish();
            return;
        }

        // When launched with flag false, the label is hidden and the click handler refuses to
        // clear every day.
        label_once.setVisibility(showOnce ? View.VISIBLE : View.GONE);

        Collections.addAll(dayNames, getResources().getStringArray(R.array.tuya_repeat_week_days));

        // 初始化列表
        recycler_view.setLayoutManager(new LinearLayoutManager(current));
        recycler_view.setAdapter(new RepeatDayAdapter(dayNames));
    }

    private class RepeatDayAdapter extends BaseHeaderFooterAdapter<String> {
        public RepeatDayAdapter(List<String> beans) {
            super(beans);
        }

        @Override
        public ItemViewHolder<String> createDataViewHolder(ViewGroup parent, int viewType) {
            return new RepeatDayViewHolder(parent);
        }
    }

    private class RepeatDayViewHolder extends ItemViewHolder<String> implements View.OnClickListener {
        View containerView = findView(R.id.container_of_item);
        TextView nameView = (TextView) findView(R.id.tv_name);
        ImageView checkboxView = (ImageView) findView(R.id.iv_checkbox);
        View dividerView = findView(R.id.divider_bottom);

        public RepeatDayViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_add_scenario_condition_schedule_repeat_list);
            containerView.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            nameView.setText(data);
            // Check state is recomputed from repeatDays on each bind, so the row holds no state of
            // its own.
            checkboxView.setImageResource(SceneConditionHelper.isDayEnabled(repeatDays, position) ? R.mipmap.ic_checkbox_circle_checked : R.mipmap.ic_checkbox_circle_unchecked);
            dividerView.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            // The toggle is computed first and kept only if it passes the check below. A rejected
            // click leaves repeatDays and the check mark unchanged.
            String newRepeat = SceneConditionHelper.toggleDay(repeatDays, position);
            // 不允许“仅一次”时，若结果全是0, 提示必须至少选择一天
            if (!showOnce && "0000000".equals(newRepeat)) {
                ToastUtils.show(R.string.repeat_please_select_at_least_one_day);
                return;
            }

            // 更新
            repeatDays = newRepeat;

            // 重绘当前项
            onBind();

            // 然后把最新repeatDays传回去
            Intent intent = new Intent();
            intent.putExtra("bean", repeatDays);
            // The result is set without finish, so each accepted toggle overwrites the one before.
            // Whatever state is current when the user leaves is what gets returned.
            setResult(RESULT_OK, intent);
        }
    }

}
