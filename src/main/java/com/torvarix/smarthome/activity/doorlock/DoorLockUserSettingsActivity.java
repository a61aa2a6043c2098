/*
 * Shows the door-lock user settings layout. start launches the screen with an Intent carrying no
 * extras, and getLayoutId supplies the layout to BaseActivity.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.content.Context;
import android.content.Intent;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;

/**
 * Shows activity_door_lock_user_settings. initViews does no further setup on the inflated views.
 */
public class DoorLockUserSettingsActivity extends BaseActivity {

    public static void start(Context context) {

        Intent i = new Intent(context, DoorLockUserSettingsActivity.class);
        context.startActivity(i);

    }

    @Override

    protected int getLayoutId() {

        return R.layout.activity_door_lock_user_settings;

    }

    @Override

    protected void initViews() {


    }

}
