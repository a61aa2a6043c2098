/*
 * Implements the lock SDK's BleCallback by writing one warning-level log line per callback and
 * doing nothing else. Each method builds its own text, usually an operation label followed by the
 * result code. The log tag is the only state kept, so callbacks may arrive in any order.
 */
package com.torvarix.smarthome.control;

import android.util.Log;

import com.lock.model.CardInfo;
import com.lock.model.FingerprintInfo;
import com.lock.model.TypedItem;
import com.lock.sdk.BleCallback;

import java.util.Arrays;
import java.util.List;

public class LoggingDoorLockListener implements BleCallback {
    private final String tag;

    /**
     * The tag is BleCallback's fully qualified name, not this class's, so every entry can be
     * filtered by that one name.
     */
    public LoggingDoorLockListener() {
        tag = BleCallback.class.getName();
    }

    @Override
    public void onResetDevice(int resultCode) {
        Log.w(tag, "指令回调:重置设备:" + resultCode);
    }

    @Override
    public void onUnknownError() {
        Log.w(tag, "===========发生了未知错误===============");
    }

    @Override
    public void onConnectFailed(int resultCode, String address) {
        Log.w(tag, "无法连接到设备:address:" + address);
    }

    @Override
    public void onSetAdmin(int resultCode) {
        Log.w(tag, "指令回调:设置管理员:" + resultCode);
    }

    /**
     * Logs only the name, same as onCardFound. The text tells the two apart.
     */
    @Override
    public void onConnectionReset(String address, String name) {
        Log.w(tag, "与设备name:" + name + "断开了连接");
    }

    @Override
    public void onUnlock(int resultCode) {
        Log.w(tag, "指令回调:开锁:" + resultCode);
    }

    /**
     * Logs only the name, with text saying the device closed the connection itself; the address is
     * ignored.
     */
    @Override
    public void onCardFound(String address, String name) {
        Log.w(tag, "设备name:" + name + "主动断开了连接");
    }

    @Override
    public void onSetDynamicPassword(int resultCode) {
        Log.w(tag, "指令回调:设置动态密码:" + resultCode);
    }

    /**
     * Receives an address and name but logs only the name, with text saying a device was
     * connected.
     */
    @Override
    public void onDeviceLost(String address, String name) {
        Log.w(tag, "连接上设备name:" + name);
    }

    @Override
    public void onChangeDoorPassword(int resultCode) {
        Log.w(tag, "指令回调:修改门锁密码:" + resultCode);
    }

    @Override
    public void onResetLockTime(int resultCode) {
        Log.w(tag, "指令回调:重置门锁时间:" + resultCode);
    }

    @Override
    public void onDeleteUnlockRecord(int resultCode) {
        Log.w(tag, "指令回调:删除开锁记录:" + resultCode);
    }

    @Override
    public void onEditFingerprint(int resultCode) {
        Log.w(tag, "指令回调:编辑指纹:" + resultCode);
    }

    /**
     * The logged text labels this result as a fingerprint deletion.
     */
    @Override
    public void onDoorPasswordChanged(int resultCode) {
        Log.w(tag, "指令回调:删除指纹:" + resultCode);
    }

    @Override
    public void onDeleteCard(int resultCode) {
        Log.w(tag, "指令回调:删除卡片:" + resultCode);
    }

    @Override
    public void onSetKoreanPermanentPassword(int resultCode) {
        Log.w(tag, "指令回调:韩国永久密码:" + resultCode);
    }

    @Override
    public void onSetKoreanOneTimePassword(int resultCode) {
        Log.w(tag, "指令回调:韩国单次密码:" + resultCode);
    }

    @Override
    public void onClearKoreanPassword(int resultCode) {
        Log.w(tag, "指令回调:韩国清除密码:" + resultCode);
    }

    @Override
    public void onClearPassword(int resultCode) {
        Log.w(tag, "指令回调:清除密码:" + resultCode);
    }

    @Override
    public void onSetCard(int resultCode, CardInfo cardInfo) {
        // cardInfo is dereferenced with no null check, so a card object must be passed here, even
        // with a failure code.
        Log.w(tag, "指令回调:设置卡片:" + resultCode + "/" + cardInfo.getId() + "/" + cardInfo.getNumber());
    }

    @Override
    public void onTimeSlotsQueried(int resultCode, List<FingerprintInfo> list) {
        // A null list is logged as an empty size, so this callback accepts a missing result,
        // unlike onQueryCards.
        Log.w(tag, "指令回调:指纹查询:" + resultCode + "/" + (list == null ? "" : list.size()));
    }

    @Override
    public void onQueryCards(int resultCode, List<CardInfo> list) {
        // Prints every card through toString. The list must be non-null, since toArray is called
        // on it directly.
        Log.w(tag, "指令回调:卡片查询:" + resultCode + "/" + Arrays.toString(list.toArray()));
    }

    @Override
    public void onTimeSlotQueried(int resultCode, FingerprintInfo fingerprintInfo) {
        // Logs only the result code, with text describing a fingerprint being set; the
        // FingerprintInfo is not printed.
        Log.w(tag, "指令回调:设置指纹:" + resultCode);
    }

    @Override
    public void onDeviceInfo(int resultCode, String adminPassword, Float volts, String time, Integer fingerprints) {

        // Only code 0 prints the reported password, voltage, time and fingerprint count; any other
        // code logs the code alone.
        if (resultCode == 0) {
            Log.w(tag, "指令回调:查询设备信息:" + resultCode + "==>" + adminPassword + "/" + volts + "/" + time
                    + "/" + fingerprints + "/");
        } else {
            Log.w(tag, "指令回调:查询设备信息:" + resultCode);
        }
    }

    @Override
    public void onSetupModeQueried(int resultCode, boolean isInSetupMode) {
        Log.w(tag, "指令回调:查询是否进入设置状态:" + resultCode + "==>" + isInSetupMode);
    }

    @Override
    public void onLockStateChanged(int resultCode, boolean finished, int progress) {
        // The text labels this as fingerprint progress, and finished and progress are printed
        // after the code.
        Log.w(tag, "指令回调:指纹进度:" + resultCode + "/" + finished + "/" + progress);

    }

    @Override
    public void onQueryUnlockRecords(int resultCode, List<TypedItem> list) {
        Log.w(tag, "指令回调:查询开锁记录:" + resultCode);
    }

    @Override
    public void onDeviceFound(String address, String name) {
        Log.w(tag, "发现设备:address:" + address + "/name:" + name);
    }


}
