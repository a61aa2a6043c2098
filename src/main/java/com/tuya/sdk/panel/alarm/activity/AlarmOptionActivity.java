/*
 * Shows one option list whose behavior comes from a presenter chosen by the EXTRA_MODE string.
 * That presenter is either a day chooser or an on/off chooser. The current value from
 * EXTRA_ITEM_VALUE seeds both the presenter and the AlarmOptionAdapter. The presenter also
 * receives the adapter, so it handles row clicks, sets the title and decides what going back does.
 * Both the toolbar up arrow and the hardware back key route to the presenter's goBack instead of
 * closing the screen directly.
 */
package com.tuya.sdk.panel.alarm.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.sdk.panel.alarm.adapter.AlarmOptionAdapter;
import com.tuya.sdk.panel.alarm.presenter.AlarmOnOffPresenter;
import com.tuya.sdk.panel.alarm.presenter.AlarmOptionPresenter;
import com.tuya.sdk.panel.alarm.presenter.ChooseDayPresenter;
import com.tuya.sdk.panel.base.activity.ToolbarActivity;
import com.tuya.smart.R;
import com.tuya.smart.android.common.utils.L;

public class AlarmOptionActivity extends ToolbarActivity {

    public static final String MODE_CHOOSE_DAY = "mode_choose_day";
    public static final String MODE_ON_OFF = "mode_on_off";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_ITEM_VALUE = "extra_choose_day_mode";
    public static final String EXTRA_TITLE_BACKGROUND_COLOR = "extra_title_background_color";
    private static final String TAG = "AlarmOptionActivity";

    private AlarmOptionPresenter mAlarmOptionPresenter;

    private ListView mChooseClockDayListView;
    private String mItemOption;
    private int mTitleColor = 0;

    /**
     * Needs both the list view and the presenter, so it runs after initView and initPresenter.
     */
    private void initData() {
        mItemOption = getIntent().getStringExtra(EXTRA_ITEM_VALUE);
        mAlarmOptionPresenter.initOption(mItemOption);
        mTitleColor = getIntent().getIntExtra(EXTRA_TITLE_BACKGROUND_COLOR, 0);
        AlarmOptionAdapter alarmOptionAdapter = new AlarmOptionAdapter(this, mItemOption);
        mChooseClockDayListView.setAdapter(alarmOptionAdapter);
        // Gives the presenter the adapter so it can refresh the rows after clicks.
        mAlarmOptionPresenter.updateAdapter(alarmOptionAdapter);
    }

    private void initMenu(){
        // The up arrow goes through the presenter's goBack rather than the toolbar's default
        // handling.
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d(TAG, "initToorBar");
                mAlarmOptionPresenter.goBack();
            }
        });
    }

    private void initOnClick(){
        mChooseClockDayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAlarmOptionPresenter.onItemClick(view,position);
            }
        });

    }

    private void initPresenter() {
        String mode = getIntent().getStringExtra(EXTRA_MODE);
        // Compares the mode string against the two known constants to choose the presenter.
        if (mode.equals(MODE_CHOOSE_DAY)) {
            mAlarmOptionPresenter = new ChooseDayPresenter(this);
        } else if (mode.equals(MODE_ON_OFF)) {
            mAlarmOptionPresenter = new AlarmOnOffPresenter(this);
        } else {
            return;
        }
    }

    private void initTitle(){
        // Needs mToolBar, so it runs after initToolbar; the presenter sets the title text for its
        // mode.
        mAlarmOptionPresenter.initTitle(mToolBar);
        // Zero means no color was passed, so the default toolbar color is kept.
        if(mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor);
        }
    }

    private void initView() {
        mChooseClockDayListView = findViewById(R.id.lv_choose_clock_day);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm_option);
        initView();
        // The presenter must exist before initData seeds it with the current option.
        initPresenter();
        initData();
        // Runs before initMenu and initTitle, which both use the toolbar.
        initToolbar();
        initMenu();
        initOnClick();
        initTitle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // Returning true consumes the back key, so the screen only closes if the presenter's
            // goBack does so.
            case KeyEvent.KEYCODE_BACK:
                mAlarmOptionPresenter.goBack();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
