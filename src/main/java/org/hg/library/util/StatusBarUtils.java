package org.hg.library.util;

import android.app.Activity;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class StatusBarUtils {

    /** Paints the activity's status bar with a colour resource. */
    public static void setStatusBarColor(Activity activity, int colorId) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorId));
    }
}
