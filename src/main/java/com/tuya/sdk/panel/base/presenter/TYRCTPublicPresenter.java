/*
 * Provides device-level services for a React Native panel. It keeps the CPU awake on request with
 * a partial wake lock, registers or unregisters a battery broadcast receiver by name, and stores
 * the latest BatteryEventModel it receives from the SDK event bus so getInfo can return it. The
 * wake lock and the receiver each exist at most once at a time. Both are released in onDestroy,
 * which also unregisters from the event bus, so onDestroy must be called when the panel closes.
 */
package com.tuya.sdk.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;

import com.tuya.sdk.panel.component.receiver.BatteryChangedEvent;
import com.tuya.sdk.panel.component.receiver.BatteryEventModel;
import com.tuya.sdk.panel.component.receiver.BatteryReceiver;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

public class TYRCTPublicPresenter extends BasePresenter implements BatteryChangedEvent {

    protected final Context mContext;
    protected final Activity mActivity;

    public TYRCTPublicPresenter(Activity activity) {
        mContext = activity;
        mActivity = activity;
        // Starts as an empty model, so getInfo never returns null, even before any battery event
        // arrives.
        mBatteryInfo = new BatteryEventModel();
        TuyaSmartSdk.getEventBus().register(this);
    }

    //const

    public static final String RECEIVER_BATTERY = "receiver_battery";

    //private

    private PowerManager.WakeLock mWakeLock;
    private BatteryReceiver mBatteryReceiver;
    private BatteryEventModel mBatteryInfo;

    //private method

    private void acquireWakeLock() {
        // Acquiring only when no lock is held makes repeated cpuAlwaysOn(true) calls no-ops, so a
        // single release is enough.
        if (null == mWakeLock) {
            PowerManager mPowerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
            if (mPowerManager != null) {
                // PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off.
                // ON_AFTER_RELEASE resets the user-activity timer when the lock is released.
                int flag = PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE;
                mWakeLock = mPowerManager.newWakeLock(flag, "TYRCTPublicPresenter:PostLocationService");

                // ignore timeout settings
                if (mWakeLock != null) {
                    // Acquired without a timeout, so the CPU stays on until releaseWakeLock runs
                    // through cpuAlwaysOn(false) or onDestroy.
                    mWakeLock.acquire();
                }
            }
        }
    }

    private void releaseWakeLock() {
        if (null != mWakeLock) {
            mWakeLock.release();
            // Clearing the field allows a later acquireWakeLock to create a new lock.
            mWakeLock = null;
        }
    }

    //public method

    public void cpuAlwaysOn(final boolean alwaysOn) {
        if (alwaysOn) {
            acquireWakeLock();
        } else {
            releaseWakeLock();
        }
    }

    public void registerReceiver(String receiverName) {
        // Only the name RECEIVER_BATTERY is recognised. Other names are ignored, and a second
        // registration is skipped while a receiver exists.
        if (TextUtils.equals(receiverName, RECEIVER_BATTERY) && mBatteryReceiver == null) {
            IntentFilter batteryChangedFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            mBatteryReceiver = new BatteryReceiver();
            mActivity.registerReceiver(mBatteryReceiver, batteryChangedFilter);
        }
    }

    public void unregisterReceiver(String receiverName) {
        if (TextUtils.equals(receiverName, RECEIVER_BATTERY)) {
            if (mBatteryReceiver != null) {
                // The receiver is nulled after unregistering, so a repeated call, including the
                // one in onDestroy, does not unregister twice.
                mActivity.unregisterReceiver(mBatteryReceiver);
                mBatteryReceiver = null;
            }
        }
    }

    public BatteryEventModel getInfo() {
        return mBatteryInfo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(RECEIVER_BATTERY);
        releaseWakeLock();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(BatteryEventModel info) {
        // Keeps only the most recent battery model; earlier ones are replaced.
        mBatteryInfo = info;
    }
}
