/*
 * Binds the period screen's seven display views to its fields and routes clicks on six buttons to
 * the activity's onClick, which tells them apart by view id. Each button view is kept in a field
 * so unbind can detach its listener. unbind also nulls the activity's fields, and a second unbind
 * throws.
 */
package com.torvarix.smarthome.activity.scene;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class EditScenarioEffectivePeriodActivity_ViewBinding implements Unbinder {
	private EditScenarioEffectivePeriodActivity target;

	/**
	 * Held only so unbind can remove the click listeners set in the constructor.
	 */
	private View cityButton;
	private View allDayButton;
	private View daytimeButton;
	private View nightButton;
	private View customButton;
	private View repeatButton;

	public EditScenarioEffectivePeriodActivity_ViewBinding(EditScenarioEffectivePeriodActivity target) {
		// Uses the decor view as the search root, so the content view must already be set.
		this(target, target.getWindow().getDecorView());
	}

	public EditScenarioEffectivePeriodActivity_ViewBinding(final EditScenarioEffectivePeriodActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if an id is missing or the view has another type, naming
		// the field in the message.
		target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
		target.iv_checkbox_all_day = Utils.findRequiredViewAsType(source, R.id.iv_checkbox_all_day, "field 'iv_checkbox_all_day'", ImageView.class);
		target.iv_checkbox_daytime = Utils.findRequiredViewAsType(source, R.id.iv_checkbox_daytime, "field 'iv_checkbox_daytime'", ImageView.class);
		target.iv_checkbox_night = Utils.findRequiredViewAsType(source, R.id.iv_checkbox_night, "field 'iv_checkbox_night'", ImageView.class);
		target.tv_custom_period = Utils.findRequiredViewAsType(source, R.id.tv_custom_period, "field 'tv_custom_period'", TextView.class);
		target.iv_checkbox_custom = Utils.findRequiredViewAsType(source, R.id.iv_checkbox_custom, "field 'iv_checkbox_custom'", ImageView.class);
		target.tv_repeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat, "field 'tv_repeat'", TextView.class);
		// view is reused for each button in turn; the field copies keep every one reachable.
		view = Utils.findRequiredView(source, R.id.btn_city, "method 'onClick'");
		cityButton = view;
		// DebouncingOnClickListener drops further clicks until the main thread has run its posted
		// reset, so a quick double tap acts once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_all_day, "method 'onClick'");
		allDayButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_daytime, "method 'onClick'");
		daytimeButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_night, "method 'onClick'");
		nightButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_custom, "method 'onClick'");
		customButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The repeat button, like the others, passes the clicked view so onClick can switch on its
		// id.
		view = Utils.findRequiredView(source, R.id.btn_repeat, "method 'onClick'");
		repeatButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		EditScenarioEffectivePeriodActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_city = null;
		target.iv_checkbox_all_day = null;
		target.iv_checkbox_daytime = null;
		target.iv_checkbox_night = null;
		target.tv_custom_period = null;
		target.iv_checkbox_custom = null;
		target.tv_repeat = null;

		// Detaching listeners stops a late click from calling onClick after the fields are null.
		cityButton.setOnClickListener(null);
		cityButton = null;
		allDayButton.setOnClickListener(null);
		allDayButton = null;
		daytimeButton.setOnClickListener(null);
		daytimeButton = null;
		nightButton.setOnClickListener(null);
		nightButton = null;
		customButton.setOnClickListener(null);
		customButton = null;
		repeatButton.setOnClickListener(null);
		repeatButton = null;
	}
}
