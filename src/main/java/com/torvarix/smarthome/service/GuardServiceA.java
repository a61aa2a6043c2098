package com.torvarix.smarthome.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torvarix.smarthome.GuardAidlInterface;

/**
 * Keeps the process alive by binding GuardServiceMain and GuardServiceB and rebinding either one
 * when its connection drops. GuardServiceB and GuardServiceMain do the same, so each of the three
 * services is bound by the other two.
 */
public class GuardServiceA extends Service {

    private ServiceConnection peerConnection;
    private ServiceConnection mainConnection;

    public GuardServiceA() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns an empty stub so binding succeeds. The binding matters to the peers, not any
        // call on it.
        return new GuardAidlInterface.Stub() {};
    }

    /**
     * The null check skips a bind once connected, but the field is set only in onServiceConnected,
     * so a second call before then binds again.
     */
    private void bindGuardMain(){
        if (mainConnection == null) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), GuardServiceMain.class);
            // BIND_AUTO_CREATE starts GuardServiceMain if it is not running.
            getApplicationContext().bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    mainConnection = this;
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    mainConnection = null;
                    bindGuardMain(); //如果掉线了，那么就重新绑定
                }
            }, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Same pattern as bindGuardMain, for the peer GuardServiceB.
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
        bindGuardMain();
        bindGuardB();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand and both binds again.
        return START_STICKY;
    }
}
