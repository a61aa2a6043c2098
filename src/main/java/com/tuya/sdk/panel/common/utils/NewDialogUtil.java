package com.tuya.sdk.panel.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.R;

/** Dialogs of the panels' newer style: a bottom sheet and an edit dialog (one shown at a time). */
public class NewDialogUtil {
    private static Dialog sDialog;

    public interface ConfirmAndCancelWithEditTextListener {
        void cancel();

        void confirm(String editText);
    }

    /** Shows root as a full-width sheet at the bottom of the screen. */
    public static void customBottomDialog(Dialog dialog, View root, Activity activity) {
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /** A titled text field holding content; its buttons call the listener. */
    public static Dialog showEditDialog(Activity activity, String content, String title,
                                        final ConfirmAndCancelWithEditTextListener listener) {
        cancelDialog();
        final Dialog dialog = new Dialog(activity);
        View root = activity.getLayoutInflater().inflate(R.layout.dialog_edit, null);
        ((TextView) root.findViewById(R.id.title)).setText(title);
        final EditText editText = root.findViewById(R.id.edit_text);
        editText.setText(content);
        root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel();
            }
        });
        root.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confirm(editText.getText().toString());
            }
        });
        dialog.setContentView(root);
        dialog.show();
        sDialog = dialog;
        return dialog;
    }

    public static void cancelDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
