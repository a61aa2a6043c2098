package com.torvarix.smarthome.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torvarix.smarthome.GuardAidlInterface;

/**
 * Mirror of GuardServiceA. It binds GuardServiceMain and GuardServiceA and rebinds whichever
 * disconnects, so the three services keep each other bound.
 */
public class GuardServiceB extends Service {

    private ServiceConnection peerConnection;
    private ServiceConnection mainConnection;

    public GuardServiceB() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Empty stub; peers bind only to hold a connection, and no method is called on it.
        return new GuardAidlInterface.Stub() {};
    }

    /**
     * The null check skips a bind once connected. The field is set only on connect, so repeated
     * calls before that bind again.
     */
    private void bindGuardMain(){
        if (mainConnection == null) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), GuardServiceMain.class);
            // BIND_AUTO_CREATE creates GuardServiceMain if needed.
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
     * Same pattern for the peer GuardServiceA.
     */
    private void bindGuardA(){
        if (peerConnection == null) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), GuardServiceA.class);
            getApplicationContext().bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    peerConnection = this;
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    peerConnection = null;
                    bindGuardA();
                }
            }, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        bindGuardMain();
        bindGuardA();
        // START_STICKY has the system restart this service after a kill, which rebinds both peers.
        return START_STICKY;
    }
}
