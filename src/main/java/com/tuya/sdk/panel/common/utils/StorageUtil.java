/*
 * Resolves the app's cache and data directories and reports storage space and sizes. The directory
 * getters try shared external storage first, when it is mounted and, in some of them, when write
 * permission is granted, and fall back to the app's internal directories. Several of them create
 * the chosen folder and log on failure, but still return it. getTuyaCacheDirectory stores its
 * first answer in preferences, so the deletable-cache paths built from it in this package stay
 * fixed after that. Sizes come either from StatFs block counts or from walking folders.
 */
package com.tuya.sdk.panel.common.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

public class StorageUtil {
    public static final String CACHE_DIR_DATA = "/Tuya/data";
    public static final String CACHE_DIR_PHOTO = "/Tuya/photo";
    public static final String CACHE_DIR_ROOT = "/Tuya";
    public static final String CACHE_DIR_SHARE = "/Tuya/share";
    private static final String ENV_EXTERNAL_STORAGE = "EXTERNAL_STORAGE";
    private static final String ENV_SECONDARY_STORAGE = "SECONDARY_STORAGE";
    private static final int ERROR = -1;
    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String TAG = "StorageUtil";
    public static final String TUYA_CACHE_DIRECTORY = "tuya_cache_directory";

    private StorageUtil() {
    }

    public static boolean externalMemoryAvailable() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Returns -1 when external storage is not mounted. Each block count is cast to long before it
     * is multiplied, so the product is computed in long arithmetic rather than int.
     */
    public static long getAvailableExternalMemorySize() {
        if (!externalMemoryAvailable()) {
            return -1;
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = (long) stat.getBlockSize();
        return ((long) stat.getAvailableBlocks()) * blockSize;
    }

    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = (long) stat.getBlockSize();
        return ((long) stat.getAvailableBlocks()) * blockSize;
    }

    /**
     * Prefers external storage; see the boolean overload for the fallback chain.
     */
    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    /**
     * The external app folder is tried first, then the internal one. A directory that cannot be
     * created is only logged, so callers may get a path that does not exist. A null result is only
     * logged as well.
     */
    public static File getCacheDirectory(Context context, String dir) {
        File appCacheDir = getExternalCacheDirectory(context, dir);
        if (appCacheDir == null) {
            appCacheDir = getInternalCacheDirectory(context, dir);
        }
        if (appCacheDir == null) {
            Log.e("getCacheDirectory", "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else if (!(appCacheDir.exists() || appCacheDir.mkdirs())) {
            Log.e("getCacheDirectory", "getCacheDirectory fail ,the reason is make directory fail !");
        }
        return appCacheDir;
    }

    /**
     * The fallback order is the app folder under external Android/data, then
     * context.getCacheDir(), then a hand-built internal path, so a null return can only come from
     * an exception.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File appCacheDir = null;
        String externalStorageState;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        }
        if (preferExternal && "mounted".equals(externalStorageState) && hasExternalStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            appCacheDir = new File("/data/data/" + context.getPackageName() + "/cache/");
        }
        return appCacheDir;
    }

    /**
     * The path is built by hand instead of being asked of the Context. A .nomedia marker is added
     * only when this call is the one that creates the folder.
     */
    private static File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        noMediaForCacheDir(appCacheDir);
        return appCacheDir;
    }

    /**
     * With an empty dir the app's external cache folder is used; otherwise the external files
     * folder named dir is used. If the platform returns null, a path is built under
     * Android/data/<package>/cache/dir. Returns null only when storage is not mounted.
     */
    public static File getExternalCacheDirectory(Context context, String dir) {
        File appCacheDir = null;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            if (TextUtils.isEmpty(dir)) {
                appCacheDir = context.getExternalCacheDir();
            } else {
                appCacheDir = context.getExternalFilesDir(dir);
            }
            if (appCacheDir == null) {
                appCacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache/" + dir);
            }
            if (appCacheDir == null) {
                Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard unknown exception !");
            } else if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
                Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is make directory fail !");
            }
            return appCacheDir;
        }
        Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        return null;
    }

    /**
     * Returns "" when storage is not mounted. Otherwise it uses the application's external cache
     * folder, or the preferExternal chain if that is null.
     */
    public static String getExternalCacheDirectory() {
        if (!externalMemoryAvailable()) {
            return "";
        }
        File externalFile = TuyaSdk.getApplication().getExternalCacheDir();
        if (externalFile == null) {
            externalFile = getCacheDirectory(TuyaSdk.getApplication());
        }
        return externalFile.getAbsolutePath();
    }

    /**
     * Recursively adds the length of every file below file. Directory entries add nothing of their
     * own.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        for (File file2 : file.listFiles()) {
            if (file2.isDirectory()) {
                size += getFolderSize(file2);
            } else {
                size += file2.length();
            }
        }
        return size;
    }

    /**
     * An empty dir gives the internal cache folder; any other value gives a subfolder of the
     * internal files folder.
     */
    public static File getInternalCacheDirectory(Context context, String dir) {
        File appCacheDir = TextUtils.isEmpty(dir) ? context.getCacheDir() : new File(context.getFilesDir(), dir);
        if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
            Log.e("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
        }
        return appCacheDir;
    }

    public static File getOwnCacheDirectory(Context context) {
        return getOwnCacheDirectory(context, CACHE_DIR_ROOT);
    }

    /**
     * cacheDir is resolved against the external storage root, for example "/Tuya/photo". If
     * storage is unusable, permission is missing or the folder cannot be created, the internal
     * cache folder is used instead.
     */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        File appCacheDir = null;
        if ("mounted".equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
            appCacheDir = new File(Environment.getExternalStorageDirectory(), cacheDir);
        }
        if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs())) {
            appCacheDir = context.getCacheDir();
        }
        noMediaForCacheDir(appCacheDir);
        return appCacheDir;
    }

    public static File getOwnDataCacheDirectory(Context context) {
        return getOwnCacheDirectory(context, CACHE_DIR_DATA);
    }

    public static File getOwnPhotoCacheDirectory(Context context) {
        return getOwnCacheDirectory(context, CACHE_DIR_PHOTO);
    }

    public static File getOwnShareCacheDirectory(Context context) {
        return getOwnCacheDirectory(context, CACHE_DIR_SHARE);
    }

    /**
     * A path that throws contributes 0, because the += never completes for it. The other paths are
     * still counted.
     */
    public static String getStorageSizeForM(List<String> keys) {
        long totalSize = 0;
        for (String key : keys) {
            try {
                totalSize += getFolderSize(new File(key));
            } catch (Exception e) {
            }
        }
        return setFileSize(totalSize);
    }

    public static String getSystemAblumPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    public static String getSystemVedioPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();
    }

    public static long getTotalExternalMemorySize() {
        if (!externalMemoryAvailable()) {
            return -1;
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = (long) stat.getBlockSize();
        return ((long) stat.getBlockCount()) * blockSize;
    }

    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = (long) stat.getBlockSize();
        return ((long) stat.getBlockCount()) * blockSize;
    }

    /**
     * The first resolved path is written to preferences under this key and returned on every later
     * call. The external files folder is tried first, then the internal one.
     */
    public static String getTuyaCacheDirectory() {
        String cache = PreferencesUtil.getString("tuya_cache_directory");
        if (!TextUtils.isEmpty(cache)) {
            return cache;
        }
        File cacheDir = TuyaSdk.getApplication().getExternalFilesDir(null);
        if (cacheDir == null) {
            cacheDir = TuyaSdk.getApplication().getFilesDir();
        }
        cache = cacheDir.getAbsolutePath();
        if (TextUtils.isEmpty(cache)) {
            return "";
        }
        PreferencesUtil.set("tuya_cache_directory", cache);
        return cache;
    }

    /**
     * Appends "/deletable" to the stored cache root; an empty root gives "" instead.
     */
    public static String getTuyaDeletableCacheDirectory() {
        String cache = getTuyaCacheDirectory();
        if (TextUtils.isEmpty(cache)) {
            return "";
        }
        return cache + File.separator + "deletable";
    }

    private static boolean hasExternalStoragePermission(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION) == 0) {
            return true;
        }
        return false;
    }

    public static void noMediaForCacheDir(File targetLocation) {
        // The marker is written only when the folder is newly created, so existing folders are
        // left alone. A failure to create the file is ignored.
        if (!targetLocation.exists() && targetLocation.mkdirs()) {
            try {
                new File(targetLocation, ".nomedia").createNewFile();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Below one MiB the value is shown in KB, otherwise in M, with at most two decimals. For
     * example, 524288 gives 0.5 M, so it goes to 512 → "512KB"; 1572864 gives "1.5M".
     */
    public static String setFileSize(long len) {
        DecimalFormat fnum = new DecimalFormat("###.##");
        if (((float) len) / 1048576.0f < 1.0f) {
            return fnum.format(new Float(Float.valueOf(((float) len) / 1024.0f).doubleValue()).doubleValue()) + "KB";
        }
        return fnum.format(new Float(Float.valueOf(((float) len) / 1048576.0f).doubleValue()).doubleValue()) + "M";
    }
}
