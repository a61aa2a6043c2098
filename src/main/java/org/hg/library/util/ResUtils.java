/*
 * Resolves string resources through the application context held by BaseApplication, so callers
 * need no context of their own once that application is set.
 */
package org.hg.library.util;

import android.app.Application;

import org.hg.library.base.BaseApplication;

public class ResUtils {


    private static Application getApp() {
        return BaseApplication.getApplication();
    }

    public static String getString(int rid) {
        return getStringFromApp(rid);
    }


    private static String getStringFromApp(int rid) {
        return getApp().getApplicationContext().getString(rid);
    }


}
