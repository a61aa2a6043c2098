/*
 * Shows a dialog with a title and one editable text field, preset from the constructor, and
 * reports the cancel or confirm button to a listener. Views are bound in onCreate, so the stored
 * title, text and length limit are applied only once the dialog is created.
 */
package com.torvarix.smarthome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvarix.smarthome.R;

import org.hg.library.util.ViewUtils;

public class EditTextDialog extends Dialog {
     public interface EditTextListener {
         void onCancel(EditTextDialog dialog);
         void onConfirm(EditTextDialog dialog, CharSequence text);
     }

    private EditTextListener listener;
    private String title, text;
    private int maxLength;

    /**
     * Passes -1 as maxLength, which onCreate treats as no length limit.
     */
    public EditTextDialog(Context context, String title, String text, EditTextListener listener) {
        this(context, title, text, -1, listener);
    }

    public EditTextDialog(Context context, String title, String text, int maxLength, EditTextListener listener) {
        super(context, R.style.dialogStyleTransparent);
        this.listener = listener;
        this.title = title;
        this.text = text;
        this.maxLength = maxLength;
    }

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.edit_text)
    EditText edit_text;

    @OnClick({R.id.btn_confirm, R.id.btn_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // With no listener the method returns before dismiss(), so either button leaves
                // the dialog open.
                if (listener == null) {
                    return;
                }
                listener.onCancel(this);
                break;

            case R.id.btn_confirm:
                if (listener == null) {
                    return;
                }
                // Passes the EditText's current Editable to the listener; the dialog is dismissed
                // only after the callback returns.
                listener.onConfirm(this, edit_text.getText());
                break;

            default:
                return;
        }

        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_edit_text);

        ButterKnife.bind(this);

        // A null title or text is shown as an empty string.
        tv_title.setText(title == null ? "" : title);
        edit_text.setText(text == null ? "" : text);

        // Zero or negative maxLength, such as the -1 from the shorter constructor, leaves input
        // unlimited; maxLength 20 caps the field at 20 characters.
        if (maxLength > 0) {
            ViewUtils.addFilter(edit_text, new InputFilter.LengthFilter(maxLength));
        }
    }
}
