package com.torvarix.smarthome.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torvarix.smarthome.GuardAidlInterface;

/**
 * Binds both GuardServiceA and GuardServiceB and rebinds either on disconnect. Here mainConnection
 * holds the A binding and peerConnection holds the B binding.
 */
public class GuardServiceMain extends Service {

    private ServiceConnection peerConnection;
    private ServiceConnection mainConnection;

    public GuardServiceMain() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Empty stub; a bound connection is all the peers need.
        return new GuardAidlInterface.Stub() {};
    }

    /**
     * Guarded by mainConnection, which is set only once the connection is made, so early repeat
     * calls bind again.
     */
    private void bindGuardA(){
        if (mainConnection == null) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), GuardServiceA.class);
            // BIND_AUTO_CREATE starts GuardServiceA if it is not running.
            getApplicationContext().bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    mainConnection = this;
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    mainConnection = null;
                    bindGuardA(); //如果掉线了，那么就重新绑定
                }
            }, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Same pattern for GuardServiceB, tracked in peerConnection.
     */
    private void bindGuardB(){
        if (peerConnection == null) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), GuardServiceB.class);
            getApplicationContext().bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    peerConnection = this;
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    peerConnection = null;
                    bindGuardB();
                }
            }, Context.BIND_AUTO_CREATE);
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        bindGuardA();
        bindGuardB();
        // Restarted by the system after a kill, which runs both binds again.
        return START_STICKY;
    }
}
