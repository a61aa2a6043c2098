package com.torvarix.smarthome.activity.scene;

import static com.torvarix.smarthome.Screens.answer;
import static com.torvarix.smarthome.Screens.back;
import static com.torvarix.smarthome.Screens.caller;
import static com.torvarix.smarthome.Screens.home;
import static com.torvarix.smarthome.Screens.idle;
import static com.torvarix.smarthome.Screens.next;
import static com.torvarix.smarthome.Screens.pairDevice;
import static com.torvarix.smarthome.Screens.pick;
import static com.torvarix.smarthome.Screens.popup;
import static com.torvarix.smarthome.Screens.row;
import static com.torvarix.smarthome.Screens.rows;
import static com.torvarix.smarthome.Screens.signIn;
import static com.torvarix.smarthome.Screens.tap;
import static com.torvarix.smarthome.Screens.tapRight;
import static com.torvarix.smarthome.Screens.tapRow;
import static com.torvarix.smarthome.Screens.typeAndConfirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.config.SceneHelper;
import com.torvarix.smarthome.view.ScenarioView;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.wx.wheelview.widget.WheelView;

import org.hg.device.DeviceSwitchHelper;
import org.hg.device.HomeSdkFacade;
import org.hg.device.SceneConditionHelper;
import org.hg.device.SceneTaskHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The scene jobs through their screens, over the Tuya stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScenarioJobsTest {
    private DeviceBean device;

    @Before
    public void setUp() {
        signIn();
        device = pairDevice();
        SceneHelper.syncHome();
        idle();
    }

    /** Adds a device action (DP 1 set to true) from the scene screen, through the action picker. */
    private void addDeviceAction(Activity scene, int addButton) {
        tap(scene, addButton);
        Activity taskList = next(scene);
        tapRow(taskList.findViewById(R.id.recycler_view), rows(taskList.findViewById(R.id.recycler_view)) - 1);
        Activity devices = next(taskList);
        tapRow(devices.findViewById(R.id.recycler_view), 0);
        Activity operations = next(devices);
        tapRow(operations.findViewById(R.id.recycler_view), 0);
        RecyclerView choices = popup().getContentView().findViewById(R.id.recycler_view);
        for (int i = 0; i < rows(choices); i++) {
            if ("true".equals(((android.widget.TextView) row(choices, i).findViewById(R.id.tv_text)).getText().toString())) {
                tap(row(choices, i).findViewById(R.id.container_of_item));
            }
        }
        tap(popup().getContentView().findViewById(R.id.btn_confirm));
        tapRight(operations);
        back(operations, devices);
        back(devices, taskList);
        back(taskList, scene);
    }

    private static SceneBean onlyScene(List<SceneBean> list) {
        assertEquals(1, list.size());
        return list.get(0);
    }

    @Test
    public void tapToRunSceneIsMadeRunEditedAndDeleted() {
        Activity home = caller();
        AddScenarioActivity.start(home);
        AddScenarioActivity add = next(home);

        tap(add, R.id.btn_edit_name);
        typeAndConfirm("Leave home");
        tap(add, R.id.btn_select_background);
        Activity covers = next(add);
        RecyclerView coverList = covers.findViewById(R.id.recycler_view);
        assertEquals(3, rows(coverList));
        tap(row(coverList, 1).findViewById(R.id.iv_image));
        back(covers, add);

        addDeviceAction(add, R.id.btn_add_action);
        tap(add, R.id.btn_add_action_small);
        Activity taskList = next(add);
        tapRow(taskList.findViewById(R.id.recycler_view), 1);
        Activity delay = next(taskList);
        ((WheelView<?>) delay.findViewById(R.id.wheel_view_minute)).setSelection(0);
        ((WheelView<?>) delay.findViewById(R.id.wheel_view_second)).setSelection(5);
        tapRight(delay);
        back(delay, taskList);
        back(taskList, add);
        // A delay may not come last: the save is refused until the device action follows it.
        tapRight(add);
        assertFalse(add.isFinishing());
        addDeviceAction(add, R.id.btn_add_action_small);
        tapRight(add);
        assertTrue(add.isFinishing());

        SceneBean scene = onlyScene(AppInitializer.scenes);
        assertEquals("Leave home", scene.getName());
        assertTrue(scene.getBackground().endsWith("tuya_scene_cover_1.png"));
        assertEquals(3, scene.getActions().size());
        assertEquals("delay", scene.getActions().get(1).getActionExecutor());

        // Run it from its card: the first action switches the device on.
        ScenarioView cards = new ScenarioView(home, false);
        RecyclerView cardList = cards.findViewById(R.id.recycler_view);
        tap(row(cardList, 0).findViewById(R.id.container_of_item));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertTrue(DeviceSwitchHelper.isSwitchOn(home().getDeviceList().get(0)));

        // Edit from the card: rename and drop the first action.
        tap(row(cardList, 0).findViewById(R.id.btn_more));
        AddScenarioActivity edit = next(home);
        tap(edit, R.id.btn_edit_name);
        typeAndConfirm("Go out");
        tap(row(edit.findViewById(R.id.recycler_view_actions), 0).findViewById(R.id.btn_delete));
        answer(DialogInterface.BUTTON_POSITIVE);
        tapRight(edit);
        SceneBean edited = onlyScene(AppInitializer.scenes);
        assertEquals("Go out", edited.getName());
        assertEquals("delay", edited.getActions().get(0).getActionExecutor());
        assertEquals(2, edited.getActions().size());

        cards.refresh();
        tap(row(cardList, 0).findViewById(R.id.btn_more));
        AddScenarioActivity delete = next(home);
        tap(delete.btn_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(delete.isFinishing());
        assertTrue(AppInitializer.scenes.isEmpty());
        SceneHelper.syncScenes();
        idle();
        assertTrue(AppInitializer.scenes.isEmpty());
    }

    /** Adds a device condition on the DP in row dpRow; item finishes the operation screen. */
    private void addDeviceCondition(Activity automation, int addButton, int dpRow, java.util.function.Consumer<Activity> item) {
        tap(automation, addButton);
        Activity conditions = next(automation);
        tapRow(conditions.findViewById(R.id.recycler_view), 0);
        Activity devices = next(conditions);
        tapRow(devices.findViewById(R.id.recycler_view), 0);
        Activity operations = next(devices);
        tapRow(operations.findViewById(R.id.recycler_view), dpRow);
        Activity operation = next(operations);
        item.accept(operation);
        back(operation, operations);
        back(operations, devices);
        back(devices, conditions);
        back(conditions, automation);
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void automationIsMadeWithConditionsPeriodAndARuleTaskThenDisabledAndEnabled() {
        // The device's product has a switch, a value (16-30) and an enum; another automation exists to enable.
        SceneBean night = new SceneBean();
        night.setName("Night");
        night.setConditions(new ArrayList<>(Arrays.asList(SceneConditionHelper.createTimerCondition("1111111", 23, 0))));
        night.setActions(new ArrayList<>(Arrays.asList(SceneTaskHelper.createDelayTask(0, 1), SceneTaskHelper.createDpTask(device.getDevId(), new HashMap<>(Collections.singletonMap("1", false))))));
        org.hg.device.SceneHelper.ensureDefaultCondition(night);
        HomeSdkFacade.createScene(night, new com.tuya.smart.home.sdk.callback.ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean result) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        SceneHelper.syncHome();
        SceneHelper.syncScenes();
        idle();

        Activity home = caller();
        AddAutomationScenarioActivity.start(home);
        AddAutomationScenarioActivity add = next(home);
        tap(add, R.id.btn_edit_name);
        typeAndConfirm("Evening");

        addDeviceCondition(add, R.id.btn_add_condition, 0, operation -> pick(operation.findViewById(R.id.recycler_view), "true"));
        addDeviceCondition(add, R.id.btn_add_condition_small, 1, operation -> {
            View value = row(operation.findViewById(R.id.recycler_view), 0);
            tap(value.findViewById(R.id.btn_plus));
            tap(value.findViewById(R.id.btn_plus));
            tap(value.findViewById(R.id.tv_greater_than));
            tapRight(operation);
        });
        addDeviceCondition(add, R.id.btn_add_condition_small, 2, operation -> pick(operation.findViewById(R.id.recycler_view), "hot"));

        // A schedule at 19:30 on workdays.
        tap(add, R.id.btn_add_condition_small);
        Activity conditions = next(add);
        tapRow(conditions.findViewById(R.id.recycler_view), 1);
        Activity schedule = next(conditions);
        ((WheelView<?>) schedule.findViewById(R.id.wheel_view_hour)).setSelection(19);
        ((WheelView<?>) schedule.findViewById(R.id.wheel_view_minute)).setSelection(30);
        tap(schedule, R.id.btn_repeat);
        Activity repeat = next(schedule);
        for (int day = 1; day <= 5; day++) {
            tapRow(repeat.findViewById(R.id.recycler_view), day);
        }
        repeat.onBackPressed();
        back(repeat, schedule);
        assertEquals(schedule.getString(R.string.repeat_workday), text(schedule, R.id.tv_repeat_text));
        tapRight(schedule);
        back(schedule, conditions);
        back(conditions, add);

        // Tapping a condition opens its editor: the schedule moves to 19:45.
        tapRow(add.findViewById(R.id.recycler_view_conditions), 3);
        Activity editSchedule = next(add);
        ((WheelView<?>) editSchedule.findViewById(R.id.wheel_view_minute)).setSelection(45);
        tapRight(editSchedule);
        back(editSchedule, add);

        tap(add, R.id.btn_change_condition_type);
        pick(popup().getContentView().findViewById(R.id.recycler_view), add.getString(R.string.condition_type_every));
        assertEquals(add.getString(R.string.condition_type_every), text(add, R.id.tv_condition_type));

        tap(add, R.id.btn_effective_period);
        Activity period = next(add);
        tap(period, R.id.btn_custom);
        ((WheelView<?>) popup().getContentView().findViewById(R.id.wheel_view_end_time_hour)).setSelection(22);
        tap(popup().getContentView().findViewById(R.id.btn_confirm));
        tapRight(period);
        back(period, add);
        assertEquals("00:00-22:59 " + add.getString(R.string.period_same_day), text(add, R.id.tv_effective_period));

        tap(add, R.id.btn_add_action);
        Activity taskList = next(add);
        pick(taskList.findViewById(R.id.recycler_view), add.getString(R.string.action_enable_or_disable_automation));
        Activity automations = next(taskList);
        pick(automations.findViewById(R.id.recycler_view), "Night");
        pick(popup().getContentView().findViewById(R.id.recycler_view), add.getString(R.string.enable));
        tapRight(automations);
        back(automations, taskList);
        back(taskList, add);
        tapRight(add);
        assertTrue(add.isFinishing());

        SceneBean evening = null;
        for (SceneBean scene : scenesOnTheCloud()) {
            if ("Evening".equals(scene.getName())) {
                evening = scene;
            }
        }
        assertEquals(2, evening.getMatchType());
        List<SceneCondition> made = evening.getConditions();
        assertEquals(4, made.size());
        assertEquals(true, SceneConditionHelper.getRepeatItem(made.get(0)));
        assertEquals(">", SceneConditionHelper.getTimeItem(made.get(1)));
        assertEquals(18, SceneConditionHelper.getRepeatItem(made.get(1)));
        assertEquals("hot", SceneConditionHelper.getRepeatItem(made.get(2)));
        assertEquals("19:45", SceneConditionHelper.getTime(made.get(3)));
        assertEquals("0111110", SceneConditionHelper.getLoops(made.get(3)));
        PreConditionExpr expr = org.hg.device.SceneHelper.getFirstCondition(evening).getExpr();
        assertEquals("custom", expr.getTimeInterval());
        assertEquals("22:59", expr.getEnd());
        SceneTask rule = evening.getActions().get(0);
        assertEquals("ruleEnable", rule.getActionExecutor());
        assertEquals(AppInitializer.localScenes.get(0).getId(), rule.getEntityId());

        // Its card's switch disables and enables it.
        ScenarioView cards = new ScenarioView(home, true);
        RecyclerView cardList = cards.findViewById(R.id.recycler_view);
        assertEquals(2, rows(cardList));
        tap(row(cardList, 1).findViewById(R.id.iv_enabled));
        assertFalse(scenesOnTheCloud().get(1).isEnabled());
        tap(row(cardList, 1).findViewById(R.id.iv_enabled));
        assertTrue(scenesOnTheCloud().get(1).isEnabled());
    }

    @Test
    public void anAutomationTakesTheNightAsItsEffectivePeriod() {
        Activity home = caller();
        AddAutomationScenarioActivity.start(home);
        AddAutomationScenarioActivity add = next(home);
        tap(add, R.id.btn_effective_period);
        Activity period = next(add);
        tap(period, R.id.btn_night);
        tapRight(period);
        back(period, add);
        assertEquals(add.getString(R.string.period_night), text(add, R.id.tv_effective_period));
    }

    private static List<SceneBean> scenesOnTheCloud() {
        List<SceneBean> list = new ArrayList<>();
        HomeSdkFacade.getSceneList(new com.tuya.smart.home.sdk.callback.ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> result) {
                list.addAll(result);
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        return list;
    }

    private void makeScene(String name) {
        SceneBean scene = new SceneBean();
        scene.setName(name);
        scene.setActions(new ArrayList<>(Arrays.asList(SceneTaskHelper.createDpTask(device.getDevId(), new HashMap<>(Collections.singletonMap("1", true))))));
        HomeSdkFacade.createScene(scene, new com.tuya.smart.home.sdk.callback.ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean result) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
    }

    private static List<String> names(List<SceneBean> scenes) {
        List<String> names = new ArrayList<>();
        for (SceneBean scene : scenes) {
            names.add(scene.getName());
        }
        return names;
    }

    @Test
    public void scenesAreSortedAndDeletedOnlyOnConfirm() throws Exception {
        makeScene("A");
        makeScene("B");
        makeScene("C");
        SceneHelper.syncScenes();
        idle();
        Activity home = caller();
        SortScenarioListActivity.start(home, false);
        SortScenarioListActivity sort = next(home);
        RecyclerView list = sort.findViewById(R.id.recycler_view);

        // Dragging C to the top; the drag callback is the one the screen attached.
        java.lang.reflect.Field callback = androidx.recyclerview.widget.ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        androidx.recyclerview.widget.ItemTouchHelper.Callback drag = (androidx.recyclerview.widget.ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0));
        row(list, 0);
        drag.onMove(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(1));
        drag.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));

        tap(row(list, 1).findViewById(R.id.btn_delete));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, scenesOnTheCloud().size());
        tap(row(list, 1).findViewById(R.id.btn_delete));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("B", "C"), names(scenesOnTheCloud()));
        assertEquals(Arrays.asList("B", "C"), names(AppInitializer.scenes));
        assertEquals(2, rows(list));

        tapRight(sort);
        assertTrue(sort.isFinishing());
        assertEquals(Arrays.asList("C", "B"), names(scenesOnTheCloud()));
    }
}
