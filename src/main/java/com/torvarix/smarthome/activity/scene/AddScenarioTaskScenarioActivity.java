/*
 * Lets the user pick scenes or automations to add as tasks of another scene and hands the picks
 * back to the caller. start passes a flag that picks the automation list over the scene list, plus
 * the id of the scene being edited. initViews copies the chosen cached list, drops that scene and
 * fills a RecyclerView. Row clicks add or remove entries in selectedTasks, and each row reads that
 * list when binding to draw its checkmark and enable/disable label. onSaveChanges packs the
 * selection into the result intent and finishes.
 */
package com.torvarix.smarthome.activity.scene;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.dialog.SingleChoiceBottomPopupWindow;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.ArrayList;
import java.util.List;

import org.hg.device.HomeSdkFacade;
import org.hg.device.SceneTaskHelper;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.JsonUtils;
import org.hg.library.util.ResUtils;

public class AddScenarioTaskScenarioActivity extends BaseActivity {
	@BindView(R.id.recycler_view)
	RecyclerView recycler_view;
	@BindView(R.id.empty_data_view)
	View empty_data_view;
	@BindView(R.id.tv_no_scenario)
	TextView tv_no_scenario;
	
	/**
	 * Tasks picked so far, shared by every row; a row counts as selected when
	 * SceneTaskHelper.findRuleTask finds a task for its scene here.
	 */
	private List<SceneTask> selectedTasks = new ArrayList<>();
	/**
	 * Backing list of ScenarioAdapter; the enabled flags chosen in the popup are written onto
	 * these beans, not onto the cached ones.
	 */
	private List<SceneBean> sceneBeans = new ArrayList<>();
	private ScenarioAdapter scenarioAdapter;
	
	public static void start(Activity activity, boolean flag, String id, int requestCode) {
		Intent intent = new Intent(activity, AddScenarioTaskScenarioActivity.class);
		intent.putExtra("flag", flag);
		intent.putExtra("id", id);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_scenario_task_scenario;
	}
	
	@Override
	protected void initViews() {
		// A null id removes nothing below, because equals(null) is false.
		String id = extraString("id", null);
		boolean flag = extraBoolean("flag", false);
		
		setTitle(flag ? R.string.choice_automation : R.string.choice_scenario);
		
		setRightButtonText(R.string.next);
		
		// copy the cached list through JSON so the cached beans stay untouched
		String json = JsonUtils.toJson(flag ? AppInitializer.localScenes : AppInitializer.scenes);
		
		sceneBeans.addAll(JsonUtils.fromJsonList(json, SceneBean.class));
		
		// the scene being edited cannot be its own task
		for (int i = 0; i < sceneBeans.size(); i++) {
			SceneBean sceneBean = sceneBeans.get(i);
			
			if (sceneBean.getId().equals(id)) {
				sceneBeans.remove(i);
				// Step back after a removal so the element that shifted into slot i is checked
				// too; for ids [a, x, x] and id x, both x entries are dropped.
				i--;
			}
		}
		
		recycler_view.setLayoutManager(new LinearLayoutManager(current));
		recycler_view.setAdapter(scenarioAdapter = new ScenarioAdapter(sceneBeans));
		empty_data_view.setVisibility(sceneBeans.size() == 0 ? View.VISIBLE : View.GONE);
		tv_no_scenario.setText(flag ? R.string.no_available_automation : R.string.no_scenario);
	}
	
	@Override
	protected void onRightButtonClick() {
		onSaveChanges();
	}
	
	@Override
	protected void onSaveChanges() {
		Intent intent = new Intent();
		
		// Each task goes under bean_0, bean_1 and so on with no count extra, so two picks give
		// bean_0 and bean_1; an empty selection still returns RESULT_OK with no task extras.
		for (int i = 0; i < selectedTasks.size(); i++) {
			SceneTask bean = selectedTasks.get(i);
			
			intent.putExtra("bean_" + i, bean);
		}
		
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private class ScenarioAdapter extends BaseHeaderFooterAdapter<SceneBean> {
		
		public ScenarioAdapter(List<SceneBean> list) {
			super(list);
		}
		
		@Override
		public ItemViewHolder<SceneBean> createDataViewHolder(ViewGroup parent, int viewType) {
			return new ScenarioItemHolder(parent);
		}
		
	}
	
	private class ScenarioItemHolder extends ItemViewHolder<SceneBean> implements View.OnClickListener {
		View itemContainer;
		TextView nameView;
		TextView statusView;
		ImageView checkbox;
		
		public ScenarioItemHolder(ViewGroup parent) {
			super(parent, R.layout.item_add_scenario_task_automation);
			itemContainer = findView(R.id.container_of_item);
			nameView = (TextView) findView(R.id.tv_name);
			statusView = (TextView) findView(R.id.tv_enable_or_disable);
			checkbox = (ImageView) findView(R.id.iv_checkbox);
			itemContainer.setOnClickListener(this);
		}
		
		@Override
		protected void onBind() {
			// data is the scene bound to this row; a matching task in selectedTasks means it is
			// checked, and that task's action executor picks the label.
			SceneTask task = SceneTaskHelper.findRuleTask(selectedTasks, data);
			nameView.setText(data.getName());
			
			if (task != null) {
				if ("ruleEnable".equals(task.getActionExecutor())) {
					statusView.setVisibility(View.VISIBLE);
					statusView.setText(R.string.enable);
				} else if ("ruleDisable".equals(task.getActionExecutor())) {
					statusView.setVisibility(View.VISIBLE);
					statusView.setText(R.string.disable);
				} else {
					statusView.setVisibility(View.GONE);
				}
				
				checkbox.setImageResource(R.mipmap.ic_checkbox_circle_checked);
			} else {
				statusView.setVisibility(View.GONE);
				checkbox.setImageResource(R.mipmap.ic_checkbox_circle_unchecked);
			}
		}
		
		@Override
		public void onClick(View v) {
			SceneTask task = SceneTaskHelper.findRuleTask(selectedTasks, data);
			
			if (task != null) {
				// A second click on a checked row unselects it.
				selectedTasks.remove(task);
				hasUnsavedChanges = true;
			} else {
				// automations ask whether to enable or disable them
				if (HomeSdkFacade.hasConditions(data)) {
					// Pin the bean in a local, because the popup answers later and the holder's
					// data field may by then point at another scene if the row was rebound.
					SceneBean sceneBean = data;
					
					new SingleChoiceBottomPopupWindow(current, new String[] {
						ResUtils.getString(R.string.enable), ResUtils.getString(R.string.disable)
					}, ResUtils.getString(R.string.choice_automation_enable_or_disable), true, new SingleChoiceBottomPopupWindow.OnChoiceListener() {
						
						@Override
						public void onChoiceSelected(int index, String name) {
							// The bean's enabled flag is set to the chosen state before the task
							// is built from it; an index other than 0 or 1 adds nothing but still
							// marks changes and redraws.
							if (index == 0) {
								sceneBean.setEnabled(true);
								selectedTasks.add(SceneTaskHelper.createSceneTask(sceneBean));
							} else if (index == 1) {
								sceneBean.setEnabled(false);
								selectedTasks.add(SceneTaskHelper.createSceneTask(sceneBean));
							}
							
							hasUnsavedChanges = true;
							// All rows are redrawn, since the holder that opened the popup may now
							// show another scene.
							scenarioAdapter.notifyDataSetChanged();
						}
					}).showAtBottom();
					
					// Return without onBind, since nothing is selected until the popup answers.
					return;
				}
				
				// A scene without conditions is added at once, with no enable/disable choice.
				selectedTasks.add(SceneTaskHelper.createSceneTask(data));
				hasUnsavedChanges = true;
			}
			
			// Redraw only this row so its checkmark and label match selectedTasks.
			onBind();
		}
		
	}
	
}
