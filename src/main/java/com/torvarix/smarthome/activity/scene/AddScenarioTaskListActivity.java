/*
 * Offers the kinds of action that can be added to a scene or automation and sends each choice to
 * its own picker screen, each with request code 25. When any picker returns RESULT_OK, its intent
 * goes back unchanged to this screen's caller and this screen closes, so the caller receives the
 * built task directly. The list items are string resource ids, which serve both as the row text
 * and as the key in the click switch.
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

public class AddScenarioTaskListActivity extends BaseActivity {

    /**
     * isAddAutomation adds a launch-scenario row. scenarioId is passed on to the scenario picker.
     */
    public static void start(Activity activity, boolean isAddAutomation, String scenarioId, int requestCode) {
        Intent intent = new Intent(activity, AddScenarioTaskListActivity.class);
        intent.putExtra("flag", isAddAutomation);
        intent.putExtra("id", scenarioId);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private List<Integer> items = new ArrayList<>();

    private String scenarioId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_scenario_task_list;
    }

    @Override
    protected void initViews() {
        // Defaults to true, so a caller that omits the flag still gets the launch-scenario row.
        boolean isAddAutomation = extraBoolean("flag", true);
        scenarioId = extraString("id", null);

        setTitle(R.string.select_action);

        // Kept as Integer because the list holds boxed resource ids.
        Integer deviceRes = R.string.action_device;
        Integer delayRes = R.string.action_delay;
        Integer enableOrDisableRes = R.string.action_enable_or_disable_automation;

        /*---------------------------------设置item---------------------------------*/

        if (isAddAutomation) {
            // Only automations get this row, and it comes first. The rows shown are launch
            // scenario, enable or disable automation, delay, device; without the flag the first
            // one is left out.
            items.add(R.string.action_launch_scenario);
        }

        items.add(enableOrDisableRes);
        items.add(delayRes);

        items.add(deviceRes);

        /*---------------------------------刷新界面---------------------------------*/

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(new TaskTypeAdapter(items));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves this list open, so another action type can be chosen.
        if (resultCode != RESULT_OK) {
            return;
        }

        setResult(RESULT_OK, data);
        finish();
    }

    /*-------------------------------------------------------------item-------------------------------------------------------------*/

    private class TaskTypeAdapter extends BaseHeaderFooterAdapter<Integer> {

        public TaskTypeAdapter(List<Integer> datas) {
            super(datas);
        }

        @Override
        public ItemViewHolder<Integer> createDataViewHolder(ViewGroup parent, int viewType) {
            return new TaskTypeViewHolder(parent);
        }
    }

    private class TaskTypeViewHolder extends ItemViewHolder<Integer> implements View.OnClickListener {

        /*---------------------------------------------------all views---------------------------------------------------*/

        View container = findView(R.id.container_of_item);
        TextView textView = findView(R.id.tv_text);
        View dividerView = findView(R.id.divider_bottom);

        /*-------------------------------------------------------init-------------------------------------------------------*/

        public TaskTypeViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_add_scenario_task_list);

            container.setOnClickListener(this);
        }

        /*------------------------------------------------------bind------------------------------------------------------*/

        @Override
        protected void onBind() {
            // The Integer unboxes to the setText(int) overload, so the row shows the resolved
            // string rather than the number.
            textView.setText(data);
            // The bottom divider is hidden on the last row only.
            dividerView.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
        }

        /*------------------------------------------------------click------------------------------------------------------*/

        @Override
        public void onClick(View v) {
            // Switches on the unboxed resource id. Both scenario rows open the same picker, which
            // differs only in its boolean argument (false for launch, true for enable or disable).
            switch (data) {
                case R.string.action_launch_scenario:
                    AddScenarioTaskScenarioActivity.start(current, false, scenarioId, 25);
                    break;

                case R.string.action_enable_or_disable_automation:
                    AddScenarioTaskScenarioActivity.start(current, true, scenarioId, 25);
                    break;

                case R.string.action_delay:
                    AddScenarioTaskDelayActivity.start(current, 25);
                    break;

                case R.string.action_device:
                    AddScenarioTaskDeviceActivity.start(current, 25);
                    break;
            }
        }
    }
}
