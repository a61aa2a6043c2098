/*
 * Lets the user build or edit a manual scene: a name, a cover background, an ordered list of
 * actions and a show-on-homepage flag, saved through HomeSdkFacade. initViews takes the scene
 * passed to start, or a fresh one, and wires the action list to a SceneTaskAdapter and a drag
 * helper that both work on that same list. Each action edit changes the list in place, and
 * refreshSceneViews redraws from it. The picking, editing and background screens report back
 * through onActivityResult with request codes 25, 28 and 30. Saving and deleting update the shared
 * AppInitializer.scenes list, publish an event and close the activity.
 */
package com.torvarix.smarthome.activity.scene;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.event.SceneEvent;
import com.torvarix.smarthome.event.SceneListEvent;
import com.torvarix.smarthome.event.TextEvent;
import com.torvarix.smarthome.scene.SceneTaskAdapter;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.hg.device.HomeSdkFacade;
import org.hg.library.ValueConsumer;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.DragSwipeCallback;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGNetworkImageView;

public class AddScenarioActivity extends BaseActivity {

    /**
     * Opens the screen for a new scene, with no "bean" extra.
     */
    public static void start(Context context) {
        start(context, (SceneBean) null);
    }

    /**
     * Passes an existing scene as the "bean" extra. Because its id is then non-empty, initViews
     * shows the delete button and onSaveChanges uses modifyScene instead of createScene.
     */
    public static void start(Context context, SceneBean scene) {
        Intent intent = new Intent(context, AddScenarioActivity.class);
        if (scene != null) {
            intent.putExtra("bean", scene);
        }
        context.startActivity(intent);
    }

    @BindView(R.id.iv_cover)
    HGNetworkImageView iv_cover;
    @BindView(R.id.tv_scenario_name)
    TextView tv_scenario_name;
    @BindView(R.id.btn_add_action)
    View btn_add_action;
    @BindView(R.id.divider_top_of_actions)
    View divider_top_of_actions;
    @BindView(R.id.recycler_view_actions)
    RecyclerView recycler_view_actions;
    @BindView(R.id.iv_show_on_homepage)
    ImageView iv_show_on_homepage;
    @BindView(R.id.btn_delete)
    View btn_delete;

    /**
     * The scene being edited. Its actions list is the same object the adapter and the drag
     * callback hold, so it is changed in place and never replaced.
     */
    private SceneBean scene;
    private SceneTaskAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Redraws everything from scene except the delete button. With no actions only the large add
     * button shows; otherwise the divider and the list show instead. Runs after each change to the
     * actions list.
     */
    private void refreshSceneViews() {
        iv_cover.loadUrlWithPlaceholder(scene.getBackground(), R.mipmap.ic_tuya_starry);
        tv_scenario_name.setText(scene.getName());
        if (scene.getActions() == null || scene.getActions().size() == 0) {
            btn_add_action.setVisibility(View.VISIBLE);
            divider_top_of_actions.setVisibility(View.GONE);
            recycler_view_actions.setVisibility(View.GONE);
        } else {
            btn_add_action.setVisibility(View.GONE);
            divider_top_of_actions.setVisibility(View.VISIBLE);
            recycler_view_actions.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        iv_show_on_homepage.setImageResource(scene.isStickyOnTop() ?
                R.mipmap.ic_check_box_home_checked  //已勾选
                :
                R.mipmap.ic_check_box_home_unchecked//未勾选
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_scenario;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.add_scenario);
        setRightButtonText(R.string.save);

        // A scene sent without the extra gets a fresh SceneBean that is shown on the homepage by
        // default.
        scene = (SceneBean) extraSerializable("bean");
        if (scene == null) {
            scene = new SceneBean();
            scene.setStickyOnTop(true);
        }
        // Empty lists replace null ones so the adapter, the drag callback and the checks in
        // onSaveChanges can use them without null tests.
        if (scene.getConditions() == null) {
            scene.setConditions(new ArrayList<>());
        }
        if (scene.getActions() == null) {
            scene.setActions(new ArrayList<>());
        }
        recycler_view_actions.setLayoutManager(new LinearLayoutManager(current));
        recycler_view_actions.setAdapter(adapter = new SceneTaskAdapter(
                scene.getActions(), new BaseHeaderFooterAdapter.ItemEventListener<SceneTask>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position, SceneTask bean) {
                // Two views in a row report here: the row's delete button asks for confirmation,
                // and the rest of the row opens an editor chosen by the task's executor.
                switch (view.getId()) {
                    case R.id.btn_delete:
                        DialogUtils.showMessageDialog(current,ResUtils.getString(R.string.confirm_delete_notice), (dialog, which) -> {
                            dialog.dismiss();
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                hasUnsavedChanges = true;
                                // Removes the task from the list the adapter shows, then redraws
                                // through refreshSceneViews.
                                scene.getActions().remove(bean);
                                refreshSceneViews();
                            }
                        });
                        break;
                    case R.id.container_of_item:
                        // Every editor gets request code 28 and the row position, so its result
                        // replaces the task at that position in onActivityResult. An executor not
                        // listed here opens nothing.
                        switch (bean.getActionExecutor()) {
                            case "delay":
                                AddScenarioTaskDelayActivity.startWithTask(current, bean, position, 28);
                                break;
                            case "dpIssue":
                            case "irIssue":
                                //设备控制
                                AddScenarioTaskDeviceOperationListActivity.start(current, bean, position, 28);
                                break;
                            case "ruleEnable":
                            case "ruleDisable":
                                //场景
                                EditScenarioTaskScenarioActivity.start(current, bean, position, 28);
                                break;
                        }
                        break;
                }
            }

            @Override
            public void onItemBind(RecyclerView.ViewHolder holder, View view, int position, SceneTask bean) {
                // Dragging starts only when there are at least two actions, since a single one has
                // nowhere to move.
                if (scene.getActions().size() > 1)
                    itemTouchHelper.startDrag(holder);
            }
        }));
        // The callback receives the same actions list, so a drag reorders the saved order
        // directly, and onMove also marks the scene as changed.
        itemTouchHelper = new ItemTouchHelper(new DragSwipeCallback(current, adapter, scene.getActions()) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                hasUnsavedChanges = true;
                return super.onMove(recyclerView, viewHolder, target);
            }
        });
        itemTouchHelper.attachToRecyclerView(recycler_view_actions);

        // Only a scene that already has an id can be deleted.
        btn_delete.setVisibility(TextUtils.isEmpty(scene.getId()) ? View.GONE : View.VISIBLE);
        refreshSceneViews();
    }

    /**
     * The save button in the title bar runs the same path as onSaveChanges.
     */
    @Override
    protected void onRightButtonClick() {
        onSaveChanges();
    }

    @Override
    protected void onSaveChanges() {
        // With no name yet, the name dialog opens instead. Once a non-blank name is entered it
        // calls onSaveChanges again, so the save carries on; a blank entry shows a toast and stops
        // there.
        if (TextUtils.isEmpty(scene.getName())) {
            DialogUtils.showEditDialog(current, ResUtils.getString(R.string.edit_name), scene.getName(), ResUtils.getString(R.string.hint_enter_scenario_name), 100, 1, new ValueConsumer<CharSequence>() {
                @Override
                public void accept(CharSequence value) {
                    if (TextUtils.isEmpty(value.toString().trim()))
                        ToastUtils.show(R.string.empty_name);
                    else {
                        scene.setName(value.toString().trim());
                        tv_scenario_name.setHint("");
                        tv_scenario_name.setText(scene.getName());
                        hasUnsavedChanges = true;
                        onSaveChanges();
                    }
                }
            });
            return;
        }
        List<SceneTask> actions=scene.getActions();
        // The checks run in order: a name, then at least one action, then a last action that is
        // not a delay.
        if (actions == null || actions.size() == 0) {
            ToastUtils.show(R.string.empty_scenario_actions);
            return;
        }
        // For example, [delay] shows the only-one-delay message, [dpIssue, delay] shows the
        // delay-cannot-be-last message, and [delay, dpIssue] passes on to the save.
        if ("delay".equals(actions.get(actions.size()-1).getActionExecutor())){//后面有一个Delay的
            ToastUtils.show(actions.size()==1?R.string.only_one_delay_action_not_allow:R.string.delay_cannot_be_last_action);
            return;
        }

        showLoading();
        ITuyaResultCallback<SceneBean> callback = new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean result) {
                hideLoading();
                ToastUtils.show(R.string.save_success);
                // An edited scene replaces the entry with the same id in AppInitializer.scenes at
                // the same index, which keeps the list order, and is announced with
                // SceneListEvent. A new scene is appended and announced with SceneEvent.
                if (!TextUtils.isEmpty(scene.getId())) {
                    for (int i = 0; i < AppInitializer.scenes.size(); i++) {
                        if (AppInitializer.scenes.get(i).getId().equals(scene.getId())) {
                            AppInitializer.scenes.remove(i);
                            AppInitializer.scenes.add(i,result);
                            break;
                        }
                    }
                    new SceneListEvent(result).publish();
                } else {
                    AppInitializer.scenes.add(result);
                    new SceneEvent(result).publish();
                }
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                hideLoading();
                ToastUtils.showLong(R.string.save_failed,":"+errorMessage);
            }
        };


        // An empty id chooses create over modify; both calls share the callback above.
        if (TextUtils.isEmpty(scene.getId())) {
            HomeSdkFacade.createScene(scene, callback);
        } else {
            HomeSdkFacade.modifyScene(scene, callback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Code 25 comes from the task list screen, which returns either one task as "bean" or
            // several as "bean_0", "bean_1" and so on.
            case 25:
                if (data.hasExtra("bean")) {
                    SceneTask task = (SceneTask) getExtra(data, "bean");
                    if (task != null)
                        scene.getActions().add(task);
                } else if (data.hasExtra("bean_0")) {
                    int index = 0;
                    SceneTask bean;
                    // Reads the keys in order until one is missing. With bean_0 and bean_1 present
                    // it adds two tasks and stops when bean_2 returns null.
                    while ((bean = (SceneTask) getExtra(data, "bean_" + (index++))) != null)
                        scene.getActions().add(bean);
                } else {
                    // With no recognised extra there is nothing to add, so the screen is not
                    // redrawn.
                    return;
                }
                hasUnsavedChanges = true;
                break;
            case 28:
                if (!data.hasExtra("bean"))
                    return;

                SceneTask bean=(SceneTask)getExtra(data,"bean");
                int index=getIntExtra(data,"index",-1);

                // A missing task, or an index outside the current list (for example 3 in a list of
                // three), leaves the list unchanged.
                if (bean==null||index<0||index>=scene.getActions().size())
                    return;
                // Removing and then inserting at the same index replaces the task in place, so it
                // keeps its position in the run order.
                scene.getActions().remove(index);
                scene.getActions().add(index,bean);
                hasUnsavedChanges = true;
                break;
            case 30:
                // A new background only reloads the cover, so this returns before refreshSceneViews.
                String path = getExtra(data, "bean");
                if (!TextUtils.isEmpty(path)) {
                    scene.setBackground(path);
                    iv_cover.loadUrlWithPlaceholder(scene.getBackground(), R.mipmap.ic_tuya_starry);
                }
                return;
            default:
                return;
        }
        refreshSceneViews();
    }

    @OnClick({R.id.btn_edit_name, R.id.btn_select_background, R.id.btn_add_action, R.id.btn_add_action_small, R.id.container_show_on_homepage, R.id.btn_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit_name:
            // This is the same dialog as in onSaveChanges, but accepting a name only updates the
            // scene and its label; saving waits for the save button.
            DialogUtils.showEditDialog(current, ResUtils.getString(R.string.edit_name), scene.getName(), ResUtils.getString(R.string.hint_enter_scenario_name), 100, 1, new ValueConsumer<CharSequence>() {
                @Override
                public void accept(CharSequence value) {
                    if (TextUtils.isEmpty(value.toString().trim()))
                        ToastUtils.show(R.string.empty_name);
                    else {
                        scene.setName(value.toString().trim());
                        tv_scenario_name.setHint("");
                        tv_scenario_name.setText(scene.getName());
                        hasUnsavedChanges = true;
                    }
                }
            });
            break;
            case R.id.btn_select_background:
                // Code 30 brings back a background path, which onActivityResult handles.
                ScenarioBackgroundListActivity.start(current, 30);
                break;
            case R.id.btn_add_action:
            case R.id.btn_add_action_small:
                // Code 25 sends the chosen tasks to the adding branch of onActivityResult.
                AddScenarioTaskListActivity.start(current, false, scene.getId(), 25); //去添加要执行的动作
                break;
            case R.id.container_show_on_homepage:
                // Only the checkbox image is redrawn; the flag goes out with the scene on the next
                // save.
                scene.setStickyOnTop(!scene.isStickyOnTop());
                iv_show_on_homepage.setImageResource(scene.isStickyOnTop() ?
                        R.mipmap.ic_check_box_home_checked //已勾选
                        :
                        R.mipmap.ic_check_box_home_unchecked//未勾选
                );
                break;
            case R.id.btn_delete:
                DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.confirm_delete_notice), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            showLoading();
                            // This runs only after a positive answer, and the button that leads
                            // here is shown only for a scene with an id.
                            HomeSdkFacade.deleteScene(scene.getId(), new IResultCallback() {
                                @Override
                                public void onError(String errorCode, String error) {
                                    hideLoading();
                                    ToastUtils.show(error);
                                }

                                @Override
                                public void onSuccess() {
                                    hideLoading();
                                    ToastUtils.show(R.string.delete_success);

                                    int i;
                                    // A linear search for the deleted id. When nothing matches, i
                                    // ends equal to the size and nothing is removed.
                                    for (i=0;i<AppInitializer.scenes.size();i++) {
                                        SceneBean bean = AppInitializer.scenes.get(i);
                                        if (bean.getId().equals(scene.getId())) {
                                            break;
                                        }
                                    }
                                    if (i<AppInitializer.scenes.size())
                                        AppInitializer.scenes.remove(i);

                                    // The deleted id goes out as a TextEvent before the screen
                                    // closes.
                                    new TextEvent(scene.getId()).publish();
                                    finish();
                                }
                            });
                        }
                    }
                });
                break;
        }
    }
}
