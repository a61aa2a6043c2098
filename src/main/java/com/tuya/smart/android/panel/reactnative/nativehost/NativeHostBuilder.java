/*
 * Holds the UI path and debug flag that PanelNativeHost reads to choose its JS bundle file and
 * developer support.
 */
package com.tuya.smart.android.panel.reactnative.nativehost;

public class NativeHostBuilder {

    private String mUIPath;
    private boolean mDebug = false;

    public String getUIPath() {
        return mUIPath;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void setUIPath(String UIPath) {
        mUIPath = UIPath;
    }
}
