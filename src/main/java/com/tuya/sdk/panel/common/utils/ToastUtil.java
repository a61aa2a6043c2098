/*
 * Shows messages through two shared Toast instances, one short and one long. Each is created on
 * first use and reused afterwards. A new message updates the text and shows it again rather than
 * adding a further toast. All methods are synchronized on the class, so the lazy creation and the
 * text updates do not interleave between threads.
 */
package com.tuya.sdk.panel.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /**
     * The Context passed on the first call is the one the Toast is built with, and it is kept for
     * every later message.
     */
    private static Toast longToast;
    private static Toast shortToast;

    /**
     * Cancels whichever of the two toasts have already been created.
     */
    public static synchronized void cancel() {
        if (shortToast != null) {
            shortToast.cancel();
        }
        if (longToast != null) {
            longToast.cancel();
        }
    }

    public static synchronized void shortToast(Context context, int msgId) {
        shortToast(context, context.getString(msgId));
    }

    public static synchronized void shortToast(Context context, String msg) {
        if (shortToast == null) {
            shortToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        shortToast.setText(msg);
        shortToast.show();
    }

    public static synchronized void showToast(Context context, int msgId) {
        showToast(context, context.getString(msgId));
    }

    public static synchronized void showToast(Context context, String msg) {
        if (longToast == null) {
            longToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        }
        longToast.setText(msg);
        longToast.show();
    }
}
