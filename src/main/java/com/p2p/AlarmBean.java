package com.p2p;

import java.io.Serializable;

/**
 * A camera's alarm settings: motion detection per area (armed 0/1, sensitivity 1..9), the alarm
 * input (armed, level), and what an alarm triggers (snapshot and recording on the SD card or
 * FTP, the I/O output, the speaker for SpeakerTimeLen seconds).
 */
public class AlarmBean implements Serializable {
    private byte[] motion_armed = new byte[4];
    private byte[] motion_sensitivity = new byte[4];
    private int input_armed;
    private int ioin_level;
    private int snapshot;
    private int record;
    private int ftpsnapshot;
    private int ftprecord;
    private int iolinkage;
    private int speakerTimeLen;
    private boolean speakerWhenAlarm;

    public byte[] getMotion_armed() {
        return motion_armed;
    }

    public void setMotion_armed0(byte value) {
        motion_armed[0] = value;
    }

    public void setMotion_armed1(byte value) {
        motion_armed[1] = value;
    }

    public void setMotion_armed2(byte value) {
        motion_armed[2] = value;
    }

    public void setMotion_armed3(byte value) {
        motion_armed[3] = value;
    }

    public byte[] getMotion_sensitivity() {
        return motion_sensitivity;
    }

    public void setMotion_sensitivity0(byte value) {
        motion_sensitivity[0] = value;
    }

    public void setMotion_sensitivity1(byte value) {
        motion_sensitivity[1] = value;
    }

    public void setMotion_sensitivity2(byte value) {
        motion_sensitivity[2] = value;
    }

    public void setMotion_sensitivity3(byte value) {
        motion_sensitivity[3] = value;
    }

    public int getInput_armed() {
        return input_armed;
    }

    public void setInput_armed(int input_armed) {
        this.input_armed = input_armed;
    }

    public int getIoin_level() {
        return ioin_level;
    }

    public void setIoin_level(int ioin_level) {
        this.ioin_level = ioin_level;
    }

    public int getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(int snapshot) {
        this.snapshot = snapshot;
    }

    public int getRecord() {
        return record;
    }

    public void setRecord(int record) {
        this.record = record;
    }

    public int getFtpsnapshot() {
        return ftpsnapshot;
    }

    public void setFtpsnapshot(int ftpsnapshot) {
        this.ftpsnapshot = ftpsnapshot;
    }

    public int getFtprecord() {
        return ftprecord;
    }

    public void setFtprecord(int ftprecord) {
        this.ftprecord = ftprecord;
    }

    public int getIolinkage() {
        return iolinkage;
    }

    public void setIolinkage(int iolinkage) {
        this.iolinkage = iolinkage;
    }

    public int getSpeakerTimeLen() {
        return speakerTimeLen;
    }

    public void setSpeakerTimeLen(int speakerTimeLen) {
        this.speakerTimeLen = speakerTimeLen;
    }

    public boolean isSpeakerWhenAlarm() {
        return speakerWhenAlarm;
    }

    public void setSpeakerWhenAlarm(boolean speakerWhenAlarm) {
        this.speakerWhenAlarm = speakerWhenAlarm;
    }
}
