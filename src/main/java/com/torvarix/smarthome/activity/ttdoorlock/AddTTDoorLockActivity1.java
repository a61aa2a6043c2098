/*
 * First step of adding a door lock: shows a cover picture chosen by the model number and, on Next,
 * asks for Bluetooth permission and opens AddTTDoorLockActivity2 with the same model and room. The
 * model and room id arrive as extras from start and are passed down unchanged. Request code 14
 * links the steps, and an OK result from the next step makes this screen finish with OK as well.
 */
package com.torvarix.smarthome.activity.ttdoorlock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.control.DeviceController;
import com.karumi.dexter.PermissionRequests;

import org.hg.library.util.ToastUtils;

public class AddTTDoorLockActivity1 extends BaseActivity {
    @BindView(R.id.tv_add_door_hint1)
    TextView tv_add_door_hint1;

    @BindView(R.id.iv_add_door_cover)
    ImageView iv_add_door_cover;

    @BindView(R.id.tv_add_door_hint2)
    TextView tv_add_door_hint2;

    private int model;
    private long roomId;

    /**
     * Opened for a result so the caller learns whether a lock was added; AddTTDoorLockActivity3
     * skips room assignment when roomId is below zero.
     */
    public static void start(Activity context, int model, long roomId, int requestCode) {
        Intent intent = new Intent(context, AddTTDoorLockActivity1.class);
        intent.putExtra("model",model);
        intent.putExtra("roomId",roomId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_tt_door_lock_1;
    }

    @Override
    protected void initViews() {
        // When the extras are absent the defaults are model 4 and room -1; a model with no branch
        // below, such as 4, keeps the image set in the layout.
        model = extraInt("model", 4);
        roomId = extraLong("roomId", -1L);

        if (model == 8) {
            iv_add_door_cover.setImageResource(R.mipmap.ic_add_tt_lock_1);
        } else if (model == 7) {
            iv_add_door_cover.setImageResource(R.mipmap.ic_add_tt_lock2_1);
        } else if (model == 10) {
            iv_add_door_cover.setImageResource(R.mipmap.ic_add_tt_lock3_1);
        } else if (model == 11) {
            iv_add_door_cover.setImageResource(R.mipmap.ic_add_tt_lock4_1);
        } else if (model == 12){
            iv_add_door_cover.setImageResource(R.mipmap.ic_add_tt_lock5_1);
        } else if (model == 13){
            iv_add_door_cover.setImageResource(R.mipmap.ic_add_tt_lock6_1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 14 is the code used to launch AddTTDoorLockActivity2, so only that step's success is
            // passed on to this screen's caller.
            if (requestCode == 14) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
        @OnClick(R.id.btn_next)
        public void onClick(View v){
                setTitle(R.string.title_add_door_lock);
                PermissionRequests.requestBluetooth(context, new PermissionRequests.Callback() {
                    @Override
                    public void onResult(boolean isOk) {
                        // A refused permission does nothing; a granted one still needs
                        // DeviceController to report a connection, otherwise a toast asks the user
                        // to turn Bluetooth on.
                        if (isOk) {
                            if (DeviceController.isConnected()) {
                                AddTTDoorLockActivity2.start(context, model, roomId, 14);
                            } else {
                                ToastUtils.show(R.string.turn_on_bluetooth_first);
                            }
                        }
                    }
                });
        }
}
