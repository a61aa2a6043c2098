/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.android.common.utils;

import java.io.File;

public class FileUtil {
    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** Deletes a file after renaming it, so a half-deleted file never keeps the name. */
    public static boolean deleteFileSafely(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File renamed = new File(file.getAbsolutePath() + System.currentTimeMillis());
        return file.renameTo(renamed) ? renamed.delete() : file.delete();
    }
}
