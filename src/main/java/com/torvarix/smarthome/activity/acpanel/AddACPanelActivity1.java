/*
 * First step of adding an air-conditioner panel: it shows a single next button that hands the room
 * id on to the IR remote controller flow and, when that flow returns OK, reports OK to its own
 * caller and closes.
 */
package com.torvarix.smarthome.activity.acpanel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.activity.ir.AddIRRemoteControllerActivity2;

import org.hg.library.util.ResUtils;

/**
 * 添加空调
 */
public class AddACPanelActivity1 extends BaseActivity {

    /**
     * Room to place the device in; -1 when the launcher passed none.
     */
    private long roomId;

    public static void start(Activity context, long roomId, int requestCode) {
        Intent intent = new Intent(context, AddACPanelActivity1.class);
        intent.putExtra("roomId", roomId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_acpanel_1;
    }


    @Override
    protected void initViews() {
        setTitle(R.string.add_device);
        roomId = extraLong("roomId", -1L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only the request started from onClick (code 14) ends this screen; an OK result for any
        // other request is ignored.
        if (requestCode == 14) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick(R.id.btn_next)
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // Passes the panel type label and the fixed value 301 through unchanged, together with
            // roomId.
            AddIRRemoteControllerActivity2.start(this,
                    ResUtils.getString(R.string.device_type_ac_panel),
                    301,
                    roomId,
                    14);
        }
    }
}
