package com.tuya.sdk.panel.alarm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.panel.alarm.recyclerView.BaseArrayAdapter;
import com.tuya.sdk.panel.alarm.recyclerView.OnItemClickListener;
import com.tuya.sdk.panel.alarm.recyclerView.OnItemLongClickListener;
import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.smart.R;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.panel.bean.AlarmDpBean;

import java.util.List;
import java.util.Locale;

/**
 * The timers of a device or group: time, repeat days and what each sets, with a switch that turns
 * the timer on or off through the OnModifyTimerListener.
 */
public class AlarmListAdapter extends BaseArrayAdapter<AlarmTimerBean, AlarmListViewHolder> {

    public interface OnModifyTimerListener {
        void onModifyTimer(AlarmTimerBean alarmTimerBean, boolean open);
    }

    private final boolean mIs24Hour;
    private List<AlarmDpBean> mDpBeans;
    private String mGwId;
    private String mDevId;
    private long mGroupId;
    private OnModifyTimerListener mOnModifyTimerListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public AlarmListAdapter(Context context, int resource, List<AlarmTimerBean> data, boolean is24Hour) {
        super(context, resource, data);
        mIs24Hour = is24Hour;
    }

    public void setDpBean(List<AlarmDpBean> dpBeans) {
        mDpBeans = dpBeans;
    }

    public void setGwId(String gwId) {
        mGwId = gwId;
    }

    public void setDevId(String devId) {
        mDevId = devId;
    }

    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }

    public void setOnModifyTimerListener(OnModifyTimerListener listener) {
        mOnModifyTimerListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public AlarmListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(mResource, parent, false);
        return new AlarmListViewHolder(v, mOnItemClickListener, mOnItemLongClickListener);
    }

    @Override
    public void onBindViewHolder(AlarmListViewHolder holder, int position) {
        final AlarmTimerBean bean = mData.get(position);
        boolean open = bean.getStatus() == 1;
        holder.getOpenOffTime().setText(getTimeText(bean.getTime()));
        holder.getOpenDay().setText("0000000".equals(bean.getLoops())
                ? mContext.getString(R.string.clock_timer_once) : CommonUtil.getRepeatString(mContext, bean.getLoops()));
        holder.getDescDp().setText(getDpText(bean.getValue()));
        holder.getSwitchButton().setOnCheckedChangeListener(null);
        holder.getSwitchButton().setCheckedImmediately(open);
        holder.setOpen(open);
        holder.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mOnModifyTimerListener != null) {
                    mOnModifyTimerListener.onModifyTimer(bean, isChecked);
                }
            }
        });
    }

    /** "HH:mm" as the phone shows times: "07:30", or "07:30 PM" in 12-hour form. */
    private String getTimeText(String time) {
        if (mIs24Hour) {
            return time;
        }
        String[] parts = time.split(":");
        int hour = Integer.parseInt(parts[0]);
        String meridiem = mContext.getString(hour >= 12 ? R.string.timer_pm : R.string.timer_am);
        return String.format(Locale.US, "%02d:%s %s", hour % 12 == 0 ? 12 : hour % 12, parts[1], meridiem);
    }

    /** What the timer sets, as "name: value" of each of the panel's DPs in it. */
    private String getDpText(String value) {
        JSONObject dps = JSONObject.parseObject(value);
        StringBuilder text = new StringBuilder();
        if (dps == null || mDpBeans == null) {
            return "";
        }
        for (AlarmDpBean dpBean : mDpBeans) {
            int index = dpBean.getRangeKeys().indexOf(dps.get(dpBean.getDpId()));
            if (index >= 0) {
                text.append(text.length() == 0 ? "" : "  ").append(dpBean.getDpName()).append(": ")
                        .append(dpBean.getRangeValues().get(index));
            }
        }
        return text.toString();
    }

    public void deleteData(AlarmTimerBean alarmTimerBean) {
        int position = indexOf(alarmTimerBean);
        if (position >= 0) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    /** Shows the timer's switch as its status now is. */
    public void setSwitchButtonChecked(AlarmTimerBean alarmTimerBean) {
        int position = indexOf(alarmTimerBean);
        if (position >= 0) {
            mData.set(position, alarmTimerBean);
            notifyItemChanged(position);
        }
    }

    private int indexOf(AlarmTimerBean alarmTimerBean) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getTimerId().equals(alarmTimerBean.getTimerId())) {
                return i;
            }
        }
        return -1;
    }
}
