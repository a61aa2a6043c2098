/*
 * Every public show method ends in show(text, duration), which drops null or empty text and posts
 * a ToastTask to the main thread through ViewUtils.runOnUiThread. The task cancels the toast held
 * in the shared static field before it shows a new centered one, so a newer toast replaces the old
 * one instead of queuing behind it.
 */
package org.hg.library.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import me.drakeet.support.toast.ToastCompat;

import org.hg.library.base.BaseApplication;

public class ToastUtils {

  /**
   * Touched only inside ToastTask.run, which runs on the main thread, so no locking guards it.
   */
  private static Toast toast;

  public static void show(int id) {
    show(getString(id));
  }

  /**
   * Appends each extra string after the resource text, e.g. "Saved to " plus "movies" plus
   * "/a.mp4" shows "Saved to movies/a.mp4".
   */
  public static void showLong(int id, String... strs) {
    StringBuilder builder = new StringBuilder(ResUtils.getString(id));
    for (String str : strs) {
      builder.append(str);
    }
    showLong(builder.toString());
  }

  private static void post(Runnable r) {
    ViewUtils.runOnUiThread(r);
  }

  /**
   * Show a Toast in short duration.
   */
  public static void show(String text) {
    show(text, Toast.LENGTH_SHORT);
  }

  private static void show(String text, final int duration) {
    if (TextUtils.isEmpty(text)) {
      return;
    }
    Runnable task = new ToastTask(getApp(), text, duration);
    post(task);
  }

  private static Application getApp() {
    return BaseApplication.getApplication();
  }

  /**
   * Show a Toast in long duration.
   */
  public static void showLong(int id) {
    showLong(getString(id));
  }

  /**
   * Show a Toast in long duration.
   */
  public static void showLong(String text) {
    show(text, Toast.LENGTH_LONG);
  }

  private static String getString(int rid) {
    return getApp().getString(rid);
  }

  private static class ToastTask implements Runnable {
    private Context context;
    private CharSequence text;
    private int duration;

    public ToastTask(Context context, CharSequence text, int duration) {
      this.context = context;
      this.text = text;
      this.duration = duration;
    }

    @Override
    public void run() {
      if (toast != null) {
        toast.cancel();
        toast = null;
      }
      toast = ToastCompat.makeText(context, text, duration);
      // A null from ToastCompat leaves the field null, so the next task has nothing to cancel.
      if (toast == null) {
        return;
      }
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }

  }

}
