package com.tuya.sdk.panel.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(File file) {
        return com.tuya.smart.android.common.utils.FileUtil.delete(file);
    }

    public static boolean deleteFileSafely(File file) {
        return com.tuya.smart.android.common.utils.FileUtil.deleteFileSafely(file);
    }

    /** The UTF-8 text of a file, or "" when it cannot be read. */
    public static String readTxtFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
