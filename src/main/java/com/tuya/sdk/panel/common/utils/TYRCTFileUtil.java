/*
 * Builds file paths for downloaded React Native UI bundles, i18n text files and an icon font, all
 * under the deletable cache root from StorageUtil. There are two parallel sets of names for the
 * same layout, RNUI… and rn…, both rooted at <deletable>/rn. The check methods test for a
 * non-empty main.jsbundle. The cleanup methods delete temporary "tmp/<name>" folders.
 */
package com.tuya.sdk.panel.common.utils;

import com.tuya.sdk.panel.common.provider.TuyaGWDetailContentProvider;

import java.io.File;

public class TYRCTFileUtil {
    public static final String BUNDLE = "main.jsbundle";
    private static final String I18N = ".txt";
    private static final String ICONFONT = "iconfont.ttf";
    private static final String MAIN = "main";
    private static final String TAG = TYRCTFileUtil.class.getSimpleName();

    private TYRCTFileUtil() {
    }

    /**
     * Gives <rn root>/<path>/main.
     */
    public static String RNUIJSMainPath(String path) {
        return localHtmlStoragePath() + File.separator + path + File.separator + MAIN;
    }

    public static String RNUIMainPath(String path) {
        return localHtmlStoragePath() + File.separator + RNUIStartPath(path);
    }

    public static String RNUIStartPath(String path) {
        return path + File.separator + BUNDLE;
    }

    public static String RNUIStoragePath() {
        return localHtmlStoragePath();
    }

    public static String RNUIStoragePath(String path) {
        return localHtmlStoragePath() + File.separator + path;
    }

    /**
     * Deletes <rn root>/tmp/<path> only when it lists at least one entry.
     */
    public static void checkRNsUI(String path) {
        String tmppath = rnUIStoragePath("tmp/" + path);
        File[] files = new File(tmppath).listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        FileUtil.delete(new File(tmppath));
    }

    /**
     * Only the part before the first "_" is used, so "abc_en_1.0" maps to tmp/abc. isRd chooses
     * the rn root or the h5 root.
     */
    public static void checkTheUi(String path, boolean isRd) {
        String name = path.split("_")[0];
        String tmppath = isRd ? RNUIStoragePath("tmp/" + name) : WebViewUtils.h5UIStoragePath("tmp/" + name);
        File[] files = new File(tmppath).listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        FileUtil.delete(new File(tmppath));
    }

    /**
     * Also clears the stored font name, so the preference no longer points at the deleted file.
     */
    public static void deleteFontsFile() {
        FileUtil.deleteFileSafely(new File(getFontsFileName()));
        SharedPreferencesUtils.setParam("fonts_icon_name", "");
    }

    /**
     * For example, uiId "abc", ver "1.0" and lang "en" give "abc_en_1.0", the folder name checked
     * by isRNUIExists.
     */
    public static String generateRNFileDirName(String uiId, String ver, String lang) {
        return uiId + "_" + lang + "_" + ver;
    }

    public static String getFontsFileName() {
        return getFontsPath() + ICONFONT;
    }

    public static String getFontsPath() {
        return StorageUtil.getTuyaDeletableCacheDirectory() + TuyaGWDetailContentProvider.FONTS_PATH + File.separator;
    }

    /**
     * For example, name "en" and version 3 give <i18n path>/en/3.txt.
     */
    public static String getI18nFileName(String name, long version) {
        return getI18nPath(name) + version + I18N;
    }

    public static String getI18nPath(String lang) {
        return StorageUtil.getTuyaDeletableCacheDirectory() + TuyaGWDetailContentProvider.TYRCT_I18N_PATH + File.separator + lang + File.separator;
    }

    public static boolean isI18nExists(String name, long version) {
        if (new File(getI18nFileName(name, version)).exists()) {
            return true;
        }
        return false;
    }

    /**
     * Takes an already-built folder name. The bundle counts only if both the folder and a
     * non-empty main.jsbundle exist.
     */
    @Deprecated
    public static boolean isRNUIExists(String id) {
        String UiFilePath = RNUIStoragePath(id);
        File file = new File(UiFilePath);
        File uiFile = new File(RNUIStartPath(UiFilePath));
        if (!file.exists() || !uiFile.exists() || uiFile.length() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same test as the deprecated overload, on the folder named by generateRNFileDirName.
     */
    public static boolean isRNUIExists(String uiId, String ver, String lang) {
        String uiFilePath = rnUIStoragePath(generateRNFileDirName(uiId, ver, lang));
        File file = new File(uiFilePath);
        File uiFile = new File(rnUIStartPath(uiFilePath));
        if (!file.exists() || !uiFile.exists() || uiFile.length() <= 0) {
            return false;
        }
        return true;
    }

    public static String localHtmlStoragePath() {
        return StorageUtil.getTuyaDeletableCacheDirectory() + File.separator + "rn";
    }

    public static String rnUIStartPath(String uiFilePath) {
        return uiFilePath + File.separator + BUNDLE;
    }

    public static String rnUIStoragePath(String uiFileName) {
        return localHtmlStoragePath() + File.separator + uiFileName;
    }
}
