/*
 * Final step of adding an infrared remote controller: it runs a Tuya device activator while a
 * donut bar counts the seconds up to 60. After activation it may rename the device, adds it to the
 * room, reports RESULT_OK and finishes. initViews checks the extras, and requestTokenAndActivate
 * fetches a token unless the model is 602. startActivator then builds the activator that fits the
 * model and starts the ticker. On success the chain runs onDeviceActivated, then addToRoom, then
 * completeProgress, and each step moves on whether or not its own call succeeded. The activator
 * and the ticker are shared state, released by completeProgress, by the error listener and by
 * onDestroy.
 */
package com.torvarix.smarthome.activity.ir;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.event.DeviceListChangedEvent;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import org.hg.device.ActivatorHelper;
import org.hg.device.HomeRoomApi;
import org.hg.device.HomeSdkFacade;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

public class AddIRRemoteControllerActivity3 extends BaseActivity {

    @BindView(R.id.progress_bar)
    DonutProgress progress_bar;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.tv_connnecting)
    TextView tv_connnecting;
    @BindView(R.id.tv_device_type)
    TextView tv_device_type;

    /**
     * The tick that is still allowed to run; a posted tick re-arms only while it equals this, so
     * nulling it stops the chain at its next run.
     */
    private Runnable progressTicker;
    private long startTime;
    private int model;
    private long roomId;
    private String wifiSsid;
    private String wifiPassword;
    /**
     * Set only by startWithDid; model 602 needs it, or the screen closes in initViews.
     */
    private String did;

    /**
     * Carries no SSID or did, so initViews accepts this launch only for model 701.
     */
    public static void startWithType(Activity activity, String type, int model, long roomId, int requestCode) {
        Intent intent = new Intent(activity, AddIRRemoteControllerActivity3.class);
        intent.putExtra("type", type);
        intent.putExtra("model", model);
        intent.putExtra("roomId", roomId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithDid(Activity activity, String type, int model, long roomId, String did, int requestCode) {
        Intent intent = new Intent(activity, AddIRRemoteControllerActivity3.class);
        intent.putExtra("type", type);
        intent.putExtra("model", model);
        intent.putExtra("roomId", roomId);
        intent.putExtra("did", did);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithWifi(Activity activity, String wifiSsid, String wifiPassword, String type, int model, long roomId, int requestCode) {
        Intent intent = new Intent(activity, AddIRRemoteControllerActivity3.class);
        intent.putExtra("wifiSsid", wifiSsid);
        intent.putExtra("wifiPassword", wifiPassword);
        intent.putExtra("type", type);
        intent.putExtra("model", model);
        intent.putExtra("roomId", roomId);
        activity.startActivityForResult(intent, requestCode);
    }


    private void addToRoom(DeviceBean device) {
        // roomId stays -1 when no room was given, and setup then completes at once. Both callbacks
        // also complete, so a failed room assignment still ends as a success.
        if (roomId > -1) {
            HomeRoomApi.addDeviceToRoom(roomId, device.getDevId(), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    completeProgress();
                }

                @Override
                public void onSuccess() {
                    completeProgress();
                }
            });
        } else {
            completeProgress();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_ir_remote_controller_3;
    }

    /**
     * Null once released; completeProgress calls onDestroy on it, so it must still be set when a
     * device activates.
     */
    ITuyaActivator activator;

    private void startActivator(String token) {
        hideLoading();

        //倒计时显示
        startTicker();

        //添加设备监听
        ITuyaSmartActivatorListener listener = new ITuyaSmartActivatorListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                activator.onDestroy();
                activator = null;
                cancelTicker();
                ToastUtils.showLong(R.string.add_device_failed, ":", errorMsg, "(" + errorCode + ")");
                // For error code "1006" the bar is filled to 60, its maximum, instead of keeping
                // the elapsed seconds.
                if ("1006".equals(errorCode)) {
                    setProgress(60);
                }
                tv_connnecting.setText(R.string.connect_failed);
            }

            @Override
            public void onActiveSuccess(DeviceBean device) {
                onDeviceActivated(device);
            }

            @Override
            public void onStep(String step, Object data) {
            }
        };
        // Model 602 builds the activator from did without a token, 701 from the token only, and
        // every other model from SSID, password and token in TY_EZ mode. Each is given the same 60
        // as the bar maximum.
        switch (model) {
            case 602:
                activator = ActivatorHelper.newGwSubDevActivator(did, 60, listener);
                break;
            case 701:
                activator = ActivatorHelper.newGwActivator(current, token, 60, listener);
                break;
            default:
                activator = HomeSdkFacade.createActivator(current, wifiSsid, wifiPassword, token, ActivatorModelEnum.TY_EZ, 60, listener);
        }
    }

    private void requestTokenAndActivate() {
        // Every model except 602 fetches a token first behind a loading spinner. On failure, a
        // message is shown and no activator is started.
        if (model != 602) {
            showLoading();
            HomeSdkFacade.getActivatorToken(new ITuyaActivatorGetToken() {
                @Override
                public void onSuccess(String token) {
                    startActivator(token);
                }

                @Override
                public void onFailure(String code, String msg) {
                    hideLoading();
                    ToastUtils.showLong(R.string.get_token_failed, ":", msg, "(" + code + ")");
                    tv_connnecting.setText(R.string.connect_failed);
                }
            });
        } else {
            startActivator(null);
        }
    }

    public void onDeviceActivated(DeviceBean device) {
        String name = null;
        // Only models 401, 501 and 502 get a name from resources; any other model skips the
        // rename.
        switch (model) {
            case 401:
                name = ResUtils.getString(R.string.device_type_switch);
                break;
            case 501:
                name = ResUtils.getString(R.string.device_type_roller_blinds_curtain);
                break;
            case 502:
                name = ResUtils.getString(R.string.device_type_pull_blinds_curtain);
                break;
        }
        if (name != null) {
            // Both outcomes go on to addToRoom, so a failed rename does not stop the setup.
            HomeSdkFacade.renameDevice(device.getDevId(), name, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    addToRoom(device);
                }

                @Override
                public void onSuccess() {
                    addToRoom(device);
                }
            });
        } else {
            addToRoom(device);
        }
    }

    /**
     * 记录开始时间并开始每秒刷新进度
     */
    private void startTicker() {
        startTime = System.currentTimeMillis();
        tickProgress();
    }

    /**
     * 按已用秒数刷新进度，一秒后再次刷新
     */
    private void tickProgress() {
        // Integer division drops the partial second: 2500 ms elapsed shows as 2.
        long elapsedTime = System.currentTimeMillis() - startTime;
        setProgress(elapsedTime / 1000);
        // The Runnable is stored before it is posted and compares itself with progressTicker when
        // it runs, so only the latest tick keeps the one-second chain going.
        progress_bar.postDelayed(progressTicker = new Runnable() {
            @Override
            public void run() {
                if (this == progressTicker)
                    tickProgress();
            }
        }, 1000);
    }

    private void cancelTicker() {
        progressTicker = null;
    }

    private void completeProgress() {
        activator.onDestroy();
        activator = null;
        cancelTicker();
        setResult(RESULT_OK);
        new DeviceListChangedEvent().publish();

        // Animates the "progress" property through this activity's setProgress(float), filling the
        // bar from its current value to the maximum.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", progress_bar.getProgress(), progress_bar.getMax());
        // The time is the remaining share of a 1.5 s full sweep: with max 60 and progress 20,
        // 1500/60 = 25 ms per unit, times 40 gives 1000 ms.
        long animDuration = (long) ((1500f / progress_bar.getMax()) * (progress_bar.getMax() - progress_bar.getProgress()));
        animator.setDuration(animDuration);
        // Posted for the same delay, so the success toast and finish come as the fill ends.
        progress_bar.postDelayed(() -> showSuccessAndFinish(), animDuration);
        animator.start();
    }

    private void showSuccessAndFinish() {
        ToastUtils.show(R.string.add_device_success);
        finish();
    }

    @Override
    protected void initViews() {
        setTitle(R.string.add_device);
        wifiSsid = extraString("wifiSsid", null);
        wifiPassword = extraString("wifiPassword", null);
        model = extraInt("model", -1);
        roomId = extraLong("roomId", -1);
        did = extraString("did", null);

        // Models other than 602 and 701 need a non-empty SSID, or a toast is shown and the screen
        // finishes. Model 602 finishes silently without a did; returning keeps activation from
        // starting.
        if (model != 602) {
            if (model != 701 && TextUtils.isEmpty(wifiSsid)) {
                ToastUtils.show(R.string.empty_wifi_ssid);
                finish();
                return;
            }
        } else {
            if (TextUtils.isEmpty(did)) {
                finish();
                return;
            }
        }

        tv_device_type.setText(extraString("type", ""));
        progress_bar.setMax(60);// 进度条最大为60秒

        requestTokenAndActivate();
    }

    @Override
    protected void onDestroy() {
        // Stops an activator still running when the screen closes early; after success or error it
        // is already null.
        if (activator != null) {
            activator.stop();
            activator.onDestroy();
            activator = null;
        }
        // Nulls the ticker so the pending one-second post does nothing.
        cancelTicker();
        super.onDestroy();
    }

    /**
     * Also the setter that ObjectAnimator drives in completeProgress; the label shows whole
     * seconds, so 12.7 reads as 12.
     */
    public void setProgress(float progress) {
        progress_bar.setProgress(progress);
        tv_progress.setText(String.format(ResUtils.getString(R.string.n_seconds), String.valueOf((int) progress)));
    }
}
