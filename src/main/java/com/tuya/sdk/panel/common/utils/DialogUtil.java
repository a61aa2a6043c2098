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

    public interface SingleChoiceDialogInterface {
        void onNegative(DialogInterface dialogInterface);

        void onPositive(DialogInterface dialogInterface, int which);
    }

    /** Title and message with the buttons whose texts are given (null for none), not yet shown. */
    public static AlertDialog customDialog(Context context, String title, String message, String positive,
                                           String negative, String neutral, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, listener)
                .setNeutralButton(neutral, listener)
                .create();
    }

    /** A title and a list with one item checked; confirm reports the checked item. */
    public static AlertDialog singleChoiceDialog(Context context, String title, String[] items, int checked,
                                                 final SingleChoiceDialogInterface listener) {
        final int[] choice = {checked};
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choice[0] = which;
                    }
                })
                .setPositiveButton(R.string.ty_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositive(dialog, choice[0]);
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
