package com.tuya.sdk.panel.download.check;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.sdk.panel.common.utils.TYRCTFileUtil;
import com.tuya.sdk.panel.download.Downloader;
import com.tuya.sdk.panel.download.Downloader.OnDownloaderListener;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.panel.OkHttpDownloader;
import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Makes sure a device's panel bundle is on the phone before the panel opens. The device data
 * names the bundle ("uiId_version" in ui), its address and size; it is kept per ui id, version
 * and language under the RN storage folder. A bundle already there opens at once; otherwise it is
 * downloaded (progress in percent to the load callback) and then opened. A device without a
 * bundle gives 1907; a failed download gives the downloader's error code.
 */
public class TuyaRNCheckManager {
    public static final int ERROR_NO_PANEL_UI = 1907;

    private static TuyaRNCheckManager sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Downloader mDownloader;

    public static TuyaRNCheckManager getInstance() {
        if (sInstance == null) {
            sInstance = new TuyaRNCheckManager();
        }
        return sInstance;
    }

    public void check(final DeviceBean devBean, long groupId, final ITuyaPanelLoadCallback loadCallback,
                      final OnRNCheckListener listener) {
        final String devId = devBean.getDevId();
        String ui = devBean.getUi();
        if (TextUtils.isEmpty(ui)) {
            error(loadCallback, devId, ERROR_NO_PANEL_UI, "The panel ui is not found");
            return;
        }
        int split = ui.indexOf('_');
        String uiId = split < 0 ? ui : ui.substring(0, split);
        String version = split < 0 ? "" : ui.substring(split + 1);
        String lang = TuyaUtil.getLang(TuyaPanelSDK.getApplication());
        final String uiPath = TYRCTFileUtil.generateRNFileDirName(uiId, version, lang);
        if (TYRCTFileUtil.isRNUIExists(uiId, version, lang)) {
            listener.gotoPanel(uiPath);
            return;
        }
        if (TextUtils.isEmpty(devBean.getUiUrl())) {
            error(loadCallback, devId, ERROR_NO_PANEL_UI, "The panel ui is not found");
            return;
        }
        onDestroy();
        mDownloader = new OkHttpDownloader(TuyaPanelSDK.getApplication());
        mDownloader.setListener(new OnDownloaderListener() {
            @Override
            public void onDownloadProgress(final int percent) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadCallback != null) {
                            loadCallback.onProgress(devId, percent);
                        }
                    }
                });
            }

            @Override
            public void onDownloadFinish(String filePath) {
                mDownloader = null;
                listener.gotoPanel(uiPath);
            }

            @Override
            public void onDownloadError(int errorCode, String errorMessage) {
                mDownloader = null;
                error(loadCallback, devId, errorCode, errorMessage);
            }
        });
        // The bundle file keeps the name of the address's last part: it must be main.jsbundle.
        mDownloader.download(devBean.getUiUrl(), TYRCTFileUtil.rnUIStoragePath(uiPath), devBean.getUiSize());
    }

    private static void error(ITuyaPanelLoadCallback loadCallback, String devId, int code, String message) {
        if (loadCallback != null) {
            loadCallback.onError(devId, code, message);
        }
    }

    /** Cancels a download still running; its listener hears nothing more. */
    public void onDestroy() {
        if (mDownloader != null) {
            mDownloader.cancelDownload();
            mDownloader = null;
        }
    }
}
