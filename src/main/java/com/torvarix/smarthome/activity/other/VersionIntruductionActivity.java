/*
 * Shows a fixed version introduction layout with no view setup; start launches it from any
 * Context.
 */
package com.torvarix.smarthome.activity.other;

import android.content.Context;
import android.content.Intent;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;

public class VersionIntruductionActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, VersionIntruductionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_version_intruduction;
    }

    /**
     * Nothing to set up; the layout is shown as inflated.
     */
    @Override
    protected void initViews() {
    }
}
