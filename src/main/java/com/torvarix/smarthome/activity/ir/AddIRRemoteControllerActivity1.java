/*
 * First step of adding an infrared remote controller: its help and next buttons carry the room id
 * on to either AddIRRemoteControllerHelpActivity or the Wi-Fi step,
 * AddIRRemoteControllerActivity2. Both follow-on screens are started with request code 14. When
 * one returns RESULT_OK, this screen also reports RESULT_OK and finishes, so a completed setup
 * closes the whole chain back to its caller.
 */
package com.torvarix.smarthome.activity.ir;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.torvarix.smarthome.R;

import org.hg.library.util.ResUtils;

public class AddIRRemoteControllerActivity1 extends com.torvarix.smarthome.activity.BaseActivity {

    /**
     * Room for the new device, or -1 when the starting intent carried none; it is only passed on
     * from here.
     */
    private long roomId;

    public static void start(Activity activity, long roomId, int requestCode) {
        Intent intent = new Intent(activity, AddIRRemoteControllerActivity1.class);
        intent.putExtra("roomId", roomId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_ir_remote_controller_1;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.add_device);
        roomId = extraLong("roomId", -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Code 14 matches both launches in onClick, so success from either the help screen or
            // the Wi-Fi step lands here.
            case 14:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @OnClick({R.id.btn_help, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_help:
                AddIRRemoteControllerHelpActivity.start(current, roomId, 14);
                break;
            case R.id.btn_next:
                AddIRRemoteControllerActivity2.start(current, ResUtils.getString(R.string.univesal_infrared_remote_controller), 0x00C9, roomId, 14);
                break;
        }
    }
}
