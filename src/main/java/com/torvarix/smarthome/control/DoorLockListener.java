package com.torvarix.smarthome.control;

import java.util.Date;
import java.util.List;

/**
 * Base class with an empty body for every callback. Subclasses override only the events they care
 * about, and the rest are ignored.
 */
public class DoorLockListener {

    /**
     * 查询是否进入设置状态
     */
    public void onSetupModeQueried(int resultCode, boolean isInSetupMode) {

    }

    /**
     * 设备断开
     */
    public void onDisconnected(int resultCode, String deviceName) {

    }

    /**
     * 查询设备信息
     */
    public void onDeviceInfo(int resultCode, String did, Float electricity, Date timeStamp, Integer flags) {


    }

    /**
     * 用于扫描设备
     */
    public void onDeviceFound(StringPair devicePair) {
    }

    /**
     * 设置管理员
     */
    public void onSetAdmin(int resultCode) {
    }

    /**
     * 开锁
     */
    public void onUnlock(int resultCode) {
    }

    /**
     * 重置门锁时间
     */
    public void onResetLockTime(int resultCode) {
    }

    /**
     * 连接设备失败
     */
    public void onConnectFailed(int resultCode, String deviceName) {

    }

    /**
     * 设备丢失
     */
    public void onDeviceLost(StringPair deviceName) {
    }

    /**
     * 重置设备
     */
    public void onResetDevice(int resultCode) {
    }

    /**
     * Result for a single slot. onTimeSlotsQueried delivers the full list.
     */
    public void onTimeSlotQueried(int resultCode, TimeSlot timeSlot) {
    }

    /**
     * 查询所有时间段回调
     */
    public void onTimeSlotsQueried(int resultCode, List<TimeSlot> timeSlots) {
    }

    /**
     * 修改门锁密码
     */
    public void onChangeDoorPassword(int resultCode) {
    }

    /**
     * 设置动态密码
     */
    public void onSetDynamicPassword(int resultCode) {
    }

    /**
     * The card is passed as a key/value pair, the same shape as a scanned device in onDeviceFound.
     */
    public void onCardFound(StringPair cardInfo) {
    }


    /**
     * 清除门锁记录
     */
    public void onDeleteUnlockRecord(int resultCode) {
    }
}
