/*
 * Edits the time and repeat days of a timer scene condition and returns it with its list index.
 * The starting wheel positions come from the incoming condition, or from one built for the current
 * clock time when none is passed. Moving a wheel only marks hasUnsavedChanges. The repeat button
 * opens the repeat day list with request code 26, and the loops string it returns is written into
 * condition at once. Saving, from the right button or onSaveChanges, rebuilds the condition from
 * the wheel positions and the current loops, then returns "bean" and "index" with RESULT_OK.
 */
package com.torvarix.smarthome.activity.scene;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.config.SceneHelper;
import com.torvarix.smarthome.config.WheelViewHelper;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.hg.device.SceneConditionHelper;

/**
 * 定时条件编辑 — 选择时:分与重复周期
 */
public class AddScenarioConditionScheduleActivity extends BaseActivity {
    @BindView(R.id.wheel_view_hour)
    WheelView<String> wheel_view_hour;
    @BindView(R.id.wheel_view_minute)
    WheelView<String> wheel_view_minute;
    @BindView(R.id.tv_repeat_text)
    TextView tv_repeat_text;

    /**
     * -1 when launched through start; otherwise it holds the caller's index, returned untouched.
     */
    private int scheduleIndex;
    private SceneCondition condition;
    private List<String> hourList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();
    /**
     * Starting positions that the listeners compare against; they are not updated on later wheel
     * moves.
     */
    private int selectedHour;
    private int selectedMinute;

    public static void start(Activity context, int request_code) {
        // The null condition makes initViews build one from the current time.
        AddScenarioConditionScheduleActivity.startWithCondition(context, null, -1, request_code);
    }

    public static void startWithCondition(Activity context, SceneCondition condition, int index, int request_code) {
        Intent intent = new Intent(context, AddScenarioConditionScheduleActivity.class);
        intent.putExtra("bean", condition);
        intent.putExtra("index", index);
        context.startActivityForResult(intent, request_code);
    }

    private void showRepeatText() {
        tv_repeat_text.setText(SceneHelper.describeSceneCondition(condition));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_scenario_condition_schedule;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.condition_schedule);
        setRightButtonText(R.string.next);

        // 时和分的备选项
        for (int i = 0; i < 60; ++i) {
            if (i < 10) {
                hourList.add("0" + i);
                minuteList.add("0" + i);
            } else {
                if (i < 24) {
                    hourList.add(String.valueOf(i));
                }
                minuteList.add(String.valueOf(i));
            }
        }

        scheduleIndex = extraInt("index", -1);
        condition = (SceneCondition) extraSerializable("bean");

        if (condition == null) {
            Calendar calendar = Calendar.getInstance();
            condition = SceneConditionHelper.createTimerCondition("0000000", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }

        // 当前所选的小时和分钟
        Calendar calendar = SceneConditionHelper.toCalendar(condition);
        selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        selectedMinute = calendar.get(Calendar.MINUTE);

        // 小时
        WheelViewHelper.setupWheelView(wheel_view_hour, hourList, selectedHour, new WheelViewHelper.SkipFirstSelectionListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // Only a move away from the starting hour sets the flag; moving back does not
                // clear it.
                if (position != selectedHour)
                    hasUnsavedChanges = true;
            }
        });

        // 分钟
        WheelViewHelper.setupWheelView(wheel_view_minute, minuteList, selectedMinute, new WheelViewHelper.SkipFirstSelectionListener() {
            @Override
            public void onItemSelected(int position, String item) {
                if (position != selectedMinute)
                    hasUnsavedChanges = true;
            }
        });

        showRepeatText();
    }

    @Override
    protected void onRightButtonClick() {
        onSaveChanges();
    }

    @Override
    protected void onSaveChanges() {
        // These locals shadow the fields, which keep their starting values.
        int selectedHour = wheel_view_hour.getCurrentPosition();
        int selectedMinute = wheel_view_minute.getCurrentPosition();

        // A new condition object is built rather than edited. It keeps the loops chosen so far,
        // including any set by the repeat screen.
        condition = SceneConditionHelper.createTimerCondition(SceneConditionHelper.getLoops(condition), selectedHour, selectedMinute);

        Intent intent = new Intent();
        intent.putExtra("bean", condition);
        // The caller gets back the index it passed, or -1 when the screen was opened with start.
        intent.putExtra("index", scheduleIndex);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is read as a loops string, whatever its request code.
        if (resultCode != RESULT_OK) return;

        String oldLoops = getExtra(data, "bean");
        // TextUtils.isEmpty is true for null and for "", so a missing or empty value leaves the
        // condition unchanged.
        if (TextUtils.isEmpty(oldLoops)) return;

        // The condition is updated in place so that onSaveChanges later picks the value up through
        // getLoops.
        SceneConditionHelper.setLoops(condition, oldLoops);
        hasUnsavedChanges = true;
        showRepeatText();
    }

    @OnClick({
            R.id.btn_repeat
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_repeat:
                // Passing true shows the once label on the repeat screen and lets it accept a
                // result with every day cleared.
                AddScenarioConditionScheduleRepeatListActivity.start(current, SceneConditionHelper.getLoops(condition), true, 26);
                break;
        }
    }

}
