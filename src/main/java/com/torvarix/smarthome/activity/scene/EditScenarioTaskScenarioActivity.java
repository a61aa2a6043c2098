/*
 * Edits one scene task already in a list. It shows the scene the task points to and, for a scene
 * with conditions, lets the user switch the task between enabling and disabling it. The task and
 * its list position come in the extras, and initViews resolves the scene. The row click changes
 * the task's action executor in place, and onSaveChanges returns the task and position under the
 * same keys.
 */
package com.torvarix.smarthome.activity.scene;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.dialog.SingleChoiceBottomPopupWindow;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.ArrayList;
import java.util.List;

import org.hg.device.HomeSdkFacade;
import org.hg.library.util.ResUtils;

public class EditScenarioTaskScenarioActivity extends BaseActivity {
	@BindView(R.id.container_of_item)
	View container_of_item;
	@BindView(R.id.tv_name)
	TextView tv_name;
	@BindView(R.id.tv_enable_or_disable)
	TextView tv_enable_or_disable;
	
	/**
	 * Position of the task in the caller's list, passed back unchanged; -1 when the extra is
	 * missing.
	 */
	private int index;
	private SceneTask task;
	private SceneBean scene;
	
	public static void start(Activity activity, SceneTask task, int index, int requestCode) {
		Intent intent = new Intent(activity, EditScenarioTaskScenarioActivity.class);
		intent.putExtra("bean", task);
		intent.putExtra("index", index);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_edit_scenario_task_scenario;
	}
	
	@Override
	protected void initViews() {
		task = (SceneTask) extraSerializable("bean");
		index = extraInt("index", -1);
		
		// look up the scene the task points to
		if (task != null) {
			// Cached scenes come before local ones, so if an id appears in both, the scene from
			// AppInitializer.scenes is used.
			List<SceneBean> list = new ArrayList<>(AppInitializer.scenes);
			
			list.addAll(AppInitializer.localScenes);
			
			for (SceneBean sceneBean : list) {
				if (sceneBean.getId().equals(task.getEntityId())) {
					scene = sceneBean;
					break;
				}
			}
		}
		
		// A missing task, or a task whose scene is in neither cache, closes the screen.
		if (task == null || scene == null) {
			finish();
			return;
		}
		
		setTitle(HomeSdkFacade.hasConditions(scene) ? R.string.choice_automation : R.string.choice_scenario);
		
		setRightButtonText(R.string.next);
		
		updateView();
	}
	
	@Override
	protected void onRightButtonClick() {
		onSaveChanges();
	}
	
	@Override
	protected void onSaveChanges() {
		Intent intent = new Intent();
		intent.putExtra("bean", task);
		intent.putExtra("index", index);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	protected void updateView() {
		tv_name.setText(scene.getName());
		
		// Only enable and disable tasks show a label; ruleTrigger and anything else hide it.
		switch (task.getActionExecutor()) {
			case "ruleEnable":
				tv_enable_or_disable.setVisibility(View.VISIBLE);
				tv_enable_or_disable.setText(R.string.enable);
				break;
			case "ruleDisable":
				tv_enable_or_disable.setVisibility(View.VISIBLE);
				tv_enable_or_disable.setText(R.string.disable);
				break;
			case "ruleTrigger":
			default:
				tv_enable_or_disable.setVisibility(View.GONE);
				break;
		}
	}
	
	@OnClick(R.id.container_of_item)
	public void onClick(View v) {
		SceneBean sceneBean = scene;
		
		// Scenes without conditions get no popup, so tapping the row changes nothing.
		if (HomeSdkFacade.hasConditions(sceneBean)) {
			new SingleChoiceBottomPopupWindow(current, new String[] {
				ResUtils.getString(R.string.enable), ResUtils.getString(R.string.disable)
			}, ResUtils.getString(R.string.choice_automation_enable_or_disable), true, new SingleChoiceBottomPopupWindow.OnChoiceListener() {
				
				@Override
				public void onChoiceSelected(int index, String name) {
					if (index == 0) {
						task.setActionExecutor("ruleEnable");
					} else if (index == 1) {
						task.setActionExecutor("ruleDisable");
					}
					
					hasUnsavedChanges = true;
					updateView();
				}
			}).showAtBottom();
		}
	}
	
}
