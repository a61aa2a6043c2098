/*
 * File-system helpers: formatting byte counts, measuring folders, reading and writing text, saving
 * bitmaps, recursive deletion, and sharing a file through a FileProvider URI. The I/O helpers
 * catch and print their exceptions instead of throwing them, so a failure shows up as an empty or
 * partial result, a false return, or a file left unwritten. writeText calls ensureFile to create
 * the file and its parent directories first; deleteFiles and deletePath both delegate to
 * deleteRecursively.
 */
package org.hg.library.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class FileUtils {


    /**
     * setFlags replaces the intent's flags with a read grant, so the receiving app can open the
     * returned content URI. The authority must match a FileProvider declared in the app manifest.
     */
    public static Uri getFileUri(Context context, Intent intent, String localPath) {
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File file = new File(localPath);
        return FileProvider.getUriForFile(context, "com.example.app.provider", file);
    }



    /**
     * 字节转化为带单位的大小
     */
    public static String formatSize(long size) {
        // Units step by 1024, with two decimals in the default locale: 1536 gives "1.50Kb",
        // 1048576 gives "1.00Mb", and anything from 1 GiB up is shown in Gb.
        if (size < 1024) {
            return size + "Bytes";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fKb", size * 1.0f / 1024);
        }
        if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMb", size * 1.0f / (1024 * 1024));
        }
        return String.format(Locale.getDefault(), "%.2fGb", size * 1.0f / (1024 * 1024 * 1024));
    }

    /**
     * 从assets获得文本文件
     */
    public static String readAssetText(Context context, String path) {
        String s = "";
        // Reads the whole asset in one read sized by available() and decodes it as UTF-8; any
        // failure returns the empty string.
        try (InputStream is = context.getResources().getAssets().open(path)) {
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            s = new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;

    }



    /**
     * Writes the bitmap as JPEG at quality 100, creating missing parent directories first.
     * Failures are printed, not thrown, and the stream is closed in finally.
     */
    public static void saveBitmap(File file, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            File parent = file.getParentFile();
            if (!parent.exists()) {
                //noinspection ResultOfMethodCallIgnored
                parent.mkdirs();
            }
            fos = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * append true adds to the end of the file, false overwrites it. getBytes() encodes content
     * with the platform default charset.
     */
    public static void writeText(File file, String content, boolean append) {
        FileOutputStream fos = null;
        try {
            if (!ensureFile(file)) {
                return;
            }
            fos = new FileOutputStream(file, append);
            fos.write(content.getBytes());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void deleteFiles(List<File> files) {
        for (File file : files) {
            deleteRecursively(file);
        }
    }

    /**
     * Returns true when the path already exists. Otherwise it creates missing parent directories
     * and then an empty file, returning false if either step fails or throws.
     */
    public static boolean ensureFile(File file) {
        if (file.exists()) {
            return true;
        }
        try {
            File parent = file.getParentFile();
            if (!parent.exists()) {
                if (!parent.mkdirs()) {
                    return false;
                }
            }
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @SuppressWarnings("UnusedReturnValue")
    public static boolean deletePath(String path) {
        // A null or empty path returns false without touching the file system.
        return !TextUtils.isEmpty(path) && deleteRecursively(new File(path));
    }

    public static String readText(File file) {
        FileInputStream fis = null;
        // collect raw bytes so multi-byte characters are not split between reads
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try {
            if (file.exists()) {
                fis = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                int len;
                while ((len = fis.read(bytes)) != -1) {
                    content.write(bytes, 0, len);
                }
            }
        } catch (Exception e) {
            // ignored
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Decodes with the platform default charset. A missing file gives an empty string, and a
        // read that fails midway returns what was read so far.
        return content.toString();
    }

    /**
     * 删除文件/文件夹（递归）
     */
    @SuppressWarnings("UnusedReturnValue")
    public static boolean deleteRecursively(File file) {
        // A path that is null or already gone counts as deleted.
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // Children go first because File.delete fails on a non-empty directory. Only the
            // result for the top directory is returned; child failures are not reported.
            for (File f : files) {
                deleteRecursively(f);
            }
            return file.delete();
        } else {
            return file.delete();
        }
    }

    public static long getFolderSize(File dir) {
        long size = 0;
        // Sums file lengths depth-first; a null or missing path counts as 0, and directories
        // themselves add nothing.
        if (dir == null || !dir.exists()) {
            return size;
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File f : files) {
                size += getFolderSize(f);
            }
        } else {
            size += dir.length();
        }
        return size;

    }

}
