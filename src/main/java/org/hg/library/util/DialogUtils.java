/*
 * Builds and shows AlertDialogs for common prompts: message and confirm dialogs, a single-line
 * text editor with an optional length limit, a date picker, and a chained date-then-time picker.
 * The showMessageDialog and showConfirmDialog overloads fill in the title and button labels the
 * caller leaves out, then pass everything to showDialog. The pickers format the chosen fields as
 * yyyy-MM-dd (plus HH:mm), parse that text in the default locale and time zone, and hand the Date
 * to a ValueConsumer only when the user confirms.
 */
package org.hg.library.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import org.hg.library.R;
import org.hg.library.ValueConsumer;

import java.security.InvalidParameterException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DialogUtils {

    /**
     * Shows a date picker whose Next button opens a second dialog with a time picker; the callback
     * receives the combined date and time. Cancelling either step closes it without calling the
     * callback. min and max are epoch milliseconds applied only when positive, so 0 leaves that
     * end unbounded.
     */
    public static void showDateTimePicker(final Context context,
                                           long min, long max, final ValueConsumer<Date> callback) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final DatePicker datePicker = new DatePicker(context);
        if (min > 0) {
            datePicker.setMinDate(min);
        }
        if (max > 0) {
            datePicker.setMaxDate(max);
        }
        builder.setView(datePicker);
        builder.setPositiveButton(R.string.confirm_dialog_next,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // DatePicker months are zero-based, hence the +1, so index 2 becomes "03".
                        // The padding gives the fixed yyyy-MM-dd layout that the time step appends
                        // to.
                        String dateStr = String.valueOf( datePicker.getYear()) + "-"
                                + padTwoDigits( datePicker.getMonth() + 1) + "-"
                                + padTwoDigits( datePicker.getDayOfMonth());
                        chooseTime(context, dateStr);
                    }

                    // dateStr is captured by the inner listener, so the day chosen in the first
                    // dialog is still available after that dialog is dismissed.
                    private void chooseTime(final Context context, final String dateStr) {
                        final AlertDialog.Builder builder =
                                new AlertDialog.Builder(context);
                        final TimePicker timePicker = new TimePicker( context);
                        builder.setView(timePicker);
                        builder.setPositiveButton( R.string.confirm_dialog_confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // getHour and getMinute exist only from API 23 (M); older
                                        // devices use getCurrentHour and getCurrentMinute instead.
                                        // Both return 24-hour values, so 9:05 PM is written as
                                        // "21:05" to fit HH:mm.
                                        String fullStr = new StringBuilder()
                                                .append(dateStr)
                                                .append(" ")
                                                .append(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? padTwoDigits(timePicker.getHour()) : padTwoDigits(timePicker.getCurrentHour()))
                                                .append(":")
                                                .append(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? padTwoDigits(timePicker.getMinute()) : padTwoDigits(timePicker.getCurrentMinute()))
                                                .toString();
                                        // The pattern must match the string built above. Parsing
                                        // uses the default time zone, so the Date holds the chosen
                                        // wall-clock time on this device.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                                                Locale.getDefault());
                                        try {
                                            Date date = sdf.parse(fullStr);
                                            callback.accept(date);
                                        } catch (ParseException e) {
                                            throw new InvalidParameterException( e.getLocalizedMessage());
                                        }
                                    }
                                });
                        // A null listener makes Cancel just close the dialog, so the callback is
                        // not invoked.
                        builder.setNegativeButton(
                                R.string.confirm_dialog_cancel , null);
                        builder.show();
                    }


                });
        builder.setNegativeButton(
                R.string.confirm_dialog_cancel, null);
        builder.show();
    }

    public static void showEditDialog(Context context, CharSequence title, CharSequence text, final int maxLength, final ValueConsumer<CharSequence> callback) {
        showEditDialog(context, title, text, null, maxLength, null, callback);
    }

    /**
     * Shows a single-line EditText prefilled with text. inputType and hint are applied only when
     * non-null, and the length filter only when maxLength is above 0. Cancel delivers nothing.
     */
    public static void showEditDialog(Context context, CharSequence title, CharSequence text, CharSequence hint, final int maxLength, final Integer inputType, final ValueConsumer<CharSequence> callback) {
        final EditText editText = new EditText(context);
        editText.setText(text);
        editText.setSingleLine(true);
        editText.setMaxLines(1);
        if (inputType != null) {
            editText.setInputType(inputType);
        }
        if (hint != null) {
            editText.setHint(hint);
        }
        if (maxLength > 0) {
            ViewUtils.addFilter(editText, new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // keep is how many characters of the incoming source still fit: the limit
                    // minus what dest retains once the replaced range dend-dstart is removed.
                    // Example: with maxLength 10, dest length 8, and "abcd" inserted with nothing
                    // replaced, keep is 2, so only "ab" is accepted.
                    int keep = maxLength - (dest.length() - (dend - dstart));
                    if (keep <= 0) {
                        // Per the InputFilter contract, an empty string rejects the edit and null
                        // (next branch) accepts the source unchanged.
                        return "";
                    } else if (keep >= (end - start)) {
                        return null;
                    } else {
                        // keep becomes an end index into source, because start may be nonzero.
                        keep += start;
                        // If the cut would land just after a high surrogate, back off one char so
                        // a surrogate pair is never split. If that leaves nothing, reject the
                        // edit.
                        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                            --keep;
                            if (keep == start) {
                                return "";
                            }
                        }
                        return source.subSequence(start, keep);
                    }
                }
            });
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(editText);
        builder.setTitle(title);
        builder.setPositiveButton(ResUtils.getString(R.string.confirm_dialog_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback receives the Editable the field holds, as returned by
                        // getText, not a String snapshot.
                        callback.accept(editText.getText());
                    }
                });
        builder.setNegativeButton(
                ResUtils.getString( R.string.confirm_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Plain editor: no hint, no input type, and -1 turns off the length filter.
     */
    public static void showEditDialog(Context context, CharSequence title, CharSequence text, ValueConsumer<CharSequence> callback) {
        showEditDialog(context, title, text, null, -1, null, callback);
    }

    /**
     * Information dialog with only a Confirm button. The null listener makes showDialog install
     * its default, which only dismisses.
     */
    public static void showMessageDialog(Context context, String message) {
        showDialog(context, ResUtils.getString(R.string.confirm_dialog_defaul_title),
                message, ResUtils.getString(R.string.confirm_dialog_confirm), null, null, null);
    }

    /**
     * Two-button variant: Confirm and Cancel both invoke onClickListener, which tells them apart
     * by its which argument (BUTTON_POSITIVE or BUTTON_NEGATIVE).
     */
    public static void showMessageDialog(Context context, String message, DialogInterface.OnClickListener  onClickListener) {
        showDialog(context, ResUtils.getString(R.string.confirm_dialog_defaul_title),
                message, ResUtils.getString(R.string.confirm_dialog_confirm),
                ResUtils.getString(R.string.confirm_dialog_cancel), onClickListener, null);
    }

    /**
     * onCancelListener fires when the dialog is cancelled, for example with the back key, not when
     * a button is clicked.
     */
    public static void showMessageDialog(Context context, String message, DialogInterface.OnClickListener  onClickListener, DialogInterface.OnCancelListener onCancelListener) {
        showDialog(context, ResUtils.getString(R.string.confirm_dialog_defaul_title),
                message, ResUtils.getString(R.string.confirm_dialog_confirm),
                ResUtils.getString(R.string.confirm_dialog_cancel), onClickListener, onCancelListener);

    }

    public static void showMessageDialog(Context context, String title, String message, DialogInterface.OnClickListener  onClickListener) {
        showDialog(context, title,
                message, ResUtils.getString(R.string.confirm_dialog_confirm),
                ResUtils.getString(R.string.confirm_dialog_cancel), onClickListener, null);
    }

    public static void showMessageDialog(Context context, String title, String message, DialogInterface.OnClickListener  onClickListener, DialogInterface.OnCancelListener onCancelListener) {
        showDialog(context, title,
                message, ResUtils.getString(R.string.confirm_dialog_confirm),
                ResUtils.getString(R.string.confirm_dialog_cancel), onClickListener, onCancelListener);
    }

    /**
     * positive and negative are label texts; a null or empty label leaves that button out.
     */
    public static void showMessageDialog(Context context, String message, String positive, String negative, DialogInterface.OnClickListener  onClickListener) {
        showDialog(context, ResUtils.getString(R.string.confirm_dialog_defaul_title),
                message, positive,
                negative, onClickListener, null);
    }

    public static void showMessageDialog(Context context, String message, String positive, String negative, DialogInterface.OnClickListener  onClickListener, DialogInterface.OnCancelListener onCancelListener) {
        showDialog(context, ResUtils.getString(R.string.confirm_dialog_defaul_title),
                message, positive,
                negative, onClickListener, onCancelListener);
    }


    /**
     * All message and confirm dialogs are built here. A null context shows nothing. The one
     * clickListener serves both buttons, and when it is absent a default that only dismisses is
     * used, so each button still closes the dialog. Buttons with null or empty labels are omitted,
     * which is how single-button dialogs are made.
     */
    public static void showDialog(Context context, String title, String message,
                                  String positive, String negative,
                                  DialogInterface.OnClickListener clickListener,
                                  DialogInterface.OnCancelListener cancelListener) {
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        if (clickListener == null) {
            clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, clickListener);
        }
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, clickListener);
        }
        builder.setOnCancelListener(cancelListener);
        // show() can throw BadTokenException when the context's window is no longer valid, such as
        // a finished Activity. That case is swallowed, and no dialog appears.
        try {
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            return;
        }
    }


    /**
     * Shows a date picker seeded from startDate, which must be non-null because its calendar
     * fields initialize the picker. min and max are epoch milliseconds applied only when positive.
     * Confirm delivers the chosen day as midnight in the default time zone; Cancel delivers
     * nothing.
     */
    public static void showDatePicker(Context context, Date startDate, long min, long max, final ValueConsumer<Date> callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.updateDate(startCal.get(Calendar.YEAR),
                startCal.get(Calendar.MONTH), startCal.get(Calendar.DAY_OF_MONTH));
        if (min > 0) {
            datePicker.setMinDate(min);
        }
        if (max > 0) {
            datePicker.setMaxDate(max);
        }
        builder.setView(datePicker);
        builder.setPositiveButton(R.string.confirm_dialog_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String dateStr = String.valueOf(datePicker.getYear()) + "-"
                                + padTwoDigits(datePicker.getMonth() + 1) + "-"
                                + padTwoDigits(datePicker.getDayOfMonth());
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                                Locale.getDefault());
                        try {
                            Date date = sdf.parse(dateStr);
                            callback.accept(date);
                        } catch (ParseException e) {
                            // As in the date-time picker, a parse failure leaves the handler as an
                            // InvalidParameterException.
                            throw new InvalidParameterException( e.getLocalizedMessage());
                        }
                    }
                });
        builder.setNegativeButton(
                R.string.confirm_dialog_cancel, null);
        builder.show();
    }

    /**
     * Left-pads values below 10 with one zero: 7 gives "07", 12 gives "12".
     */
    private static String padTwoDigits(int n) {
        return (n < 10 ? "0" : "") + n;
    }


    /**
     * Single-button confirmation: only Confirm is shown, handled by onClickListener, or by the
     * default dismiss when that is null.
     */
    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener onClickListener) {
        showDialog(context, ResUtils.getString(R.string.confirm_dialog_defaul_title),
                message, ResUtils.getString(R.string.confirm_dialog_confirm),
                null, onClickListener, null);
    }

    /**
     * Adds onCancelListener for cancellation such as the back key, which does not go through
     * onClickListener.
     */
    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener onClickListener,
                                  DialogInterface.OnCancelListener onCancelListener) {
        showDialog(context, ResUtils.getString(R.string.confirm_dialog_defaul_title),
                message, ResUtils.getString(R.string.confirm_dialog_confirm),
                null, onClickListener, onCancelListener);
    }

}
