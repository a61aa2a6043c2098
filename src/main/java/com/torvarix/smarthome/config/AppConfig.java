/*
 * Holds build switches, server addresses, paging and image limits, and the storage directories as
 * interface constants, which Java makes public static final. Every field is set once, when the
 * interface is first touched. Several of them call BaseApplication.getApplication(), so the
 * application object must exist before any constant here is read. The photo and camera directories
 * are built by joining strings onto cacheDir and filesDir.
 */
package com.torvarix.smarthome.config;

import org.hg.library.base.BaseApplication;

import java.io.File;

/**
 * 网络与本地存储的相关配置
 */
public interface AppConfig {
    // 是否在调试模式
    boolean isDebug = false;
    // 是否使用测试服
    boolean isTest = false;
    // 是否使用预览服
    boolean isPreview = false;
    // 服务器url地址
    String baseUrlTest = "http://testapp.vendor.example";
    // The system property "smarthome.baseUrl" points a run or a test at another server.
    String baseUrl = System.getProperty("smarthome.baseUrl", "http://app.vendor.example");
    // 服务器备用url
    String baseUrlBackup = "http://app.vendor.example";
    // 定义产品标识符
    String productKey = "partner";
    String productSecret = "partner";
    /**
     * In milliseconds, so 60_000 is one minute.
     */
    int connectTimeoutMillis = 60_000;
    // 分页查询的最大数据量
    int pageSize = 12;
    // 图片最大宽度
    int imageMaxWidth = 480;
    int imageMaxHeight = 480;
    // 是否启用启动页
    boolean isSplashEnabled = true;
    // 是否启用引导页
    boolean isGuideEnabled = true;
    /**
     * These can be null when shared storage is unavailable. They are declared above the getters
     * that read them because interface fields initialise in textual order.
     */
    File externalCacheDir = BaseApplication.getApplication().getExternalCacheDir();
    File externalFilesDir = BaseApplication.getApplication().getExternalFilesDir(null);
    // 缓存区目录
    String cacheDir = getCacheDir();
    /**
     * Uses the external cache directory when present and otherwise falls back to the app's
     * internal cache directory.
     */
    private static String getCacheDir() {
        if (externalCacheDir == null) {
            return BaseApplication.getApplication().getCacheDir().getAbsolutePath();
        } else {
            return externalCacheDir.getAbsolutePath();
        }
    }
    // 资源区目录
    String filesDir = getFilesDir();
    private static String getFilesDir() {
        if (externalFilesDir == null) {
            return BaseApplication.getApplication().getFilesDir().getAbsolutePath();
        } else {
            return externalFilesDir.getAbsolutePath();
        }
    }
    // 图片临时文件目录
    String takePhotoDir = cacheDir + "/TakePhoto";
    // 视频图片文件目录
    String cameraPicturesDir = filesDir + "/Camera/Vendor Pictures";
    // 视频视频文件目录
    String cameraVideosDir = filesDir + "/Camera/Vendor Videos";
    // 视频预警录像目录
    String cameraAlarmDir = filesDir + "/Camera/Alarm";
}
