package com.tuya.smart.android.panel.reactnative.manager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tuya.sdk.panel.component.musicManager.IMusicManager;
import com.tuya.sdk.panel.reactnative.presenter.LightMusicPresenter;

/**
 * The music light of a panel: the phone's songs played through MusicPlayService, or the
 * microphone, turned into colours sent to JavaScript as "audioRgbChange".
 */
public class TYRCTMusicManager extends ReactContextBaseJavaModule {
    private final IMusicManager mMusicManager;

    public TYRCTMusicManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mMusicManager = new LightMusicPresenter(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTMusicManager";
    }

    @ReactMethod
    public void getMusicList(Callback callback) {
        mMusicManager.getMusicList(callback);
    }

    @ReactMethod
    public void playMusic(int musicIndex, Callback successCallback, Callback errorCallback) {
        mMusicManager.playMusic(musicIndex, successCallback, errorCallback);
    }

    @ReactMethod
    public void pauseMusic(Callback successCallback, Callback errorCallback) {
        mMusicManager.pauseMusic(successCallback, errorCallback);
    }

    @ReactMethod
    public void resumeMusic(Callback successCallback, Callback errorCallback) {
        mMusicManager.resumeMusic(successCallback, errorCallback);
    }

    @ReactMethod
    public void stopMusic(Callback successCallback, Callback errorCallback) {
        mMusicManager.stopMusic(successCallback, errorCallback);
    }

    @ReactMethod
    public void startVoice(Callback callback) {
        mMusicManager.startVoice(callback);
    }

    @ReactMethod
    public void stopVoice(Callback callback) {
        mMusicManager.stopVoice(callback);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        mMusicManager.onDestroy();
    }
}
