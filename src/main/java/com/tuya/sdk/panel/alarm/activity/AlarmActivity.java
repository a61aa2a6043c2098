/*
 * Shows the alarm timers for one device, gateway or group and lets the user open, add or
 * long-press them. onCreate reads the ids, task name, title color and a JSON list of data points
 * from the launching Intent. It then builds the views, creates the AlarmPresenter and creates the
 * list adapter, which is wired to that presenter. The presenter reports back through the
 * IAlarmListView callbacks update, delete and updateListSwitchButton. Those callbacks switch the
 * screen between the alarm list and an empty-state tip. Row taps and long-presses pass the row's
 * AlarmTimerBean to the presenter, and adding is refused once the list holds 30 entries.
 */
package com.tuya.sdk.panel.alarm.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.panel.alarm.adapter.AlarmListAdapter;
import com.tuya.sdk.panel.alarm.presenter.AlarmPresenter;
import com.tuya.sdk.panel.alarm.recyclerView.HorizontalDividerItemDecoration;
import com.tuya.sdk.panel.alarm.recyclerView.OnItemClickListener;
import com.tuya.sdk.panel.alarm.recyclerView.OnItemLongClickListener;
import com.tuya.sdk.panel.alarm.utils.WidgetUtils;
import com.tuya.sdk.panel.alarm.view.IAlarmListView;
import com.tuya.sdk.panel.base.activity.ToolbarActivity;
import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.sdk.panel.common.utils.DialogUtil;
import com.tuya.smart.R;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.panel.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

public class AlarmActivity extends ToolbarActivity implements IAlarmListView {

    public static final String EXTRA_REPEAT_MODE = "extra_repeat_mode";
    public static final String EXTRA_TASK_NAME = "extra_task_name";
    public static final String EXTRA_TITLE_BACKGROUND_COLOR = "extra_title_background_color";
    public static final String EXTRA_DEVID = "extra_devid";
    public static final String EXTRA_GWID = "extra_gwid";
    public static final String EXTRA_DP = "extra_dp";
    private static final String TAG = "AlarmActivity";
    protected RecyclerView mRecyclerView;
    private AlarmListAdapter mAlarmListAdapter;
    protected View mNoneDataTip;
    private TextView mTVTipView;
    /**
     * Holds -1 when the launching Intent carries no group id.
     */
    protected long mGroupId;
    protected String mGwId;
    protected String mDevId;
    protected String mTaskName;
    /**
     * Never null after getExtraData. The same list reference is handed to both the presenter and
     * the adapter.
     */
    protected List<AlarmDpBean> mAlarmDpBeanList;

    protected AlarmPresenter mAlarmPresenter;

    /**
     * Zero means no custom color was supplied, so the toolbar keeps its themed background.
     */
    private int mTitleColor = 0;

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .color(getResources().getColor(R.color.line_color))
                        .sizeResId(R.dimen.single_pix)
                        .build());

        // The list shows 24-hour times unless the system is set to 12-hour mode.
        boolean is24Hour = !CommonUtil.isTimeMode12Hour(getApplicationContext());
        // Starts with an empty list; rows only appear once the presenter calls update.
        mAlarmListAdapter = new AlarmListAdapter(this,
                R.layout.panel_list_device_detail_time,
                new ArrayList(),
                is24Hour);
        mAlarmListAdapter.setDpBean(mAlarmDpBeanList);
        mAlarmListAdapter.setGwId(mGwId);
        mAlarmListAdapter.setDevId(mDevId);
        mAlarmListAdapter.setGroupId(mGroupId);
        // The presenter receives the adapter's timer-modification events, so it must already exist
        // when this method runs.
        mAlarmListAdapter.setOnModifyTimerListener(mAlarmPresenter);
        mAlarmListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are ignored so that getData().get is never called with an
                // invalid index.
                if (position < 0) {
                    return;
                }
                // The cast holds because the adapter's data is only ever filled from the
                // AlarmTimerBean list given to update.
                AlarmTimerBean alarmTimerBean = (AlarmTimerBean) mAlarmListAdapter.getData().get(position);
                mAlarmPresenter.gotoAddAlarmActivity(alarmTimerBean);
            }
        });
        mAlarmListAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                if (position < 0) {
                    return;
                }
                AlarmTimerBean alarmTimerBean = (AlarmTimerBean) mAlarmListAdapter.getData().get(position);
                mAlarmPresenter.onAlarmLongClick(alarmTimerBean);
            }
        });

        mRecyclerView.setAdapter(mAlarmListAdapter);
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.rv_clock_time);
        mNoneDataTip = findViewById(R.id.list_background_tip);
        findViewById(R.id.tv_add_clock_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap is 30 alarms: with 29 entries the add flow starts, and with 30 the limit
                // dialog is shown instead.
                if (mAlarmListAdapter.getData().size() < 30) {
                    // Add an alarm
                    addAlarm();
                } else {
                    // out limited
                    showAlarmOutLimitDialog();
                }
            }
        });
        mTVTipView = (TextView)findViewById(R.id.tv_timer_tip);

        setTitle(getString(R.string.add_alarm_timer));
        setDisplayHomeAsUpEnabled();
        // Zero is the default from getExtraData, so the toolbar color is only overridden when the
        // caller passed a color.
        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor);
        }
        // Prepares the empty-state view with an icon and the no-timer text; update and delete
        // later toggle its visibility.
        WidgetUtils.checkNoneContentLayout(this, mNoneDataTip, R.attr.icon_none_content, getString(R.string.no_timer_data));
    }

    private void showAlarmOutLimitDialog() {
        // The dialog only carries an informational message and a cancel label, and its click
        // listener does nothing.
        DialogUtil.customDialog(this,
                null,
                getString(R.string.timer_add_out_limited),
                getString(R.string.cancel_tip), null,
                null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    public void addAlarm() {
        mAlarmPresenter.gotoAddAlarmActivity();
    }

    @Override
    public void delete(AlarmTimerBean alarmTimerBean) {
        if (mAlarmListAdapter != null) {
            mAlarmListAdapter.deleteData(alarmTimerBean);
            // When the last alarm is removed, the screen falls back to the empty-state tip and
            // hides the list and the timer tip.
            if (mAlarmListAdapter.getItemCount() < 1) {
                mNoneDataTip.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mTVTipView.setVisibility(View.GONE);
            }
        }
    }

    protected void getExtraData() {
        mGwId = getIntent().getStringExtra(EXTRA_GWID);
        mDevId = getIntent().getStringExtra(EXTRA_DEVID);
        // The group id is read with the key defined on NewDpAlarmActivity and defaults to -1.
        mGroupId = getIntent().getLongExtra(NewDpAlarmActivity.EXTRA_GROUP_ID, -1L);
        mTaskName = getIntent().getStringExtra(EXTRA_TASK_NAME);
        String dpBeanListJson = getIntent().getStringExtra(EXTRA_DP);
        // If the extra is missing or parses to null, the fallback below substitutes an empty list,
        // so the presenter and adapter never receive null.
        mAlarmDpBeanList = JSONObject.parseArray(dpBeanListJson, AlarmDpBean.class);
        if (mAlarmDpBeanList == null) {
            mAlarmDpBeanList = new ArrayList<>();
        }
        mTitleColor = getIntent().getIntExtra(EXTRA_TITLE_BACKGROUND_COLOR, 0);
    }

    @Override
    public int getTitleColorSegment() {
        return mTitleColor;
    }

    /**
     * Reads the fields set by getExtraData, so it must run after it.
     */
    protected void initPresenter() {
        mAlarmPresenter = new AlarmPresenter(this, this, mGwId, mDevId, mTaskName,
                mAlarmDpBeanList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm);
        // Extras come first because the title color is needed by initView, and the ids and dp list
        // are needed by initPresenter and initAdapter.
        getExtraData();
        initToolbar();
        initView();
        initPresenter();
        // Runs after initPresenter because the adapter's listeners call mAlarmPresenter.
        initAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards the lifecycle end to the presenter.
        mAlarmPresenter.onDestroy();
    }

    @Override
    public void update(ArrayList<AlarmTimerBean> list) {
        // A null or empty list shows the empty-state tip; any non-empty list replaces the adapter
        // data and shows the list.
        if (list != null && list.size() > 0) {
            if (mAlarmListAdapter != null) {
                mAlarmListAdapter.setData(list);
                mAlarmListAdapter.notifyDataSetChanged();
            }
            mNoneDataTip.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mTVTipView.setVisibility(View.VISIBLE);
        } else {
            mNoneDataTip.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mTVTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateListSwitchButton(AlarmTimerBean alarmTimerBean) {
        // Only refreshes the switch state of the given timer's row rather than reloading the whole
        // list.
        mAlarmListAdapter.setSwitchButtonChecked(alarmTimerBean);
    }

}
