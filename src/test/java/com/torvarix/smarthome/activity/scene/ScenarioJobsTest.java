package com.torvarix.smarthome.activity.scene;

import static com.torvarix.smarthome.Screens.answer;
import static com.torvarix.smarthome.Screens.back;
import static com.torvarix.smarthome.Screens.caller;
import static com.torvarix.smarthome.Screens.home;
import static com.torvarix.smarthome.Screens.idle;
import static com.torvarix.smarthome.Screens.next;
import static com.torvarix.smarthome.Screens.pairDevice;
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

import java.time.Duration;
import java.util.List;

import org.hg.device.DeviceSwitchHelper;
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
        ((com.wx.wheelview.widget.WheelView<?>) delay.findViewById(R.id.wheel_view_minute)).setSelection(0);
        ((com.wx.wheelview.widget.WheelView<?>) delay.findViewById(R.id.wheel_view_second)).setSelection(5);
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
}
