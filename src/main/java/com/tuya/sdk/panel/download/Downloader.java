package com.tuya.sdk.panel.download;

/** Downloads one file of a known size into a folder, reporting progress to its listener. */
public interface Downloader {
    void download(String url, String filePath, long fileSize);

    void cancelDownload();

    void setListener(OnDownloaderListener listener);

    interface OnDownloaderListener {
        void onDownloadProgress(int percent);

        void onDownloadFinish(String filePath);

        void onDownloadError(int errorCode, String errorMessage);
    }
}
