/*
 * Help screen in the infrared remote setup, reached from AddIRRemoteControllerActivity1. Its next
 * button opens the Wi-Fi step with the same type label, model value and room id that
 * AddIRRemoteControllerActivity1 uses. Success from that step returns RESULT_OK with request code
 * 14, which this screen passes up to its caller before finishing, so the chain closes.
 */
package com.torvarix.smarthome.activity.ir;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.torvarix.smarthome.R;

import org.hg.library.util.ResUtils;

public class AddIRRemoteControllerHelpActivity extends com.torvarix.smarthome.activity.BaseActivity {

    /**
     * -1 when the launching intent had no room id; it is forwarded unchanged.
     */
    private long roomId;

    public static void start(Activity activity, long roomId, int requestCode) {
        Intent intent = new Intent(activity, AddIRRemoteControllerHelpActivity.class);
        intent.putExtra("roomId", roomId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_ir_remote_controller_help;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.title_add_ir_remote_controller_help);
        roomId = extraLong("roomId", -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 14:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @OnClick(R.id.btn_next)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                AddIRRemoteControllerActivity2.start(current, ResUtils.getString(R.string.univesal_infrared_remote_controller), 0x00C9, roomId, 14);
                break;
        }
    }
}
