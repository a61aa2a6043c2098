/*
 * An editor screen for creating or changing one automation scene: `initViews` loads the passed
 * `SceneBean` or builds a new one, then binds its condition and action lists to two drag-sortable
 * adapters. Taps on items, buttons and popups start child editor screens with request codes 24 to
 * 30, and `onActivityResult` folds each returned condition, task, precondition or background back
 * into the same scene object. Every edit sets `hasUnsavedChanges` and most then call
 * `refreshSceneViews`, which redraws the whole screen from the scene. Saving validates the name,
 * the lists and the last action, then creates or modifies the scene through `HomeSdkFacade`. On
 * success it patches the shared `AppInitializer.localScenes` cache, publishes an event and closes
 * the screen; deleting follows the same pattern.
 */
package com.torvarix.smarthome.activity.scene;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.scene.SceneConditionAdapter;
import com.torvarix.smarthome.scene.SceneTaskAdapter;
import com.torvarix.smarthome.dialog.SingleChoiceBottomPopupWindow;
import com.torvarix.smarthome.event.SceneEvent;
import com.torvarix.smarthome.event.SceneListEvent;
import com.torvarix.smarthome.event.TextEvent;
import com.torvarix.smarthome.app.AppInitializer;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.hg.device.HomeSdkFacade;
import org.hg.device.SceneHelper;
import org.hg.library.ValueConsumer;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.DragSwipeCallback;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGNetworkImageView;

public class AddAutomationScenarioActivity extends BaseActivity {

    /**
     * Opens the editor with no bean extra, so `initViews` builds a fresh scene whose match type is
     * 1 and whose lists start empty.
     */
    public static void start(Context context) {
        startWithBean(context, (SceneBean) null);
    }

    /**
     * Passes an existing scene as a serializable "bean" extra; a non-empty id on it later makes
     * saving call `modifyScene` and shows the delete button.
     */
    public static void startWithBean(Context context, SceneBean scene) {
        Intent starter = new Intent(context, AddAutomationScenarioActivity.class);
        // Skipping the extra for null lets `extraSerializable("bean")` in `initViews` return null,
        // which selects the new-scene path.
        if (scene != null) {
            starter.putExtra("bean", scene);
        }
        context.startActivity(starter);
    }

    @BindView(R.id.iv_cover)
    HGNetworkImageView iv_cover;
    @BindView(R.id.tv_scenario_name)
    TextView tv_scenario_name;
    @BindView(R.id.tv_condition_type)
    TextView tv_condition_type;
    @BindView(R.id.recycler_view_conditions)
    RecyclerView recycler_view_conditions;
    @BindView(R.id.recycler_view_actions)
    RecyclerView recycler_view_actions;
    @BindView(R.id.tv_effective_period)
    TextView tv_effective_period;
    @BindView(R.id.divider_top_of_conditions)
    View divider_top_of_conditions;
    @BindView(R.id.btn_add_condition)
    View btn_add_condition;
    @BindView(R.id.divider_top_of_actions)
    View divider_top_of_actions;
    @BindView(R.id.btn_add_action)
    View btn_add_action;
    @BindView(R.id.btn_delete)
    View btn_delete;

    /**
     * The single model every handler edits; both adapters and both drag callbacks hold this
     * scene's own condition and action lists rather than copies taken here.
     */
    private SceneBean scene;
    /**
     * Created in `initViews` and used by `refreshSceneViews`, so `refreshSceneViews` can only run
     * after `initViews` has built them.
     */
    private SceneConditionAdapter conditionAdapter;
    private SceneTaskAdapter actionAdapter;
    /**
     * Started from the adapters' `onItemBind` callbacks to begin a drag on a bound row, and
     * attached to the matching `RecyclerView` right after creation.
     */
    private ItemTouchHelper conditionTouchHelper;
    private ItemTouchHelper actionTouchHelper;

    /**
     * Rebuilds every visible part of the screen from `scene`: cover, name, empty-or-list sections,
     * match type label, both adapters and the effective period text. Handlers call it after
     * changing the model, so it is the only place the lists and labels are brought in line with
     * the data.
     */
    private void refreshSceneViews() {
        iv_cover.loadUrlWithPlaceholder(scene.getBackground(), R.mipmap.ic_tuya_starry);
        tv_scenario_name.setText(scene.getName());

        // A null or empty list shows the large add button and hides the divider and list;
        // otherwise the list and divider show and the large button hides. The same rule is
        // repeated for actions below.
        if (scene.getConditions() == null || scene.getConditions().size() == 0) {
            btn_add_condition.setVisibility(View.VISIBLE);
            divider_top_of_conditions.setVisibility(View.GONE);
            recycler_view_conditions.setVisibility(View.GONE);
        } else {
            btn_add_condition.setVisibility(View.GONE);
            divider_top_of_conditions.setVisibility(View.VISIBLE);
            recycler_view_conditions.setVisibility(View.VISIBLE);
        }

        if (scene.getActions() == null || scene.getActions().size() == 0) {
            btn_add_action.setVisibility(View.VISIBLE);
            divider_top_of_actions.setVisibility(View.GONE);
            recycler_view_actions.setVisibility(View.GONE);
        } else {
            btn_add_action.setVisibility(View.GONE);
            divider_top_of_actions.setVisibility(View.VISIBLE);
            recycler_view_actions.setVisibility(View.VISIBLE);
        }

        // Match type 1 is shown as "any" and 2 as "every"; any other value clears the label. The
        // picker in `onClick` writes only these two values.
        switch (scene.getMatchType()) {
            case 1:
                //any
                tv_condition_type.setText(R.string.condition_type_any);
                break;
            case 2:
                //every
                tv_condition_type.setText(R.string.condition_type_every);
                break;
            default:
                tv_condition_type.setText("");
                break;
        }
        // Both adapters wrap the scene's own lists, so a full data-set refresh is enough after any
        // add, remove or replace made on those lists.
        conditionAdapter.notifyDataSetChanged();
        actionAdapter.notifyDataSetChanged();

        // Reads the time interval of the scene's first precondition; `ensureDefaultCondition` in
        // `initViews` runs before the first call here, which dereferences the result without a
        // null check. Unknown interval strings fall to the all-day label.
        PreConditionExpr expr = SceneHelper.getFirstCondition(scene).getExpr();
        switch (expr.getTimeInterval()) {
            case "allDay":
                //全天生效
                tv_effective_period.setText(R.string.period_all_day);
                break;
            case "daytime":
                //白天生效
                tv_effective_period.setText(R.string.period_daytime);
                break;
            case "night":
                //夜晚生效
                tv_effective_period.setText(R.string.period_night);
                break;
            case "custom":
                //自定义period
                boolean sameDay = expr.getStart().compareTo(expr.getEnd()) <= 0;
                String desc = ResUtils.getString(sameDay ? R.string.period_same_day : R.string.period_next_day);
                tv_effective_period.setText(String.format("%s-%s %s", expr.getStart(), expr.getEnd(), desc));
                break;
            default:
                //全天生效
                tv_effective_period.setText(R.string.period_all_day);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_automation_scenario;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.add_automation_scenario);
        setRightButtonText(R.string.save);

        // Null when the screen was opened through `start`, because no "bean" extra was put on the
        // intent.
        scene = (SceneBean) extraSerializable("bean");

        // A new scene starts unpinned with match type 1, which `refreshSceneViews` labels as
        // "any".
        if (scene == null) {
            scene = new SceneBean();
            scene.setStickyOnTop(false);
            scene.setMatchType(1);
        }

        // Empty lists are put in place before the adapters are built, because each adapter and
        // each drag callback keeps a reference to the list it receives. Replacing a list later
        // would detach it from the screen.
        if (scene.getConditions() == null) {
            scene.setConditions(new ArrayList<>());
        }
        if (scene.getActions() == null) {
            scene.setActions(new ArrayList<>());
        }

        // Called before `refreshSceneViews` and before the period editor, both of which read the
        // first precondition through `SceneHelper.getFirstCondition`.
        SceneHelper.ensureDefaultCondition(scene);

        recycler_view_conditions.setLayoutManager(new LinearLayoutManager(current));
        // The adapter is given the scene's own condition list. Edits are made on
        // scene.getConditions() and then redrawn through notifyDataSetChanged in refreshSceneViews.
        recycler_view_conditions.setAdapter(conditionAdapter = new SceneConditionAdapter(scene.getConditions(), new BaseHeaderFooterAdapter.ItemEventListener<SceneCondition>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position, SceneCondition condition) {
                switch (view.getId()) {
                    case R.id.container_of_item:
                        // Entity type 1 opens the device-condition editor and type 6 opens the
                        // schedule editor, each with the row position and request code 27.
                        // `onActivityResult` uses that position to put the edited condition back
                        // in the same slot; other types do nothing on tap.
                        switch (condition.getEntityType()) {
                            case 1:
                                //设备联动
                                AddScenarioConditionDeviceOperationItemActivity.start(current, condition, position, 27);
                                break;
                            case 6:
                                //执行定时
                                AddScenarioConditionScheduleActivity.startWithCondition(current, condition, position, 27);
                                break;
                            default:
                                break;
                        }
                        break;
                    case R.id.btn_delete:
                        // Deletion waits for the dialog; only the positive button removes the row,
                        // and any button dismisses the dialog first.
                        DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.confirm_delete_notice), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    hasUnsavedChanges = true;
                                    // `remove(Object)` drops the first element equal to the tapped
                                    // condition. `refreshSceneViews` then hides the list and shows
                                    // the large add button if it became empty.
                                    scene.getConditions().remove(condition);
                                    refreshSceneViews();
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemBind(RecyclerView.ViewHolder holder, View view, int position, SceneCondition data) {
                // A drag is started only when there are at least two conditions, since a single
                // row has nothing to reorder against.
                if (scene.getConditions().size() > 1) {
                    conditionTouchHelper.startDrag(holder);
                }
            }
        }));
        // The callback is given the same condition list the adapter shows, so a move reorders the
        // scene's data directly. Each move also marks the scene as changed.
        conditionTouchHelper = new ItemTouchHelper(new DragSwipeCallback(current, conditionAdapter, scene.getConditions()) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                hasUnsavedChanges = true;
                return super.onMove(recyclerView, source, target);
            }
        });
        conditionTouchHelper.attachToRecyclerView(recycler_view_conditions);

        // 设置任务
        recycler_view_actions.setLayoutManager(new LinearLayoutManager(current));
        recycler_view_actions.setAdapter(actionAdapter = new SceneTaskAdapter(scene.getActions(), new BaseHeaderFooterAdapter.ItemEventListener<SceneTask>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position, SceneTask task) {
                switch (view.getId()) {
                    case R.id.container_of_item:
                        // `dpIssue` and `irIssue` tasks open the device task editor, rule enable
                        // or disable tasks open the scene picker, and `delay` opens the delay
                        // editor. All use request code 28 plus the row position, so the result
                        // replaces that exact slot.
                        switch (task.getActionExecutor()) {
                            case "dpIssue":
                            case "irIssue":
                                // 设备联动
                                AddScenarioTaskDeviceOperationListActivity.start(current, task, position, 28);
                                break;
                            case "ruleEnable":
                            case "ruleDisable":
                                // 启用 ｜ 停用场景
                                EditScenarioTaskScenarioActivity.start(current, task, position, 28);
                                break;
                            case "delay":
                                // 延时
                                AddScenarioTaskDelayActivity.startWithTask(current, task, position, 28);
                                break;
                            default:
                                break;
                        }
                        break;
                    case R.id.btn_delete:
                        DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.confirm_delete_notice), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    hasUnsavedChanges = true;
                                    scene.getActions().remove(task);
                                    refreshSceneViews();
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemBind(RecyclerView.ViewHolder holder, View view, int position, SceneTask data) {
                if (scene.getActions().size() > 1) {
                    actionTouchHelper.startDrag(holder);
                }
            }
        }));
        actionTouchHelper = new ItemTouchHelper(new DragSwipeCallback(current, actionAdapter, scene.getActions()) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                hasUnsavedChanges = true;
                return super.onMove(recyclerView, source, target);
            }
        });
        actionTouchHelper.attachToRecyclerView(recycler_view_actions);

        // Only a scene that already has an id can be deleted on the server, so the button is
        // hidden for new scenes.
        btn_delete.setVisibility(TextUtils.isEmpty(scene.getId()) ? View.GONE : View.VISIBLE);

        // Runs last, once both adapters exist, because `refreshSceneViews` notifies them.
        refreshSceneViews();
    }

    @Override
    protected void onRightButtonClick() {
        // The title bar's right button, labelled save, goes through the same validation and save
        // path.
        onSaveChanges();
    }

    @Override
    protected void onSaveChanges() {
        // With no name, saving is paused behind the name dialog instead of failing. The dialog's
        // callback resumes saving once a non-blank name is entered.
        if (TextUtils.isEmpty(scene.getName())) {
            DialogUtils.showEditDialog(current, ResUtils.getString(R.string.edit_name), scene.getName(), ResUtils.getString(R.string.hint_enter_automation_scenario_name), 100, 1, new ValueConsumer<CharSequence>() {
                @Override
                public void accept(CharSequence value) {
                    // Input is trimmed before the check, so a value of only spaces counts as
                    // empty, shows a toast and leaves the save unfinished.
                    if (TextUtils.isEmpty(value.toString().trim())) {
                        ToastUtils.show(R.string.empty_name);
                    } else {
                        scene.setName(value.toString().trim());
                        tv_scenario_name.setHint("");
                        tv_scenario_name.setText(scene.getName());
                        hasUnsavedChanges = true;
                        // Re-entering `onSaveChanges` now passes the name check and continues with
                        // the list and delay checks below.
                        onSaveChanges();
                    }
                }
            });
            return;
        }
        List<SceneCondition> conditions = scene.getConditions();
        if (conditions == null || conditions.size() == 0) {
            ToastUtils.show(R.string.empty_scenario_conditions);
            return;
        }

        List<SceneTask> actions = scene.getActions();
        if (actions == null || actions.size() == 0) {
            ToastUtils.show(R.string.empty_scenario_actions);
            return;
        }

        // A trailing delay is rejected. Actions [dpIssue, delay] give the "cannot be last"
        // message, and a single [delay] gives the "only one delay" message; a delay followed by
        // another task passes.
        if ("delay".equals(actions.get(actions.size() - 1).getActionExecutor())) {
            //最后一项是延迟
            ToastUtils.show(actions.size() == 1 ? R.string.only_one_delay_action_not_allow : R.string.delay_cannot_be_last_action);
            return;
        }

        // The loading indicator is hidden in both callback branches, so it stays up until the
        // server answers.
        showLoading();

        ITuyaResultCallback<SceneBean> callback = new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean sceneBean) {
                hideLoading();
                ToastUtils.show(R.string.save_success);

                // The branch is chosen by the id of the scene being edited: an existing scene is
                // replaced in the shared cache, while a new one is appended.
                if (!TextUtils.isEmpty(scene.getId())) {
                    //修改场景
                    for (int i = 0; i < AppInitializer.localScenes.size(); i++) {
                        if (AppInitializer.localScenes.get(i).getId().equals(scene.getId())) {
                            AppInitializer.localScenes.remove(i);
                            AppInitializer.localScenes.add(i, sceneBean);
                            break;
                        }
                    }
                    // The two event types let listeners tell an updated scene (`SceneListEvent`)
                    // from a newly added one (`SceneEvent`).
                    new SceneListEvent(sceneBean).publish();
                } else {
                    AppInitializer.localScenes.add(sceneBean);
                    new SceneEvent(sceneBean).publish();
                }
                finish();
            }

            @Override
            public void onError(String code, String error) {
                hideLoading();
                // The screen stays open on failure, so the user can retry with the edits still in
                // memory.
                ToastUtils.showLong(R.string.save_failed, ":" + error);
            }
        };

        // This uses the same id test as the success handler, so creation and the cache append go
        // together, and so do modification and the in-place replace.
        if (TextUtils.isEmpty(scene.getId())) {
            // 添加场景
            HomeSdkFacade.createScene(scene, callback);
        } else {
            // 更新场景
            HomeSdkFacade.modifyScene(scene, callback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled child screen changes nothing; only `RESULT_OK` results reach the
        // request-code switch below.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // A new condition is appended to the end of the list. A missing "bean" extra does
            // nothing, but a null bean under that key still marks the scene as changed and
            // triggers a redraw.
            case 24:  // 新增条件
                if (data.hasExtra("bean")) {
                    // 设备联动
                    SceneCondition condition = (SceneCondition) getExtra(data, "bean");
                    if (condition != null) {
                        scene.getConditions().add(condition);
                    }

                    hasUnsavedChanges = true;
                    refreshSceneViews();
                }
                break;

            case 27:
                // 设备联动 修改单个条件
                // 执行定时 修改单个条件
                if (data.hasExtra("bean")) {
                    SceneCondition condition = (SceneCondition) getExtra(data, "bean");
                    // -1 is the fallback when the child did not return an index, and the bounds
                    // check below rejects it; for example, index 2 with only two conditions is
                    // ignored too.
                    int index = getIntExtra(data, "index", -1);
                    if (condition != null && index >= 0 && index < scene.getConditions().size()) {
                        // Removing then inserting at the same index swaps in the edited item and
                        // leaves the other rows in their places.
                        scene.getConditions().remove(index);
                        scene.getConditions().add(index, condition);
                        hasUnsavedChanges = true;
                        refreshSceneViews();
                    }
                }
                break;
            case 25: {
                // 新增任务
                if (data.hasExtra("bean")) {
                    // 单选
                    SceneTask sceneTask = (SceneTask) getExtra(data, "bean");
                    if (sceneTask != null) {
                        scene.getActions().add(sceneTask);
                    }

                    hasUnsavedChanges = true;
                    refreshSceneViews();
                } else if (data.hasExtra("bean_0")) {
                    // 多选，从第一个任务开始获取
                    for (int i = 0; ; i++) {
                        SceneTask sceneTask = (SceneTask) getExtra(data, "bean_" + i);
                        if (sceneTask == null) {
                            // 到这里说明被选中的任务已经获取完
                            hasUnsavedChanges = true;
                            refreshSceneViews();
                            break;
                        }
                        scene.getActions().add(sceneTask);
                    }
                }
                break;
            }
            case 28:
                // 设备联动 修改单个任务
                // 场景联动 修改单个任务
                // 添加延迟 修改单个任务
                if (data.hasExtra("bean")) {
                    SceneTask task = (SceneTask) getExtra(data, "bean");
                    int index = getIntExtra(data, "index", -1);
                    if (task != null && index >= 0 && index < scene.getActions().size()) {
                        scene.getActions().remove(index);
                        scene.getActions().add(index, task);

                        hasUnsavedChanges = true;
                        refreshSceneViews();
                    }
                }
                break;
            case 29:
                //修改生效时间段
                if (data.hasExtra("bean")) {
                    PreCondition preCondition = (PreCondition) getExtra(data, "bean");
                    // All preconditions are replaced by the single returned one, which therefore
                    // becomes the first condition that `refreshSceneViews` reads for the period
                    // label.
                    scene.getPreConditions().clear();
                    scene.getPreConditions().add(preCondition);

                    hasUnsavedChanges = true;
                    refreshSceneViews();
                }
                break;
            case 30: {
                // 修改背景
                String condition = getExtra(data, "bean");
                if (!TextUtils.isEmpty(condition)) {
                    scene.setBackground(condition);
                    // Only the cover image is reloaded here, instead of a full redraw through
                    // `refreshSceneViews`.
                    iv_cover.loadUrlWithPlaceholder(scene.getBackground(), R.mipmap.ic_tuya_starry);
                }
                break;
            }
            default:
                break;
        }
    }

    @OnClick({R.id.btn_edit_name, R.id.btn_change_condition_type, R.id.btn_add_condition, R.id.btn_add_condition_small, R.id.btn_add_action, R.id.btn_add_action_small, R.id.btn_effective_period, R.id.btn_delete, R.id.btn_select_background})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit_name: {
                DialogUtils.showEditDialog(current, ResUtils.getString(R.string.edit_name), scene.getName(), ResUtils.getString(R.string.hint_enter_automation_scenario_name), 100, 1, new ValueConsumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence value) {
                        if (TextUtils.isEmpty(value.toString().trim())) {
                            ToastUtils.show(R.string.empty_name);
                        } else {
                            scene.setName(value.toString().trim());
                            tv_scenario_name.setHint("");
                            tv_scenario_name.setText(scene.getName());
                            hasUnsavedChanges = true;
                        }
                    }
                });
                break;
            }
            case R.id.btn_select_background:
                // 选择背景
                ScenarioBackgroundListActivity.start(current, 30);
                break;
            case R.id.btn_change_condition_type: {
                // The picker lists "every" first and "any" second, so index 0 maps to match type 2
                // and index 1 maps to match type 1, the reverse of the numeric order.
                String[] strings = new String[]{
                        ResUtils.getString(R.string.condition_type_every),
                        ResUtils.getString(R.string.condition_type_any),
                };
                new SingleChoiceBottomPopupWindow(current, strings, ResUtils.getString(R.string.select_condition_type), true, new SingleChoiceBottomPopupWindow.OnChoiceListener() {
                    @Override
                    public void onChoiceSelected(int index, String item) {
                        switch (index) {
                            case 0:
                                scene.setMatchType(2);
                                break;
                            case 1:
                                scene.setMatchType(1);
                                break;
                            default:
                                // The popup holds two entries, so any other index means the popup
                                // and this mapping no longer agree.
                                throw new InvalidParameterException();
                        }
                        hasUnsavedChanges = true;
                        refreshSceneViews();
                    }
                }

                ).showAtBottom();
                break;
            }
            case R.id.btn_add_condition:
            case R.id.btn_add_condition_small:
                // 添加条件
                AddScenarioConditionListActivity.start(current, 24);
                break;
            case R.id.btn_add_action:
            case R.id.btn_add_action_small:
                // 添加行为
                AddScenarioTaskListActivity.start(current, true, scene.getId(), 25);
                break;
            case R.id.btn_effective_period:
                //编辑生效时间
                EditScenarioEffectivePeriodActivity.start(current, SceneHelper.getFirstCondition(scene), 29);
                break;
            case R.id.btn_delete:
                DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.confirm_delete_notice), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            showLoading();
                            // Deletion works by id on the server. The button is shown only when
                            // the id is non-empty.
                            HomeSdkFacade.deleteScene(scene.getId(), new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    hideLoading();
                                    ToastUtils.show(error);
                                }

                                @Override
                                public void onSuccess() {
                                    hideLoading();
                                    ToastUtils.show(R.string.delete_success);

                                    // Only the first cached scene with a matching id is removed,
                                    // mirroring the in-place replace done after a save.
                                    for (int i = 0; i < AppInitializer.localScenes.size(); i++) {
                                        if (AppInitializer.localScenes.get(i).getId().equals(scene.getId())) {
                                            AppInitializer.localScenes.remove(i);
                                            break;
                                        }
                                    }
                                    // Listeners receive just the deleted id in a `TextEvent`,
                                    // since the scene no longer exists to send as a bean.
                                    new TextEvent(scene.getId()).publish();
                                    finish();
                                }
                            });
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
