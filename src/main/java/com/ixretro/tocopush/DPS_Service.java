/*
 * Long-lived service that holds a DPS connection and turns each notification into an app-local
 * broadcast. onCreate takes a partial wake lock, loads DPS_TOKEN, submits RecvNotifyTask to a
 * single-thread executor and schedules a repeating alarm to Alarm_Receiver. RecvNotifyTask
 * initializes DPS_API, blocks in DPS_RecvNotify, decodes each message and broadcasts its payload.
 * When the task leaves its loop it deinitializes and starts the service again. The running flag is
 * shared by the service callbacks and the worker thread. onStartCommand uses it to resubmit a
 * stopped task or, on later starts, to recheck the connection. onDestroy and onTaskRemoved release
 * resources and request a restart.
 */
package com.ixretro.tocopush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Base64;

import com.dps.ppcs_api.DPS_API;
import com.ixretro.storage.LogUtil;
import com.ixretro.storage.PreferenceStore;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/*
 * 长连接服务类
 */
public class DPS_Service extends Service {

    private static final String TAG = "DPS_Service";


    /**
     * A single worker thread means queued RecvNotifyTask submissions run one after another, never
     * at the same time.
     */
    private ExecutorService executor;
    /**
     * Empty until loaded from DPS_TOKEN; if it is still empty when the task starts, the receive
     * loop never runs.
     */
    String dpsToken = "";
    /**
     * Set to true before a task is submitted so onStartCommand does not submit another. It is
     * cleared by fatal receive codes, by stopAndRestart and at task exit.
     */
    Boolean running = false;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * The first onStartCommand follows onCreate, which has already launched the task, so the
     * alive-time check is skipped once.
     */
    private boolean firstStart = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The executor must exist before execute below, and running is set first so an
        // onStartCommand arriving at the same time sees the task as live.
        executor = Executors.newSingleThreadExecutor();
        //////申请电源锁
        acquireWakeLock();

        dpsToken = PreferenceStore.getString(getApplication(), "DPS_TOKEN");
        running = true;
        executor.execute(new RecvNotifyTask());
        scheduleAlarm();
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        stopAndRestart();
        executor.shutdownNow();
        super.onDestroy();
        }

        @Override
public int onStartCommand(Intent intent, int flags, int startId) {
        // The loop has ended, for example after a fatal code or an exception, so a fresh task is
        // queued on the same executor.
        if (!running) {
        LogUtil.log(TAG, "onStartCommand mSingleExecutor execute.....", true);
        running = true;
        executor.execute(new RecvNotifyTask());
        } else if (!firstStart) {
        new Thread() {
        @Override
public void run() {
        super.run();
        // One-element array used as an out parameter; DPS_GetLastAliveTime writes the value into
        // time_Sec[0].
        int[] time_Sec = new int[1];
        int ret = DPS_API.DPS_GetLastAliveTime(time_Sec);
        if (ret == 0)
        {
        LogUtil.log(TAG, "DPS_API.DPS_GetLastAliveTime ret : " + ret + " time_Sec[0] : " + time_Sec[0]);
        // Only a successful query (ret 0) with a value above 40 forces a deinit and reinit. A
        // value of 41 reconnects; 40 does nothing.
        if (time_Sec[0] > 40) {
        LogUtil.log(TAG, "DPS_Service onStartCommand DPS_DeInitialize, ret : " + DPS_API.DPS_DeInitialize(), false);
        LogUtil.log(TAG, "DPS_Service onStartCommand DPS_Initialize, ret : " + DPS_API.DPS_Initialize(TOCOPush.getDEES(), TOCOPush.getDP(), TOCOPush.getDEEK(), TOCOPush.MODE_OFF), false);
        }
        }
        }
        }.

        start();
        }
        firstStart = false;
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again.
        return START_STICKY;
        }

        // 申请设备电源锁
private void acquireWakeLock() {
        // The null guard stops a second lock from being created. The lock is acquired without a
        // timeout, so it stays held until releaseWakeLock.
        if (null == wakeLock) {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off, so the blocking receive
        // can continue.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
        | PowerManager.ON_AFTER_RELEASE, getClass()
        .getCanonicalName());
        if (null != wakeLock) {
        wakeLock.acquire();
        }
        }
        }

// 释放设备电源锁
private void releaseWakeLock() {
        // Resetting the field to null lets a later acquireWakeLock create and acquire a new lock.
        if (null != wakeLock && wakeLock.isHeld()) {
        wakeLock.release();wakeLock=null;
        }
        }

    /**
     * 循环接收DPS推送通知，并以广播转发其payload
     */
    class RecvNotifyTask implements Runnable {
        /**
         * Receive loop. A return from the empty-token check leaves from inside the try, which
         * skips the deinit and restart code after the catch.
         */
        @Override
        public void run() {
            int ret;
            byte[] buf;
            int[] buf_len;
            String jsonString;
            String customContent;

            try {
                LogUtil.log(TAG, "DPS_RecvNotify start.....", false);
                running = true;
                // 1024+128+256 = 1408 bytes, the largest notification this loop can accept per
                // call.
                buf = new byte[1024 + 128 + 256];
                buf_len = new int[1];
                LogUtil.log(TAG, "DPS_Service Runnable DPS_Initialize, ret : " + DPS_API.DPS_Initialize(TOCOPush.getDEES(), TOCOPush.getDP(), TOCOPush.getDEEK(), TOCOPush.MODE_OFF), false);

                if (dpsToken.length() == 0) {
                    dpsToken = PreferenceStore.getString(getApplication(), "DPS_TOKEN");

                    if (dpsToken.length() == 0) {
                        running = false;
                        return;
                    }
                }


                while (running) {
                    // DPS_RecvNotify writes the received length into buf_len[0], so the buffer is
                    // zeroed and the length reset to the full 1408 before each call.
                    Arrays.fill(buf, (byte) 0);
                    buf_len[0] = buf.length;
                    LogUtil.log(TAG, "DPS_RecvNotify while....", false);
                    // The timeout is 24*60*60*1000 = 86,400,000, which is one day counted in
                    // milliseconds.
                    ret = DPS_API.DPS_RecvNotify(dpsToken, buf, buf_len, 24 * 60 * 60 * 1000);

                    if (ret < 0) {
                        // Codes -1, -7 and -8 deinitialize, reinitialize, wait one second and keep
                        // looping. Codes -3 and -12, and any other negative value, clear running
                        // and end the loop.
                        switch (ret) {
                            case -3:
                                jsonString = "  DPS_API.ERROR_DPS_TimeOut , ret ： " + ret;
                                LogUtil.log(TAG, jsonString, false);
                                running = false;
                                break;
                            case -1:
                                LogUtil.log(TAG, " DPS_API.ERROR_DPS_NotInitialized || , ret ： " + ret, false);

                                DPS_API.DPS_DeInitialize();
                                LogUtil.log(TAG, "DPS_Service Runnable DPS_API.ERROR DPS_Initialize, ret : " + DPS_API.DPS_Initialize(TOCOPush.getDEES(), TOCOPush.getDP(), TOCOPush.getDEEK(), TOCOPush.MODE_OFF), false);
                                // The one-second pause keeps a reinit that keeps failing from
                                // spinning the loop.
                                SystemClock.sleep(1000);
                                break;
                            case -12:
                                jsonString = " DPS_API.ERROR_DPS_OnRecvNotify , ret ： " + ret;
                                LogUtil.log(TAG, jsonString, false);
                                running = false;
                                break;
                            case -8:
                                LogUtil.log(TAG, " DPS_API.ERROR_DPS_NotInitialized || , ret ： " + ret, false);
                                DPS_API.DPS_DeInitialize();
                                LogUtil.log(TAG, "DPS_Service Runnable DPS_API.ERROR DPS_Initialize, ret : " + DPS_API.DPS_Initialize(TOCOPush.getDEES(), TOCOPush.getDP(), TOCOPush.getDEEK(), TOCOPush.MODE_OFF), false);
                                SystemClock.sleep(1000);
                                break;
                            case -7:
                                LogUtil.log(TAG, " DPS_API.ERROR_DPS_NotInitialized || , ret ： " + ret, false);
                                DPS_API.DPS_DeInitialize();
                                LogUtil.log(TAG, "DPS_Service Runnable DPS_API.ERROR DPS_Initialize, ret : " + DPS_API.DPS_Initialize(TOCOPush.getDEES(), TOCOPush.getDP(), TOCOPush.getDEEK(), TOCOPush.MODE_OFF), false);
                                SystemClock.sleep(1000);
                                break;
                            default:
                                // 其他错误：停止接收
                                running = false;
                                break;
                        }
                    } else {
                        // Only the first buf_len[0] bytes are decoded. A missing "custom_content"
                        // or "payload" key, or bad Base64, throws into the catch, which ends the
                        // loop and leads to a restart.
                        jsonString = new String(Arrays.copyOf(buf, buf_len[0]), "utf-8");
                        customContent = new JSONObject(jsonString).getString("custom_content");
                        String payloadBase64 = new JSONObject(customContent).getString("payload");
                        byte[] base64DecodePayload = Base64.decode(payloadBase64.getBytes(), Base64.DEFAULT);
                        String payload = new String(base64DecodePayload);
                        // Every backslash is removed. For example, {\"id\":\"X\"} becomes
                        // {"id":"X"}, which DPSPushReceiver can parse.
                        payload = payload.replace("\\", "");
                        Intent intent = new Intent();
                        // setPackage limits delivery to this app's receivers, and the "payload"
                        // extra is the key DPSPushReceiver reads.
                        intent.setAction("com.ixretro.push");
                        intent.setPackage(getPackageName());
                        intent.putExtra("payload", payload);
                        sendBroadcast(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after a fatal code or an exception. Clearing running first means the
            // startService below reaches onStartCommand with running false, which queues a new
            // task.
            running = false;
            LogUtil.log(TAG, "DPS_RecvNotify end....", true);
            DPS_API.DPS_DeInitialize();
            try {
                startService(new Intent(getApplicationContext(), DPS_Service.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Cancels any matching alarm first so only one repeat schedule exists. PendingIntent matching
     * ignores extras, so the "msg" extra does not separate this alarm from the one cancelAlarm
     * builds. Failures are silently ignored.
     */
    public void scheduleAlarm() {
        try {
            Intent intent = new Intent(getApplicationContext(), com.ixretro.tocopush.Alarm_Receiver.class);
            intent.putExtra("msg", "timer");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            //elapsedrealtime: first tick after 1 minute, then every 2 minutes
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (60 * 1000), (2 * 1 * 1000 * 60), pendingIntent);
        } catch (Exception e) {

        }
    }



    /**
     * Builds the same component and request code 0 as scheduleAlarm, which is what the cancel
     * matches on.
     */
    private void cancelAlarm() {
        try {
            Intent intent = new Intent(getApplicationContext(), com.ixretro.tocopush.Alarm_Receiver.class);
            PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(sender);
        } catch (Exception e) {

        }
    }

    /**
     * Clearing running stops the loop only after the current DPS_RecvNotify call returns. A new
     * instance created by the startService call goes through onCreate, which takes the lock and
     * schedules the alarm again.
     */
    void stopAndRestart() {
        LogUtil.log(TAG, "onEnd....", false);
        running = false;

        releaseWakeLock();

        cancelAlarm();
        LogUtil.log(TAG, "restart.....", false);
        try {
            startService(new Intent(getApplicationContext(), DPS_Service.class));
        } catch (Exception e) {

        }
    }

    /**
     * Called when the app's task is removed. The service is wound down and restarted the same way
     * as in onDestroy.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        stopAndRestart();
        super.onTaskRemoved(rootIntent);
    }
}
