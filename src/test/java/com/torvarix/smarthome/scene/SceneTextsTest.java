package com.torvarix.smarthome.scene;

import static com.torvarix.smarthome.Screens.row;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.config.SceneHelper;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.hg.device.SceneConditionHelper;
import org.hg.device.SceneTaskHelper;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What the scene screens show for tasks, conditions and repeat days. */
@RunWith(RobolectricTestRunner.class)
public class SceneTextsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static final BaseHeaderFooterAdapter.ItemEventListener<Object> NO_CLICKS = new BaseHeaderFooterAdapter.ItemEventListener<Object>() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, View itemView, int position, Object model) {
        }
    };

    /** The name and description rows of a list shown by adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<String> texts(RecyclerView.Adapter adapter, int count) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        String[] texts = new String[count];
        for (int i = 0; i < count; i++) {
            View item = row(list, i);
            TextView desc = item.findViewById(R.id.tv_desc);
            texts[i] = ((TextView) item.findViewById(R.id.tv_name)).getText() + "|"
                    + (desc.getVisibility() == View.VISIBLE ? desc.getText() : "-");
        }
        return Arrays.asList(texts);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tasksShowTheirDelayRuleAndDeviceTexts() {
        SceneBean night = new SceneBean();
        night.setId("s1");
        night.setName("Night");
        night.setConditions(Arrays.asList(SceneConditionHelper.createTimerCondition("1111111", 23, 0)));
        night.setEnabled(true);
        SceneTask rule = SceneTaskHelper.createSceneTask(night);
        rule.setEntityName("Night");
        HashMap<String, Object> on = new HashMap<>();
        on.put("1", true);
        SceneTask device = SceneTaskHelper.createDpTask("dev1", on);
        device.setEntityName("Lamp");
        HashMap<String, List<String>> display = new HashMap<>();
        display.put("1", Arrays.asList("Switch", "On"));
        device.setActionDisplayNew(display);
        SceneTask silent = SceneTaskHelper.createDpTask("dev1", on);
        silent.setEntityName("Lamp");

        List<SceneTask> tasks = Arrays.asList(SceneTaskHelper.createDelayTask(2, 0), SceneTaskHelper.createDelayTask(1, 30), rule, device, silent);
        assertEquals(Arrays.asList(
                activity.getString(R.string.action_delay) + "|2min",
                activity.getString(R.string.action_delay) + "|1min30s",
                "Night|" + activity.getString(R.string.automation_enable),
                "Lamp|Switch:On",
                "Lamp|-"),
                texts(new SceneTaskAdapter(tasks, (BaseHeaderFooterAdapter.ItemEventListener) NO_CLICKS), tasks.size()));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void schedulesShowTheirTimeAndRepeatDays() {
        SceneCondition custom = SceneConditionHelper.createTimerCondition("0100100", 7, 5);
        SceneCondition device = new SceneCondition();
        device.setEntityType(1);
        device.setEntityName("Lamp");
        device.setExprDisplay("1 : true");
        List<SceneCondition> conditions = Arrays.asList(
                SceneConditionHelper.createTimerCondition("0111110", 19, 30),
                SceneConditionHelper.createTimerCondition("1000001", 8, 0),
                custom, device);
        String schedule = activity.getString(R.string.condition_schedule);
        assertEquals(Arrays.asList(
                schedule + ": 19:30|" + activity.getString(R.string.repeat_workday),
                schedule + ": 08:00|" + activity.getString(R.string.repeat_weekend),
                schedule + ": 07:05|Monday,Thursday",
                "Lamp|1 : true"),
                texts(new SceneConditionAdapter(conditions, (BaseHeaderFooterAdapter.ItemEventListener) NO_CLICKS), conditions.size()));

        // A one-time timer shows its day; the repeat screens name the days chosen.
        Calendar at = SceneConditionHelper.toCalendar(SceneConditionHelper.createTimerCondition("0000000", 7, 5));
        assertEquals(String.format("%02d/%02d", at.get(Calendar.MONTH) + 1, at.get(Calendar.DAY_OF_MONTH)),
                SceneHelper.describeRepeatCondition(SceneConditionHelper.createTimerCondition("0000000", 7, 5)));
        assertEquals(activity.getString(R.string.repeat_once), SceneHelper.describeSceneCondition(SceneConditionHelper.createTimerCondition("0000000", 7, 5)));
        assertEquals(activity.getString(R.string.repeat_everyday), SceneHelper.describeSceneCondition(SceneConditionHelper.createTimerCondition("1111111", 7, 5)));
    }
}
