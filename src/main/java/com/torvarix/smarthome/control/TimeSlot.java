/*
 * Pairs a slot index with a time in milliseconds, built either directly or from a lock
 * FingerprintInfo whose time string is parsed.
 */
package com.torvarix.smarthome.control;

import com.lock.model.FingerprintInfo;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 设备时间组
 */
public class TimeSlot implements Serializable {

    private int slot;
    private long timeMillis;

    public TimeSlot(int index, long timeMill) {
        slot = index;
        timeMillis = timeMill;
    }

    public TimeSlot(FingerprintInfo info) {
        // The pattern stops at the hour, so minutes and seconds come out as zero, and the string
        // is read in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHH", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(info.getTimeString());
            DeviceController.shiftToUtcCopy(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        slot = info.getIndex();
        // A string that fails to parse leaves date null, so timeMillis becomes 0 and no exception
        // is thrown.
        timeMillis = date == null ? 0 : date.getTime();
    }

    public int getSlot() {
        return slot;
    }


    public long getTimeMillis() {
        return timeMillis;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

}
