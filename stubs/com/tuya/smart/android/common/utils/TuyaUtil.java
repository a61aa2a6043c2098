/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.android.common.utils;

import android.content.Context;

import java.util.Locale;

public class TuyaUtil {
    /** The language of the app's configuration, e.g. "en" or "zh". */
    public static String getLang(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }
}
