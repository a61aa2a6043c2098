/*
 * Finds the current process name. It first matches this pid among the ActivityManager's running
 * app processes, and when that gives null or an empty name it reads /proc/self/cmdline instead.
 * Either path returns null when it finds nothing.
 */
package org.hg.library.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class ProcessUtils {

    private static String readCmdline() {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int len = 0;
            int b;
            // cmdline holds NUL-separated arguments, so reading stops at the first zero byte, at
            // end of file (-1), or after 256 bytes, which leaves only the first argument, the
            // process name.
            while ((b = fis.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }

            if (len > 0) {
                return new String(buffer, 0, len, "UTF-8");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached on an error or when no byte was read.
        return null;
    }

    /**
     * @return "xx.yy.zz:xxx" style process name
     */
    public static String getProcessName(Context context) {
        String processName = getProcessNameFromActivityManager(context);
        return TextUtils.isEmpty(processName) ? readCmdline() : processName;
    }

    private static String getProcessNameFromActivityManager(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return null;
        }

        // No matching pid gives null, which sends getProcessName to the cmdline fallback.
        for (ActivityManager.RunningAppProcessInfo app : processInfos) {
            if (app.pid == pid) {
                return app.processName;
            }
        }
        return null;
    }


}
