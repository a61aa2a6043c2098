/*
 * First step of the add-door-lock flow. It shows a title, picture and hint chosen by the lock
 * model passed in the intent. On the next button it asks for Bluetooth permission and opens
 * AddDoorLockActivity2 for a result with request code 14. The model and room id arrive as the
 * "model" and "roomId" extras written by start, and they are passed unchanged to the next screen.
 * When that screen returns RESULT_OK under code 14, this one also returns RESULT_OK and finishes,
 * so success travels back up the chain of activities.
 */
package com.torvarix.smarthome.activity.doorlock;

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

public class AddDoorLockActivity1 extends BaseActivity {
    @BindView(R.id.tv_add_door_hint1)
    TextView tv_add_door_hint1;
    @BindView(R.id.iv_add_door_cover)
    ImageView iv_add_door_cover;
    @BindView(R.id.tv_add_door_hint2)
    TextView tv_add_door_hint2;

    /**
     * Lock model read from the "model" extra; it selects the screen content and is passed on to
     * the scan screen.
     */
    private int doorLockModel;
    /**
     * Room id from the "roomId" extra, -1 when absent; it is only passed on to the next step.
     */
    private long roomId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_door_lock_1;
    }

    @Override
    protected void initViews() {
        // A missing extra defaults to 4, so the first case is shown; any other value, such as 7,
        // reaches default and closes the screen.
        doorLockModel = extraInt("model", 4);
        roomId = extraLong("roomId", -1);
        switch (doorLockModel) {
            case 4:
                tv_add_door_hint1.setText(R.string.hint_title_add_door_lock1);
                iv_add_door_cover.setImageResource(R.drawable.ic_add_touch_screen_lock_1);
                tv_add_door_hint2.setText(R.string.hint_add_door_lock_1);
                break;
            case 5:
                tv_add_door_hint1.setText(R.string.hint_title_add_wheel_door_lock1);
                iv_add_door_cover.setImageResource(R.mipmap.ic_add_wheel_lock_1);
                tv_add_door_hint2.setText(R.string.hint_add_wheel_door_lock_1);
                break;
            case 6:
                tv_add_door_hint1.setText(R.string.hint_title_add_fingerprint_door_lock1);
                iv_add_door_cover.setImageResource(R.mipmap.ic_add_fingerprint_lock_1);
                tv_add_door_hint2.setText(R.string.hint_add_fingerprint_door_lock_1);
                break;
            case 9:
                tv_add_door_hint1.setText(R.string.hint_title_add_motor_door_lock1);
                iv_add_door_cover.setImageResource(R.mipmap.ic_add_door_lock_9);
                tv_add_door_hint2.setText(R.string.hint_add_motor_door_lock_1);
                break;
            default:
                // finish() only schedules closing; initViews still returns normally, with the
                // views left at their layout defaults.
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Code 14 is the one used when starting AddDoorLockActivity2, so a successful result from
        // it completes this step too; other codes and any result that is not OK are ignored.
        switch (requestCode) {
            case 14:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_next)
    public void onClick(View v) {
        setTitle(R.string.title_add_door_lock);
        // The callback runs after the permission outcome. A denial does nothing, and a grant still
        // needs DeviceController.isConnected() to be true before moving on; otherwise a toast asks
        // the user to turn Bluetooth on.
        PermissionRequests.requestBluetooth(current, new PermissionRequests.Callback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    if (DeviceController.isConnected()) {
                        AddDoorLockActivity2.start(current, doorLockModel, roomId, 14);
                    } else {
                        ToastUtils.show(R.string.turn_on_bluetooth_first);
                    }
                }
            }
        });
    }

    /**
     * Entry point for callers: it puts the model and room id under the keys initViews reads, then
     * starts this screen for a result with the caller's request code.
     */
    public static void start(Activity activity, int doorLockModel, long roomId, int requestCode) {
        Intent intent = new Intent(activity, AddDoorLockActivity1.class);
        intent.putExtra("model", doorLockModel);
        intent.putExtra("roomId", roomId);
        activity.startActivityForResult(intent, requestCode);
    }
}
