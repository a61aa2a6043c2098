package com.torvarix.smarthome.app;

import org.hg.library.base.BaseApplication;

/**
 * The app's Application and the holder of its process-wide state.
 */
public class AppInitializer extends BaseApplication {
    /** The AES key and IV of the server protocol (config.CryptoHelper); the server holds the same. */
    private static final String AES_KEY = "KmOXoNhmhzJCoOVh";
    private static final String AES_IV = "28AMX2rlwEenYva4";

    public static String getAesKey() {
        return AES_KEY;
    }

    public static String getAesIv() {
        return AES_IV;
    }
}
