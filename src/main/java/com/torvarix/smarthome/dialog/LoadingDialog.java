/*
 * A dialog with the MyProgressDialog style whose content is the progress_bar layout, which is set
 * when the dialog is first created.
 */
package com.torvarix.smarthome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.torvarix.smarthome.R;

public class LoadingDialog extends Dialog {
    
    public LoadingDialog(Context context) {
        super(context, R.style.MyProgressDialog);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.progress_bar);
    }
}
