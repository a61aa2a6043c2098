/*
 * Toggles full-screen window flags for an Activity and builds paths for cached H5 UI pages. The H5
 * root is the deletable cache directory from StorageUtil with "h5" appended, and each UI is
 * expected at <root>/<id>/index.html. loadPath turns the same relative page path into a content
 * URI.
 */
package com.tuya.sdk.panel.common.utils;

import android.app.Activity;
import android.view.WindowManager;

import com.tuya.sdk.panel.common.provider.TuyaGWDetailContentProvider;

import java.io.File;

public class WebViewUtils {
    private static final String TAG = "WebViewUtils";

    /**
     * enable sets FLAG_FULLSCREEN in the window attributes and adds FLAG_LAYOUT_NO_LIMITS; disable
     * clears both again.
     */
    public static void fullScreen(Activity activity, boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            return;
        }
        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attr);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static String generateH5CacheFilePath(String path) {
        return TuyaGWDetailContentProvider.WEB_CACHE_PREFIX_PATH + File.separator + path;
    }

    public static String h5UIStartPath(String uiFilePath) {
        return uiFilePath + File.separator + "index.html";
    }

    /**
     * "h5" is appended without a separator, and this gives the same value as localHtmlStoragePath.
     */
    public static String h5UIStoragePath() {
        return StorageUtil.getTuyaDeletableCacheDirectory() + "h5";
    }

    public static String h5UIStoragePath(String uiFileName) {
        return h5UIStoragePath() + File.separator + uiFileName;
    }

    /**
     * True when <h5 root>/<id>/index.html exists.
     */
    public static boolean isH5UIExists(String id) {
        return new File(localHtmlStoragePath() + File.separator + h5UIStartPath(id)).exists();
    }

    /**
     * Prefixes "<id>/index.html" with a fixed content URI authority, for pages served through a
     * content provider.
     */
    public static String loadPath(String id) {
        return "content://com.tuya.smart" + File.separator + h5UIStartPath(id);
    }

    public static String localHtmlStoragePath() {
        return StorageUtil.getTuyaDeletableCacheDirectory() + "h5";
    }
}
