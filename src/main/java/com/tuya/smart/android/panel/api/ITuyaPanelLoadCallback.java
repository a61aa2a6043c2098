package com.tuya.smart.android.panel.api;

/**
 * Progress of opening a panel: start, download progress, success or an error code.
 */
public interface ITuyaPanelLoadCallback {

    void onStart(String devId);

    void onError(String devId, int errorCode, String errorMsg);

    void onProgress(String devId, int progress);

    void onSuccess(String devId);
}
