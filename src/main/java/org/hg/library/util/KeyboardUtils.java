/*
 * Shows and hides the soft keyboard through the system InputMethodManager, either by toggling it,
 * by hiding it from the focused view's window, or by asking a dialog's window to open it.
 * hideSoftInput(Context) picks the path: an Activity goes to the window-token hide, and any other
 * context goes to the guarded toggle.
 */
package org.hg.library.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * With no flags the toggle flips the keyboard, so it opens a hidden keyboard and closes a
     * shown one.
     */
    public static void toggleSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, 0);
    }
    
    /**
     * Sets the window's soft input state so the keyboard is shown when this dialog's window takes
     * focus.
     */
    public static void setSoftInputModeVisible(Dialog dialog) {
        Window mWindow = dialog.getWindow();
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public static void hideSoftInput(Context ctx) {
        // The toggle below shows a hidden keyboard, so an Activity hides by its focused window.
        if (ctx instanceof Activity) {
            hideSoftInputFromWindow((Activity) ctx);
            return;
        }
        hideSoftInput((InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE));
    }

    public static void hideSoftInput(InputMethodManager imm) {
        // Skips the toggle when no view is active for input.
        if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    public static void hideSoftInputFromWindow(Activity activity) {
        InputMethodManager im = ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE));
        View currentFocus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide from, so nothing happens.
        if (currentFocus != null) {
            im.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * This is the same call as toggleSoftInput, so the result depends on whether the keyboard is
     * already shown.
     */
    public static void showSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, 0);
    }
}
