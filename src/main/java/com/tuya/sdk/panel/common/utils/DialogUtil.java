package com.tuya.sdk.panel.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.tuya.smart.R;

/** The panels' plain dialogs; each reports its buttons through the listener it is given. */
public class DialogUtil {

    public interface SimpleInputDialogInterface {
        void onPositive(DialogInterface dialog, String editText);

        void onNegative(DialogInterface dialog);
    }

    /** Title, message, confirm and cancel. */
    public static AlertDialog simpleConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ty_confirm, listener)
                .setNegativeButton(R.string.ty_cancel, listener)
                .create();
        dialog.show();
        return dialog;
    }

    /** A message with one button. */
    public static AlertDialog simpleTipDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ty_confirm, listener)
                .create();
        dialog.show();
        return dialog;
    }

    /** A message with one button that cannot be dismissed otherwise. */
    public static AlertDialog simpleSmartDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ty_confirm, listener)
                .create();
        dialog.show();
        return dialog;
    }

    /** A title and a text field holding value (placeHolder as its hint), confirm and cancel. */
    public static AlertDialog simpleInputDialog(Context context, String title, String value, String placeHolder,
                                                boolean cancelable, final SimpleInputDialogInterface listener) {
        final EditText editText = new EditText(context);
        editText.setText(value);
        editText.setHint(placeHolder);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.ty_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositive(dialog, editText.getText().toString());
                    }
                })
                .setNegativeButton(R.string.ty_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegative(dialog);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
