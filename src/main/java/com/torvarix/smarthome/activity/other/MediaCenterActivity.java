/*
 * Shows the media center title and two entries, one for media saved on the phone and one for a
 * camera's SD card, each opening its own screen.
 */
package com.torvarix.smarthome.activity.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;

public class MediaCenterActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MediaCenterActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_center;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.media_center);
    }

    @OnClick({R.id.btn_local_storage, R.id.btn_camera_sd_card})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_local_storage:
                // LocalStorageMediaCenterActivity.start hands off to
                // CameraMediaCenterActivity.startForLocalStorage, so both entries first reach
                // CameraMediaCenterActivity.
                LocalStorageMediaCenterActivity.start(context);
                break;

            case R.id.btn_camera_sd_card:
                CameraMediaCenterActivity.start(context);
                break;
        }
    }
}
