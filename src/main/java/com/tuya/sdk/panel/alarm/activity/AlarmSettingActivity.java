/*
 * Add or edit screen for one alarm timer. onCreate reads the timer wrapper and extras from the
 * intent, builds the views, and only then creates the presenter; the presenter is handed this
 * screen as its IAddAlarmView. The hour, minute and meridiem pickers hold the chosen time, and
 * getHour converts a 12-hour pick back to 0–23. Save taps are throttled before they reach the
 * presenter's saveData. A tip line shows a time zone label when the device's or account's zone
 * differs from the phone's.
 */
package com.tuya.sdk.panel.alarm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.sdk.panel.alarm.adapter.AlarmDpListAdapter;
import com.tuya.sdk.panel.alarm.business.TimerBusiness;
import com.tuya.sdk.panel.alarm.presenter.AddAlarmPresenter;
import com.tuya.sdk.panel.alarm.recyclerView.HorizontalDividerItemDecoration;
import com.tuya.sdk.panel.alarm.utils.TimeZoneUtils;
import com.tuya.sdk.panel.alarm.view.IAddAlarmView;
import com.tuya.sdk.panel.base.activity.ToolbarActivity;
import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.sdk.panel.component.numberPicker.NumberPicker;
import com.tuya.smart.R;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.panel.bean.AlarmDpBean;
import com.tuya.smart.android.panel.bean.AlarmTimerWrapperBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AlarmSettingActivity extends ToolbarActivity implements IAddAlarmView {

    public static final String EXTRA_REPEAT_MODE = "extra_repeat_mode";
    public static final String EXTRA_TITLE_BACKGROUND_COLOR = "extra_title_background_color";
    public static final String GWTIMER = "GWTIMER";
    public static final String EXTRA_TASK_NAME = "extro_task_name";
    private static final String TAG = "AddAlarmActivity";
    private static final int MIN_HOUR_24 = 0;
    private static final int MAX_HOUR_24 = 23;
    private static final int MIN_HOUR_12 = 1;
    private static final int MAX_HOUR_12 = 12;
    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 59;
    private static final int NORMAL_HOUR = 8;
    private static final int NORMAL_MINUTE = 0;
    /**
     * When nonzero, initView hides the repeat row.
     */
    private int mRepeatMode = 0;
    public TextView mRepeatTextView;
    public RecyclerView mRecyclerView;
    private NumberPicker mHourNumberPickerOpen;
    private NumberPicker mMinuteNumberPickerOpen;
    private NumberPicker mNumberPickerOpenMeridiem;
    private TextView mGCMTip;
    /**
     * Zero keeps the toolbar's own color; any other value tints the toolbar and is returned by
     * getTitleSegmentColor.
     */
    private int mTitleColor = 0;
    /**
     * Starts in 24-hour mode; updateTimeMode replaces it, and setNumberPicker and getHour read it
     * to convert between 12- and 24-hour hours.
     */
    private IAddAlarmView.TIME_MODE mTimeMode = IAddAlarmView.TIME_MODE.MODE_24;
    private String mTaskName;
    protected AlarmTimerWrapperBean mAlarmTimerWrapperBean;
    protected AddAlarmPresenter mAddAlarmPresenter;

    private AlarmDpListAdapter mAlarmDpListAdapter;

    /**
     * check gcm tip
     */
    private void checkGcmTip() {

        // A group id of 0 means a single-device timer, so the device's own time zone is compared
        // with the phone's.
        if (mAlarmTimerWrapperBean.getGroupId() == 0L) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mAlarmTimerWrapperBean.getDevId());
            if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getTimezoneId())) {
                if (!TextUtils.equals(TyCommonUtil.getTimeZoneId(), deviceBean.getTimezoneId())) {
                    initGCMTip(deviceBean.getTimezoneId());
                }
            } else if (deviceBean != null && !deviceBean.getIsShare()) {
                TimerBusiness timerBusiness = new TimerBusiness();
                timerBusiness.updateDevTimeZone(deviceBean.getDevId());
            }
        } else {
            // Group timers are compared against the account's time zone.
            String timeZoneId = TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();
            if (!TextUtils.equals(timeZoneId, TyCommonUtil.getTimeZoneId())) {
                initGCMTip(timeZoneId);
            }
            // An empty account zone still reaches initGCMTip above, which returns early, so no tip
            // is shown; the phone's zone is uploaded instead.
            if (TextUtils.isEmpty(timeZoneId)) {
                TuyaHomeSdk.getUserInstance().updateTimeZone(TyCommonUtil.getTimeZoneId(), null);
            }
        }
    }

    /**
     * If formatting throws, for example on a placeholder that does not fit the arguments, the raw
     * resource string is returned unformatted.
     */
    private String format(Context context, int res, Object... args) {
        try {
            return String.format(context.getString(res), args);
        } catch (Exception ex) {
            return context.getString(res);
        }
    }

    private void initData() {
        mAlarmTimerWrapperBean = getIntent().getParcelableExtra(GWTIMER);
        // With no timer extra, a fresh wrapper with mode 0 is created; mode 0 is treated as
        // adding, any other mode as editing.
        if (mAlarmTimerWrapperBean == null) {
            mAlarmTimerWrapperBean = new AlarmTimerWrapperBean();
            mAlarmTimerWrapperBean.setMode(0);
        }
        mTaskName = getIntent().getStringExtra(EXTRA_TASK_NAME);
        mRepeatMode = getIntent().getIntExtra(EXTRA_REPEAT_MODE, 0);
        mTitleColor = getIntent().getIntExtra(EXTRA_TITLE_BACKGROUND_COLOR, 0);

    }

    /**
     * show gcm tip
     *
     * @param timeZone Timezone or timezoneID
     */
    private void initGCMTip(String timeZone) {

        if (TextUtils.isEmpty(timeZone)) {
            return;
        }

        // The tip starts hidden and is shown here; nothing in this class hides it again.
        if (mGCMTip.getVisibility() != View.VISIBLE) {
            mGCMTip.setVisibility(View.VISIBLE);
        }
        String git = TimeZoneUtils.getTimezoneGCMById(timeZone);
        mGCMTip.setText(format(this, R.string.ty_tp_timer_zone_remian, git));
    }

    private void initTitle() {
        // Mode 0 gives the add title; any other mode gives the edit title.
        setTitle(getString(mAlarmTimerWrapperBean.getMode() == 0 ? R.string.add_alarm_timer : R.string.edit_alarm));


        // Menu clicks are pushed into this subject so that they can be rate-limited before saving.
        final PublishSubject<String> publishSubject = PublishSubject.create();
        setMenu(R.menu.panel_toolbar_top_add_alarm, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_menu_save) {
                    publishSubject.onNext("click");
                }
                return false;
            }
        });
        //click filter
        publishSubject.throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                // The presenter is created after initView returns, but the user can only tap once
                // onCreate has finished, so it is set by then.
                mAddAlarmPresenter.saveData();
            }
        });

        setDisplayHomeAsUpEnabled();
        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor);
        }
        // mGCMTip must already be looked up, which is why initView finds it before calling
        // initTitle.
        checkGcmTip();
    }

    private void initView() {

        mRepeatTextView = (TextView) findViewById(R.id.add_alarm_repeat_setting);
        if (mRepeatMode != 0) {
            findViewById(R.id.add_alarm_repeat_layout).setVisibility(View.GONE);
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.add_alarm_list);
        findViewById(R.id.add_alarm_repeat_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The repeat picker is opened with the current loops string.
                        mAddAlarmPresenter.gotoRepeateActivity(mAlarmTimerWrapperBean.getAlarmTimerBean().getLoops());
                    }
                });
        mGCMTip = (TextView) findViewById(R.id.tv_gcm_tip);
        initToolbar();
        initTitle();

        mHourNumberPickerOpen = (NumberPicker) findViewById(R.id.np_hour);
        mMinuteNumberPickerOpen = (NumberPicker) findViewById(R.id.np_minute);
        mNumberPickerOpenMeridiem = (NumberPicker) findViewById(R.id.np_meridiem);

        // set meridiem
        mNumberPickerOpenMeridiem.setMaxValue(1);
        mNumberPickerOpenMeridiem.setMinValue(0);
        mNumberPickerOpenMeridiem.setValue(0);
        mNumberPickerOpenMeridiem.disableInput();
        mNumberPickerOpenMeridiem.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                String text = "";
                if (i == 0) {
                    text = getString(R.string.timer_am);
                } else {
                    text = getString(R.string.timer_pm);
                }
                return text;
            }
        });
        // Shows the repeat label for the timer's current loops.
        setRepeatShowTime(mAlarmTimerWrapperBean.getAlarmTimerBean().getLoops());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // vertical orientation
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        HorizontalDividerItemDecoration barlineDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.line_color))
                .sizeResId(R.dimen.single_pix).build();
        mRecyclerView.addItemDecoration(barlineDecoration);
        // The list starts empty and is filled later through update.
        mAlarmDpListAdapter = new AlarmDpListAdapter(this, R.layout.panel_list_item_setting, new ArrayList<AlarmDpBean>());
        mRecyclerView.setAdapter(mAlarmDpListAdapter);

    }

    /**
     * Expects "hours:minutes". In 12-hour mode "13:05" gives hour 1 with PM, "12:00" gives 12 with
     * PM, and "00:30" gives 12 with AM; in 24-hour mode the hour is used unchanged and the
     * meridiem picker is hidden.
     */
    private void setNumberPicker(String timer) {
        String[] timerStr = timer.split(":");
        mMinuteNumberPickerOpen.setValue(Integer.valueOf(timerStr[1]));
        int value = Integer.valueOf(timerStr[0]);
        if (mTimeMode == IAddAlarmView.TIME_MODE.MODE_12) {// 12
            mNumberPickerOpenMeridiem.setVisibility(View.VISIBLE);

            if (value >= 12) {// afternoon
                if (value == 12) {// 12:00
                    value = 12;
                } else {
                    value = value - 12;
                }
                mNumberPickerOpenMeridiem.setValue(1);
            } else {// the morning
                if (value == 0) {// 00:00
                    value = 12;
                }
                mNumberPickerOpenMeridiem.setValue(0);
            }

        } else {
            mNumberPickerOpenMeridiem.setVisibility(View.GONE);
        }

        // Must run after updateTimeMode has set the hour range, so that the value falls within it.
        mHourNumberPickerOpen.setValue(value);
    }

    /**
     * Reverses setNumberPicker: 1 PM gives 13, 12 PM gives 12, 12 AM gives 0, and 5 AM stays 5.
     */
    @Override
    public int getHour() {
        int hour = mHourNumberPickerOpen.getValue();
        if (mTimeMode == IAddAlarmView.TIME_MODE.MODE_12) {
            int meridiemValue = mNumberPickerOpenMeridiem.getValue();
            if (meridiemValue == 1) {
                if (hour == 12) {
                    hour = 12;
                } else {
                    hour = 12 + hour;
                }

            } else {
                if (hour == 12) {
                    hour = 0;
                }
            }
        }
        return hour;
    }

    @Override
    public int getMinute() {
        return mMinuteNumberPickerOpen.getValue();
    }

    @Override
    public int getTitleSegmentColor() {
        return mTitleColor;
    }

    /**
     * Protected so that subclasses can build a different presenter; it runs after initData, so the
     * wrapper and task name are already read.
     */
    protected void initPresenter() {
        mAddAlarmPresenter = new AddAlarmPresenter(this, this, mAlarmTimerWrapperBean, mTaskName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results, such as the one from the repeat picker, are passed to the presenter to handle.
        mAddAlarmPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_add_alarm);
        // The order matters: the views need the wrapper from initData, and the presenter is built
        // last, once the views exist.
        initData();
        initView();
        initPresenter();

    }

    @Override
    public void setRepeatShowTime(String loops) {
        // The four patterns matched here get fixed labels (weekday, weekend, once, every day); any
        // other pattern is spelled out by CommonUtil.getRepeatString.
        switch (loops) {
            case "0111110":
                mRepeatTextView.setText(R.string.weekday);
                break;
            case "1000001":
                mRepeatTextView.setText(R.string.weekend);
                break;
            case "0000000":
                mRepeatTextView.setText(R.string.clock_timer_once);
                break;
            case "1111111":
                mRepeatTextView.setText(R.string.everyday);
                break;
            default:
                mRepeatTextView.setText(CommonUtil.getRepeatString(this, loops));
        }

    }

    @Override
    public void update(List<AlarmDpBean> dpListBeen) {
        // Guards against a call that arrives before initView has created the adapter.
        if (mAlarmDpListAdapter != null) {
            mAlarmDpListAdapter.setData(dpListBeen);
            mAlarmDpListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateTimeMode(TIME_MODE timeMode) {
        mTimeMode = timeMode;

        // The hour range is 0–23 in 24-hour mode and 1–12 in 12-hour mode.
        if (mTimeMode == IAddAlarmView.TIME_MODE.MODE_24) {
            mHourNumberPickerOpen.setMaxValue(MAX_HOUR_24);
            mHourNumberPickerOpen.setMinValue(MIN_HOUR_24);
        } else {
            mHourNumberPickerOpen.setMaxValue(MAX_HOUR_12);
            mHourNumberPickerOpen.setMinValue(MIN_HOUR_12);
        }
        // The 08:00 defaults set here are overwritten by setNumberPicker at the end of this
        // method.
        mHourNumberPickerOpen.setValue(NORMAL_HOUR);
        mHourNumberPickerOpen.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format(Locale.US, "%02d", i);
            }
        });
        mMinuteNumberPickerOpen.setMinValue(MIN_MINUTE);
        mMinuteNumberPickerOpen.setMaxValue(MAX_MINUTE);

        mMinuteNumberPickerOpen.setValue(NORMAL_MINUTE);
        mMinuteNumberPickerOpen.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format(Locale.US, "%02d", i);

            }
        });

        String timerTime = "";
        // When adding a timer while the time zone tip is visible, the pickers start at 00:00
        // instead of the timer's stored time.
        if (mAlarmTimerWrapperBean.getMode() == 0) {//add alarm
            if (mGCMTip.getVisibility() == View.VISIBLE) { // gcm time
                timerTime = "00:00";
            } else {
                timerTime = mAlarmTimerWrapperBean.getAlarmTimerBean().getTime();
            }
        } else {
            timerTime = mAlarmTimerWrapperBean.getAlarmTimerBean().getTime();
        }

        setNumberPicker(timerTime);
    }
}
