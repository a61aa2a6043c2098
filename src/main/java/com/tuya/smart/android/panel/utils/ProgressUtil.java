/*
 * Manages loading dialogs, mostly through one static dialog that the showLoading variants share.
 * Two paths set it. The CharSequence showLoading variants always dismiss any existing dialog and
 * create a fresh ProgressDialog. The String-only variants reuse the current dialog, or build one
 * from the custom layout, update its message and show it if hidden. hideLoading dismisses and
 * clears the shared dialog, and isShowLoading and setAlpha act on whatever dialog is current. The
 * getProgressDialog and getSimpleProgressDialog factories return new dialogs without storing them.
 */
package com.tuya.smart.android.panel.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.tuya.smart.R;

public class ProgressUtil {
    /**
     * The single shared loading dialog; null means no dialog is tracked, and each show or hide
     * call replaces or clears it.
     */
    private static Dialog progressDialog = null;

    /**
     * Returns a new horizontal, determinate, non-cancelable progress dialog using the
     * progress_normal drawable; the caller owns it, and it is not tracked by hideLoading.
     */
    public static ProgressDialog getProgressDialog(Context context, String title, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            dialog.setMessage(msg);
        }
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_normal));
        dialog.setIndeterminate(false);
        return dialog;
    }

    public static Dialog getSimpleProgressDialog(Context context, String message) {
        return getSimpleProgressDialog(context, message, null);
    }

    /**
     * Builds a dialog from the custom progress layout; the back key can cancel it, but touches
     * outside cannot. The message is set only when non-empty.
     */
    public static Dialog getSimpleProgressDialog(Context context, String message, DialogInterface.OnCancelListener listener) {
        Dialog progressDialog = new Dialog(context, R.style.Progress_Dialog);
        progressDialog.setContentView(R.layout.progress_dialog_h);
        if (!TextUtils.isEmpty(message)) {
            TextView txMesage = (TextView) progressDialog.findViewById(R.id.progress_dialog_message);
            txMesage.setText(message);
        }
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        if (listener != null) {
            progressDialog.setOnCancelListener(listener);
        }
        return progressDialog;
    }

    /**
     * 隐藏自定义进度框
     */
    public static void hideLoading() {
        // Any exception from hiding or dismissing is only printed, and the field is cleared
        // afterwards either way, so the next show starts fresh.
        if (progressDialog != null && progressDialog.getContext() != null) {
            try {
                progressDialog.hide();
                progressDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        progressDialog = null;
    }

    /**
     * Returns false when no dialog is tracked; otherwise reports whether the tracked dialog is on
     * screen.
     */
    public static boolean isShowLoading() {
        if (progressDialog == null) {
            return false;
        }
        return progressDialog.isShowing();
    }

    /**
     * Changes window dimming and opacity of the current shared dialog; it must be called only
     * while showLoading has set one.
     */
    public static void setAlpha(float dimAmount, float alpha) {
        WindowManager.LayoutParams lp =  progressDialog.getWindow().getAttributes();
        lp.dimAmount = dimAmount;
        lp.alpha = alpha;
        progressDialog.getWindow().setAttributes(lp);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Resolves the string and takes the String-only path, which reuses an existing dialog rather
     * than replacing it.
     */
    public static void showLoading(Context context, int stringID) {
        showLoading (context, context.getString(stringID));
    }

    public static void showLoading(Context context, CharSequence title, int stringResId) {
        showLoading(context, title, stringResId, false);
    }

    public static void showLoading(Context context, CharSequence title, int stringResId,
                                   boolean canCancel) {
        showLoading(context, title, stringResId, canCancel, false, null);
    }

    public static void showLoading(Context context, CharSequence title, int stringResId,
                                   boolean canCancel, DialogInterface.OnCancelListener listener) {
        showLoading(context, title, stringResId, canCancel, false, listener);
    }

    /**
     * Resolves the resource string, then delegates to the CharSequence variant, which always
     * replaces the current dialog.
     */
    public static void showLoading(Context context, CharSequence title, int stringResId,
                                   boolean canCancel, boolean canceledBack, DialogInterface.OnCancelListener listener) {
        if (context == null) {
            return;
        }
        showLoading(context, title, context.getResources().getString(stringResId), canCancel,
                canceledBack, listener);
    }

    public static void showLoading(Context context, CharSequence title, CharSequence message) {
        showLoading(context, title, message, false);
    }

    public static void showLoading(Context context, CharSequence title, CharSequence message, boolean canCancel) {
        showLoading(context, title, message, canCancel, false, null);
    }

    public static void showLoading(Context context, CharSequence title, CharSequence message, boolean canCancel,
                                   DialogInterface.OnCancelListener listener) {
        showLoading(context, title, message, canCancel, false, listener);
    }

    /**
     * Core of the replacing path: any tracked dialog is hidden first, then a new indeterminate
     * ProgressDialog is shown. canCancel enables the back key, and canceledBack controls cancel on
     * an outside touch.
     */
    public static void showLoading(Context context, CharSequence title, CharSequence message, boolean canCancel,
                                   boolean canceledBack, DialogInterface.OnCancelListener listener) {
        if (context == null) {
            return;
        }
        if (progressDialog != null) {
            hideLoading();
        }
        progressDialog = ProgressDialog.show(context, title, message, false, canCancel, listener);
        progressDialog.setCanceledOnTouchOutside(canceledBack);
    }

    /**
     * Core of the reusing path. An existing dialog keeps its window and only gets the new message.
     * A new dialog clears the shared field when cancelled, so the next call builds a fresh one.
     */
    public static void showLoading(Context context, String message) {
        if (progressDialog == null) {
            progressDialog = getSimpleProgressDialog(context, "", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    progressDialog = null;
                }
            });
        }

        if (!TextUtils.isEmpty(message)) {
            // The custom layout provides the message TextView; a dialog created by the replacing
            // path lacks it and is a ProgressDialog, so its own setMessage is used instead.
            TextView txMesage = (TextView) progressDialog.findViewById(R.id.progress_dialog_message);
            if (txMesage != null) {
                txMesage.setText(message);
            } else if (progressDialog instanceof ProgressDialog) {
                ((ProgressDialog) progressDialog).setMessage(message);
            }
        }

        // Skipping show when already visible lets repeated calls just update the text.
        if (!isShowLoading()) {
            progressDialog.show();
        }
    }

    /**
     * Same as the reusing path, but a supplied listener replaces the one that clears the shared
     * field; after a cancel, the field keeps the old dialog until hideLoading runs.
     */
    public static void showLoading(Context context, String message, DialogInterface.OnCancelListener listener) {
        if (progressDialog == null) {
            progressDialog = getSimpleProgressDialog(context, "", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    progressDialog = null;
                }
            });
        }
        if (listener != null) {
            progressDialog.setOnCancelListener(listener);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView txMesage = (TextView) progressDialog.findViewById(R.id.progress_dialog_message);
            if (txMesage != null) {
                txMesage.setText(message);
            } else if (progressDialog instanceof ProgressDialog) {
                ((ProgressDialog) progressDialog).setMessage(message);
            }
        }

        if (!isShowLoading()) {
            progressDialog.show();
        }
    }
}
