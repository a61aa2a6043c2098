/*
 * Edits the effective-period precondition of a scene: where it applies, which part of the day it
 * is active, and on which days it repeats. The PreCondition arrives in the bean extra and is
 * changed in place by the period buttons, the custom-period dialog and the repeat screen's result.
 * Every change sets hasUnsavedChanges and calls showCondition to redraw. onSaveChanges returns the
 * edited condition under the same bean key.
 */
package com.torvarix.smarthome.activity.scene;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.config.SceneHelper;
import com.torvarix.smarthome.dialog.CustomPeriodDialog;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;

import org.hg.device.TimeHelper;
import org.hg.library.util.ResUtils;

public class EditScenarioEffectivePeriodActivity extends BaseActivity {
	@BindView(R.id.tv_city)
	TextView tv_city;
	@BindView(R.id.iv_checkbox_all_day)
	ImageView iv_checkbox_all_day;
	@BindView(R.id.iv_checkbox_daytime)
	ImageView iv_checkbox_daytime;
	@BindView(R.id.iv_checkbox_night)
	ImageView iv_checkbox_night;
	@BindView(R.id.tv_custom_period)
	TextView tv_custom_period;
	@BindView(R.id.iv_checkbox_custom)
	ImageView iv_checkbox_custom;
	@BindView(R.id.tv_repeat)
	TextView tv_repeat;
	
	/**
	 * Holds every edit; this same object is put back in the result.
	 */
	private PreCondition condition;
	
	public static void start(Activity activity, PreCondition condition, int requestCode) {
		Intent intent = new Intent(activity, EditScenarioEffectivePeriodActivity.class);
		intent.putExtra("bean", condition);
		activity.startActivityForResult(intent, requestCode);
	}
	
	private void showCondition() {
		// Every checkmark and label is reset first, so only the one matching the current interval
		// ends up checked.
		tv_city.setText("");
		
		iv_checkbox_all_day.setImageResource(R.mipmap.ic_checkbox_circle_unchecked);
		iv_checkbox_daytime.setImageResource(R.mipmap.ic_checkbox_circle_unchecked);
		iv_checkbox_night.setImageResource(R.mipmap.ic_checkbox_circle_unchecked);
		iv_checkbox_custom.setImageResource(R.mipmap.ic_checkbox_circle_unchecked);
		
		tv_custom_period.setText(R.string.period_custom_desc);
		
		if (condition != null) {
			PreConditionExpr expr = condition.getExpr();
			tv_city.setText(expr.getCityName());
			
			// A time interval matching none of these cases leaves all four unchecked.
			switch (expr.getTimeInterval()) {
				case "allDay":
					iv_checkbox_all_day.setImageResource(R.mipmap.ic_checkbox_circle_checked);
					break;
				case "daytime":
					iv_checkbox_daytime.setImageResource(R.mipmap.ic_checkbox_circle_checked);
					break;
				case "night":
					iv_checkbox_night.setImageResource(R.mipmap.ic_checkbox_circle_checked);
					break;
				case "custom":
					iv_checkbox_custom.setImageResource(R.mipmap.ic_checkbox_circle_checked);
					// an end before the start means the period runs into the next day
					boolean sameDay = expr.getStart().compareTo(expr.getEnd()) <= 0;
					
					// Text comparison: 08:00 to 22:00 gives same day, 22:00 to 06:00 gives next
					// day, and equal times count as same day.
					tv_custom_period.setText(String.format("%s-%s %s(%s)", expr.getStart(), expr.getEnd(), ResUtils.getString(sameDay ? R.string.period_same_day : R.string.period_next_day), TimeHelper.gmtOffsetText(expr.getTimeZoneId())));
					break;
			}
		} else {
			iv_checkbox_all_day.setImageResource(R.mipmap.ic_checkbox_circle_checked);
		}
		
		tv_repeat.setText(SceneHelper.describePreCondition(condition));
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_edit_scenario_effective_period;
	}
	
	@Override
	protected void initViews() {
		// Without a condition there is nothing to edit, so the screen closes before any view is
		// filled.
		condition = (PreCondition) extraSerializable("bean");
		
		if (condition == null) {
			finish();
			return;
		}
		
		setTitle(R.string.effective_period);
		
		setRightButtonText(R.string.next);
		
		showCondition();
	}
	
	@Override
	protected void onRightButtonClick() {
		onSaveChanges();
	}
	
	@Override
	protected void onSaveChanges() {
		Intent intent = new Intent();
		intent.putExtra("bean", condition);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// requestCode is not checked; the only screen started for a result here is the repeat list
		// with code 29, whose answer is the loops string in the bean extra.
		if (resultCode != RESULT_OK) {
			return;
		}
		
		String loops = getExtra(data, "bean");
		
		// An empty answer leaves the current loops unchanged.
		if (TextUtils.isEmpty(loops)) {
			return;
		}
		
		condition.getExpr().setLoops(loops);
		hasUnsavedChanges = true;
		showCondition();
	}
	
	@OnClick({
		R.id.btn_city, R.id.btn_all_day, R.id.btn_daytime, R.id.btn_night, R.id.btn_custom, R.id.btn_repeat
	})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_all_day: {
				// Picking the already-chosen interval returns early, so no unsaved change is
				// flagged.
				if ("allDay".equals(condition.getExpr().getTimeInterval())) {
					return;
				}
				
				condition.getExpr().setTimeInterval("allDay");
				// Start and end belong only to the custom interval, so they are cleared.
				condition.getExpr().setStart(null);
				condition.getExpr().setEnd(null);
				hasUnsavedChanges = true;
				showCondition();
			} break;
			case R.id.btn_daytime:
			case R.id.btn_night: {
				// Day and night share one branch; the clicked id picks the interval name.
				String interval = v.getId() == R.id.btn_daytime ? "daytime" : "night";
				if (interval.equals(condition.getExpr().getTimeInterval())) {
					return;
				}
				
				condition.getExpr().setTimeInterval(interval);
				condition.getExpr().setStart(null);
				condition.getExpr().setEnd(null);
				hasUnsavedChanges = true;
				showCondition();
			} break;
			case R.id.btn_custom: {
				// The dialog opens on 00:00-23:59 unless a custom period is already set, in which
				// case its start and end are parsed, each part falling back to these defaults.
				int startHour = 0, startMinute = 0, endHour = 23, endMinute = 59;
				
				if ("custom".equals(condition.getExpr().getTimeInterval())) {
					startHour = TimeHelper.parseHour(condition.getExpr().getStart(), startHour);
					startMinute = TimeHelper.parseMinute(condition.getExpr().getStart(), startMinute);
					endHour = TimeHelper.parseHour(condition.getExpr().getEnd(), endHour);
					endMinute = TimeHelper.parseMinute(condition.getExpr().getEnd(), endMinute);
				}
				
				new CustomPeriodDialog(current, startHour, startMinute, endHour, endMinute, new CustomPeriodDialog.OnPeriodSetListener() {
					
					@Override
					public void onPeriodChanged(String start, String end) {
						// Confirming the same custom period again is ignored, so hasUnsavedChanges
						// stays as it was.
						if ("custom".equals(condition.getExpr().getTimeInterval()) && start.equals(condition.getExpr().getStart()) && end.equals(condition.getExpr().getEnd())) {
							return;
						}
						
						condition.getExpr().setTimeInterval("custom");
						condition.getExpr().setStart(start);
						condition.getExpr().setEnd(end);
						hasUnsavedChanges = true;
						showCondition();
					}
				}).showAtBottom();
			} break;
			case R.id.btn_repeat: {
				// The current loops go to the repeat list; its answer returns through
				// onActivityResult.
				AddScenarioConditionScheduleRepeatListActivity.start(current, condition.getExpr().getLoops(), false, 29);
			} break;
			default:
				break;
		}
	}
	
}
