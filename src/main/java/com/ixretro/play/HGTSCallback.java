/*
 * Base listener for a camera session, where connection, live audio and video, recording, snapshot,
 * playback and configuration results each arrive through their own method. Every method has an
 * empty body, so a subclass overrides only the events it handles and the rest are silently
 * ignored.
 */
package com.ixretro.play;

import android.graphics.Bitmap;

import java.util.List;

public class HGTSCallback {
    //------连接 回调接口
    public void onConnecting() {

    }

    public void onConnected() {

    }

    public void onDisconnected() {

    }

    public void onConnectFailed(int code) {
    }

    //------音视频数据 回调接口
    public void onStartPlay() {
    }

    public void onStopPlay() {
    }

    public void onStartPlayFailed() {
    }

    public void onStartAudio() {
    }

    public void onStopAudio() {
    }

    public void onRecordCountDown(int sec) {
    }

    public void onStartRecord(String path) {
    }

    public void onStopRecord(String path) {
    }

    public void onSnapshotResult(Bitmap bitmap) {
    }


    //------Get/Set 配置 回调接口
    public void onGetAllConfigsResult(int i, HGTSAllConfigs allConfigs) {

    }

    public void onSetRecordInSDCard(int i) {

    }

    public void onSetMotionSensitivityResult(int i) {

    }

    public void onSetSceneResult(int i) {

    }

    /**
     * Delivers a list of recording entries together with an int code.
     */
    public void onGetRecListResult(int i, List<HGTSRecordInfo> list) {

    }

    public void onStartPlayback(int i) {

    }

    public void onPlaybackProgress(int i) {

    }

    public void onPlaybackCompleted() {
    }

    public void onSetVolumeResult(int i) {

    }

    public void onSetFlipResult(int i) {

    }

    public void onFormatResult(int i) {

    }

    public void onUpgradeResult(int i) {

    }

    /**
     * Delivers a battery snapshot holding charge percentage and charging status, with an int code.
     */
    public void onGetBatteryStatus(int i, HGTSBatteryStatus hgtsBatteryStatus) {

    }

    public void onSetACFrequencyResult(int i) {

    }
}
