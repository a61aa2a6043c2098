/*
 * Edits the minutes and seconds of a delay scene task and returns it with its index. A task passed
 * as "bean" is edited; when none is passed, one is created with createDelayTask(1, 0). The task's
 * minute and second values become the starting wheel positions, and moving a wheel only marks
 * hasUnsavedChanges. Saving, from the right button or onSaveChanges, writes the wheel positions
 * into the task and returns "bean" and "index" with RESULT_OK.
 */
package com.torvarix.smarthome.activity.scene;

import android.app.Activity;
import android.content.Intent;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.config.WheelViewHelper;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.hg.device.SceneTaskHelper;

/**
 * 延时动作 — 选择分钟 + 秒
 */
public class AddScenarioTaskDelayActivity extends BaseActivity {
    @BindView(R.id.wheel_view_minute)
    WheelView<String> wheel_view_minute;
    @BindView(R.id.wheel_view_second)
    WheelView<String> wheel_view_second;

    /**
     * -1 when launched with start; otherwise it is returned unchanged so the caller can match the
     * result to the task it passed.
     */
    private int index;
    private SceneTask task;
    private List<String> minuteList = new ArrayList<>();
    private List<String> secondList = new ArrayList<>();
    /**
     * Starting positions used to detect changes; they are not updated as the wheels move.
     */
    private int minuteIndex;
    private int secondIndex;

    public static void start(Activity context, int request_code) {
        Intent intent = new Intent(context, AddScenarioTaskDelayActivity.class);
        context.startActivityForResult(intent, request_code);
    }

    public static void startWithTask(Activity context, SceneTask task, int index, int request_code) {
        Intent intent = new Intent(context, AddScenarioTaskDelayActivity.class);
        intent.putExtra("bean", task);
        intent.putExtra("index", index);
        context.startActivityForResult(intent, request_code);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_scenario_task_delay;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.action_delay);
        setRightButtonText(R.string.next);

        // 分和秒的备选项
        for (int i = 0; i < 60; ++i) {
            if (i < 10) {
                minuteList.add("0" + i);
                secondList.add("0" + i);
            } else {
                minuteList.add(String.valueOf(i));
                secondList.add(String.valueOf(i));
            }
        }

        task = (SceneTask) extraSerializable("bean");
        index = extraInt("index", -1);

        if (task == null) {
            // start passes no task, so launching through it always builds a new one here.
            task = SceneTaskHelper.createDelayTask(1, 0);
        }

        // Used directly as wheel positions, which works because each list position equals its
        // value.
        minuteIndex = SceneTaskHelper.getDelayMinutes(task);
        secondIndex = SceneTaskHelper.getDelaySeconds(task);

        // 分钟
        WheelViewHelper.setupWheelView(wheel_view_minute, minuteList, minuteIndex, new WheelViewHelper.SkipFirstSelectionListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // Only a move away from the starting position sets the flag; moving back does not
                // clear it.
                if (position != minuteIndex)
                    hasUnsavedChanges = true;
            }
        });

        // 秒
        WheelViewHelper.setupWheelView(wheel_view_second, secondList, secondIndex, new WheelViewHelper.SkipFirstSelectionListener() {
            @Override
            public void onItemSelected(int position, String item) {
                if (position != secondIndex)
                    hasUnsavedChanges = true;
            }
        });
    }

    @Override
    protected void onRightButtonClick() {
        onSaveChanges();
    }

    @Override
    protected void onSaveChanges() {
        int selectedMinute = wheel_view_minute.getCurrentPosition();
        int selectedSecond = wheel_view_second.getCurrentPosition();

        // The same task object that came in, or that was built above, is changed in place and then
        // returned.
        SceneTaskHelper.setDelayMinutes(task, selectedMinute);
        SceneTaskHelper.setDelaySeconds(task, selectedSecond);

        Intent intent = new Intent();
        intent.putExtra("bean", task);
        intent.putExtra("index", index);
        // Finishing right after setResult hands this task back to the caller at once.
        setResult(RESULT_OK, intent);
        finish();
    }

}
