/*
 * Shows the activity_notice layout with no further view setup; other code opens it through start,
 * which needs only a Context.
 */
package com.torvarix.smarthome;

import android.content.Context;
import android.content.Intent;

import com.torvarix.smarthome.activity.BaseActivity;

public class NoticeActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, NoticeActivity.class));
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }
}
