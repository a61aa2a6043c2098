/*
 * Defines the app-level door lock callback as a class whose methods all do nothing, so a caller
 * subclasses it and overrides only the events it needs. Most methods take a result code, which
 * DoorLockErrors can turn into text. Found, connected and disconnected devices arrive as
 * StringPair values, while onConnectFailed gets only a name string.
 */
package com.torvarix.smarthome.control;

import java.util.Date;
import java.util.List;

public class DoorLockListener {

    /**
     * 查询是否进入设置状态
     */
    public void onSetupModeQueried(int resultCode, boolean isInSetupMode) {

    }

    /**
     * 修改门锁密码
     */
    public void onPasswordChanged(int resultCode, String password) {

    }

    /**
     * 查询设备信息
     */
    public void onDeviceInfo(int resultCode, String adminPassword, Float volts, Date time, Integer fingerprints) {


    }

    /**
     * 用于扫描设备
     */
    public void onDeviceFound(StringPair devicePair) {
    }

    /**
     * 开锁
     */
    public void onUnlocked(int resultCode) {
    }

    /**
     * 设置动态密码
     */
    public void onDynamicPasswordSet(int resultCode) {
    }

    /**
     * 重置设备
     */
    public void onDeviceReset(int resultCode) {
    }

    /**
     * 连接设备失败
     */
    public void onConnectFailed(int resultCode, String deviceName) {

    }

    /**
     * 连接上设备
     */
    public void onConnected(StringPair device) {
    }

    /**
     * 设置管理员
     */
    public void onAdminSet(int resultCode) {
    }

    /**
     * Reports a single TimeSlot. Its time is in milliseconds as built by TimeSlot, which is 0 when
     * the lock's time string could not be parsed.
     */
    public void onTimeSlotQueried(int resultCode, TimeSlot timeSlot) {
    }

    /**
     * 查询所有时间段回调
     */
    public void onTimeSlotsQueried(int resultCode, List<TimeSlot> timeSlots) {
    }

    /**
     * 删除指纹
     */
    public void onFingerprintDeleted(int resultCode) {
    }

    /**
     * 重置门锁时间
     */
    public void onLockTimeReset(int resultCode) {
    }

    /**
     * The device is passed as a key/value pair, the same shape as a scanned device in onDeviceFound.
     */
    public void onDisconnected(StringPair device) {
    }


    /**
     * 清除门锁记录
     */
    public void onDeleteUnlockRecord(int resultCode) {
    }
}
