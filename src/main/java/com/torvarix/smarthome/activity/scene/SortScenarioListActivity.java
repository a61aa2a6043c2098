/*
 * Lets the user reorder or delete scenes, or automations when the "flag" extra is true. The chosen
 * cached list, AppInitializer.localScenes or AppInitializer.scenes, is copied into sceneList,
 * which the adapter and the drag callback share. Dragging a row's handle reorders sceneList and
 * sets hasUnsavedChanges. Saving sends the ids in their current order to
 * HomeSdkFacade.sortSceneList, calls SceneHelper.syncScenes on success and closes. Deleting asks
 * for confirmation, then deletes on the server and removes the scene from both the cached list and
 * sceneList. It then publishes a TextEvent with the id and refreshes the empty-state view.
 */
package com.torvarix.smarthome.activity.scene;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.daimajia.swipe.SwipeLayout;
import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.config.SceneHelper;
import com.torvarix.smarthome.event.TextEvent;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.hg.device.HomeSdkFacade;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.DragSwipeCallback;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

/**
 * @desc 排序情景列表
 */
public class SortScenarioListActivity extends BaseActivity {
    /**
     * flag true opens the automation list; false opens manual scenes.
     */
    public static void start(Context context, boolean flag) {
        Intent intent = new Intent(context, SortScenarioListActivity.class);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.empty_data_view)
    View empty_data_view;
    @BindView(R.id.tv_no_scenario)
    TextView tv_no_scenario;

    private List<SceneBean> sceneList = new ArrayList<>();
    private SortAdapter adapter;

    private boolean isAutomation;
    /**
     * Kept as a field so each row holder can start a drag from its handle in onTouch.
     */
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sort_scenario_list;
    }

    @Override
    protected void initViews() {
        isAutomation = extraBoolean("flag", false);
        setTitle(isAutomation ? R.string.automation : R.string.scenario);
        // Copies the entries into a new list, so reordering here does not change the cached list's
        // order.
        sceneList.addAll(isAutomation ? AppInitializer.localScenes : AppInitializer.scenes);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter = new SortAdapter(sceneList));

        itemTouchHelper = new ItemTouchHelper(new DragSwipeCallback(current, adapter, sceneList) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Only delegates to the base callback.
                super.onSwiped(viewHolder, actionState);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Set on every move, even if the row ends up back where it started.
                hasUnsavedChanges = true;
                return super.onMove(recyclerView, source, target);
            }
        });
        itemTouchHelper.attachToRecyclerView(recycler_view);
        // The empty view shows only when there are no scenes to sort.
        empty_data_view.setVisibility(sceneList.size() == 0 ? View.VISIBLE : View.GONE);
        tv_no_scenario.setText(isAutomation ? R.string.no_available_automation : R.string.no_scenario);
        // The save button appears only when the list has entries, so an empty list offers nothing
        // to save.
        if (sceneList.size() > 0) {
            setRightButtonText(R.string.save);
        }
    }

    @Override
    protected void onRightButtonClick() {
        onSaveChanges();
    }

    @Override
    protected void onSaveChanges() {
        // Ids follow the on-screen order after dragging: [A,B,C] with C dragged to the top is sent
        // as [C,A,B].
        List<String> sceneIdList = new ArrayList<>();
        for (SceneBean bean : sceneList) {
            sceneIdList.add(bean.getId());
        }
        showLoading();
        HomeSdkFacade.sortSceneList(sceneIdList, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                hideLoading();
                ToastUtils.show(errorMessage);
            }

            // On error the screen stays open with the edited order, so the user can retry.
            @Override
            public void onSuccess() {
                hideLoading();
                SceneHelper.syncScenes();
                finish();
            }
        });
    }

    private class SortAdapter extends BaseHeaderFooterAdapter<SceneBean> {
        public SortAdapter(List<SceneBean> data) {
            super(data);
        }

        @Override
        public ItemViewHolder<SceneBean> createDataViewHolder(ViewGroup parent, int viewType) {
            return new SortItemViewHolder(parent);
        }
    }

    private class SortItemViewHolder extends ItemViewHolder<SceneBean> implements View.OnClickListener, View.OnTouchListener {
        SwipeLayout swipeLayout = findView(R.id.swipe_layout);
        TextView nameView = findView(R.id.tv_name);
        View dragView = findView(R.id.iv_drag_to_sort);
        View deleteView = findView(R.id.btn_delete);

        public SortItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_sort_scenario_list);
            dragView.setOnTouchListener(this);
            deleteView.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            nameView.setText(data.getName());
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_delete:
                    // Captured before the dialog opens, because this holder may be rebound to
                    // another scene before the user answers.
                    final String sceneId = data.getId();
                    DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.confirm_delete_notice), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The dialog is dismissed for every button, but only the positive one
                            // goes on to delete.
                            if (which != DialogInterface.BUTTON_POSITIVE) return;
                            showLoading();
                            HomeSdkFacade.deleteScene(sceneId, new IResultCallback() {
                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                    hideLoading();
                                    ToastUtils.show(errorMessage);
                                }

                                @Override
                                public void onSuccess() {
                                    hideLoading();
                                    ToastUtils.show(R.string.delete_success);
                                    // The cached list chosen by mode loses only its first entry
                                    // with this id.
                                    List<SceneBean> shared = isAutomation ? AppInitializer.localScenes : AppInitializer.scenes;
                                    for (int i = 0; i < shared.size(); i++) {
                                        SceneBean scene = shared.get(i);
                                        if (scene.getId().equals(sceneId)) {
                                            shared.remove(i);
                                            break;
                                        }
                                    }
                                    // sceneList is a separate copy, so it needs its own removal as
                                    // well.
                                    for (int i = 0; i < sceneList.size(); i++) {
                                        SceneBean scene = sceneList.get(i);
                                        if (sceneId.equals(scene.getId())) {
                                            sceneList.remove(i);
                                            break;
                                        }
                                    }
                                    // Broadcasts the deleted id so listeners elsewhere can react.
                                    new TextEvent(sceneId).publish();
                                    // Deleting the last scene shows the empty view; the save
                                    // button stays visible.
                                    empty_data_view.setVisibility(sceneList.size() == 0 ? View.VISIBLE : View.GONE);
                                    tv_no_scenario.setText(isAutomation ? R.string.no_available_automation : R.string.no_scenario);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                    break;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.iv_drag_to_sort:
                    // The drag starts on touch-down on the handle, with no long press needed.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        itemTouchHelper.startDrag(this);
                    }
                    break;
            }
            // Returning true consumes every touch on the handle, not just ACTION_DOWN.
            return true;
        }
    }
}
