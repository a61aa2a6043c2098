package com.tuya.smart.android.panel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

/**
 * What the timer screen edits: a new timer (mode 0) or an existing one (mode 1), of a device
 * (group id 0) or of a group, with the DPs it may set (as JSON, the panel's list).
 */
public class AlarmTimerWrapperBean implements Parcelable {
    private int mode;
    private String devId;
    private long groupId;
    private String dpJson = "[]";
    private AlarmTimerBean alarmTimerBean = new AlarmTimerBean();

    public AlarmTimerWrapperBean() {
    }

    protected AlarmTimerWrapperBean(Parcel in) {
        mode = in.readInt();
        devId = in.readString();
        groupId = in.readLong();
        dpJson = in.readString();
        alarmTimerBean = (AlarmTimerBean) in.readSerializable();
    }

    public static final Creator<AlarmTimerWrapperBean> CREATOR = new Creator<AlarmTimerWrapperBean>() {
        @Override
        public AlarmTimerWrapperBean createFromParcel(Parcel in) {
            return new AlarmTimerWrapperBean(in);
        }

        @Override
        public AlarmTimerWrapperBean[] newArray(int size) {
            return new AlarmTimerWrapperBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeString(devId);
        dest.writeLong(groupId);
        dest.writeString(dpJson);
        dest.writeSerializable(alarmTimerBean);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getDpJson() {
        return dpJson;
    }

    public void setDpJson(String dpJson) {
        this.dpJson = dpJson;
    }

    public AlarmTimerBean getAlarmTimerBean() {
        return alarmTimerBean;
    }

    public void setAlarmTimerBean(AlarmTimerBean alarmTimerBean) {
        this.alarmTimerBean = alarmTimerBean;
    }
}
