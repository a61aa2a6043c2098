/*
 * Listener that shows a one-button alert dialog when a permission is denied and lets the request
 * continue whenever a rationale would be shown. Instances come only from the nested Builder, which
 * resolves resource ids to strings or a drawable when each setter is called. build then replaces
 * missing texts with empty strings before creating the listener.
 */
package com.karumi.dexter.listener.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;

public class DialogOnDeniedPermissionListener extends EmptyPermissionListener {

  private final Context context;
  private final String title;
  private final String message;
  private final String buttonText;
  private final Drawable icon;

  /**
   * 构造器
   */
  private DialogOnDeniedPermissionListener(Context context, String title, String message, String buttonText, Drawable icon) {
    this.context = context;
    this.title = title;
    this.message = message;
    this.buttonText = buttonText;
    this.icon=icon;
  }

  @Override
  public void onPermissionDenied(PermissionDeniedResponse response) {
    // The parent's handler does nothing; the dialog is built on the stored context each time a
    // denial arrives.
    super.onPermissionDenied(response);

    new AlertDialog.Builder(context).setTitle(title)
        .setMessage(message)
        .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The button only closes the dialog; nothing is reported back.
            dialog.dismiss();
          }
        })
        .setIcon(icon)
        .show();
  }

  @Override
  public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
      PermissionToken token) {
    // No rationale is shown; the token is continued immediately.
    token.continuePermissionRequest();
  }

  public static class Builder {

    private final Context context;

    private String title;
    private String message;
    private String buttonText;
    private Drawable icon;

    private Builder(Context context) {
      this.context = context;
    }

    public static Builder create(Context context) {
      return new Builder(context);
    }

    /**
     * The string is looked up now, so a later setTitle call, by id or by text, replaces it.
     */
    public Builder setTitle(int resId) {
      this.title = context.getString(resId);
      return this;
    }

    public Builder setIcon(Drawable icon){
      this.icon = icon;
      return this;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setMessage(int resId) {
      this.message = context.getString(resId);
      return this;
    }

    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    public Builder setButtonText(int resId) {
      this.buttonText = context.getString(resId);
      return this;
    }

    public Builder setButtonText(String buttonText) {
      this.buttonText = buttonText;
      return this;
    }

    public Builder setIcon(int resId){
      // The drawable is loaded from the context's resources at call time.
      this.icon = context.getResources().getDrawable(resId);
      return this;
    }

    public DialogOnDeniedPermissionListener build() {
      // Texts left unset become empty strings; the icon may stay null.
      String title = this.title == null ? "" : this.title;
      String message = this.message == null ? "" : this.message;
      String buttonText = this.buttonText == null ? "" : this.buttonText;
      return new DialogOnDeniedPermissionListener(context, title, message, buttonText, icon);
    }


  }
}
