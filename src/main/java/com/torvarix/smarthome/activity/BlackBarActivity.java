/*
 * Screen base that, after the shared pre-init and title-bar setup, paints the status bar black.
 */
package com.torvarix.smarthome.activity;

import com.torvarix.smarthome.R;

import org.hg.library.util.StatusBarUtils;

public abstract class BlackBarActivity extends BaseActivity {
    @Override
    protected void onPreInit() {
        super.onPreInit();
        StatusBarUtils.setStatusBarColor(this, R.color.black);
    }
}
