/*
 * Screen that adds a switch device. While it is open, it blinks a Wi-Fi indicator. initViews reads
 * the room id and starts the blink loop; onDestroy ends the loop by clearing blinkRunnable. On
 * Next, onClick opens the IR add flow with the value 401 and request code 14. A RESULT_OK for that
 * code is passed back to this screen's caller, and the screen closes.
 */
package com.torvarix.smarthome.activity.tuya;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.activity.ir.AddIRRemoteControllerActivity2;

import org.hg.library.util.ResUtils;

@SuppressWarnings("all")
public class AddTuyaSwitchActivity extends BaseActivity {

    /**
     * Injected by the generated view binding, which is why it is package-visible rather than
     * private.
     */
    @BindView(R.id.iv_wifi_indicator)
    View iv_wifi_indicator;
    private long roomId;
    /**
     * Current visibility phase of the indicator; it is flipped before each redraw.
     */
    private boolean indicatorVisible;
    /**
     * The most recently posted blink step. Only this instance may schedule the next one, so
     * replacing or nulling it ends older chains.
     */
    private Runnable blinkRunnable;

    public static void launch(Activity activity, long roomId, int requestCode) {//启动入口
        Intent intent = new Intent(activity, AddTuyaSwitchActivity.class);
        intent.putExtra("roomId", roomId);
        activity.startActivityForResult(intent, requestCode);
    }

    // Blinks the Wi-Fi indicator every 500 ms until the runnable is replaced or cleared
    private void blinkWifiIndicator() {
        // Starting from false, the first call shows the indicator at 0 ms, hides it at 500 ms and
        // shows it again at 1000 ms.
        indicatorVisible = !indicatorVisible;
        iv_wifi_indicator.setVisibility(indicatorVisible ? View.VISIBLE : View.INVISIBLE);
        iv_wifi_indicator.postDelayed(blinkRunnable = new Runnable() {
            @Override
            public void run() {
                // A step whose runnable is no longer the stored one does nothing. After onDestroy
                // nulls the field, at most one pending step runs, and it stops the chain.
                if (this == blinkRunnable) {
                    blinkWifiIndicator();
                }
            }
        }, 500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_tuya_switch;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.add_device);
        roomId = extraLong("roomId", -1);

        // Starts the blink loop once; each step then schedules the next one itself.
        blinkWifiIndicator();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 14:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @OnClick({R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                AddIRRemoteControllerActivity2.start(this,
                        ResUtils.getString(R.string.device_type_switch),
                        401, roomId, 14);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the field stops the blink chain. The callback already posted still fires once,
        // but only to exit.
        blinkRunnable = null;
        super.onDestroy();
    }
}
