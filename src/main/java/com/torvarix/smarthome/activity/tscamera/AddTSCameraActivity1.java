/*
 * First step of adding a camera: a red dot blinks, and the next button opens the Wi-Fi entry step
 * under request code 14, passing along the room id. When a later step returns RESULT_OK, this
 * screen also sets RESULT_OK and finishes, so one success at the end of the chain closes every
 * step back to the caller. The blink loop reschedules itself on the red_dot view until onDestroy
 * clears blinkRunnable.
 */
package com.torvarix.smarthome.activity.tscamera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;

import org.hg.library.view.HGRoundRectBgFrameLayout;

/**
 * TS摄像机添加步骤1
 */

public class AddTSCameraActivity1 extends BaseActivity {

    /**
     * The caller gets this flow's outcome in its onActivityResult under requestCode.
     */
    public static void start(Activity activity, long roomId, int requestCode) {
        Intent intent = new Intent(activity, AddTSCameraActivity1.class);
        intent.putExtra("roomId", roomId);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.red_dot)
    HGRoundRectBgFrameLayout red_dot;

    private long roomId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_tscamera_1;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.add_camera);
        // -1 means no room was chosen; the final step assigns a room only when roomId is greater
        // than -1.
        roomId = extraLong("roomId", -1);
        toggleBlink();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child step leaves this screen open so the user can try again.
        if (resultCode != RESULT_OK) {
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.btn_next)
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            AddTSCameraByQRCodeActivity2.start(current, roomId, 14);
        }
    }

    /**
     * Holds the most recently posted runnable; each runnable compares itself with this field, so
     * nulling it stops the loop.
     */
    private Runnable blinkRunnable;

    private boolean blinkOn;

    private void toggleBlink() {
        blinkOn = !blinkOn;
        long delayMillis;
        // The dot is shown for 2000 ms and hidden for 1000 ms, giving a 3-second blink cycle.
        if (blinkOn) {
            delayMillis = 1 * 2000;
            red_dot.setVisibility(View.VISIBLE);
        } else {
            delayMillis = 1 * 1000;
            red_dot.setVisibility(View.INVISIBLE);
        }
        red_dot.postDelayed(blinkRunnable = new Runnable() {
            @Override
            public void run() {
                // 只有最新的任务继续闪烁，onDestroy清空后停止
                if (this == blinkRunnable) {
                    toggleBlink();
                }
            }
        }, delayMillis);
    }

    @Override
    protected void onDestroy() {
        // A runnable that is already posted still runs once, finds the field null and does not
        // post again.
        blinkRunnable = null;
        super.onDestroy();
    }
}
