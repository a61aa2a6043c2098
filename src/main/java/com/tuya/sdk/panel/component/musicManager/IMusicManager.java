/*
 * Declares the music operations a panel exposes to React Native: listing tracks, playing, pausing,
 * resuming and stopping one by index, starting and stopping voice, and teardown.
 */
package com.tuya.sdk.panel.component.musicManager;

import com.facebook.react.bridge.Callback;

public interface IMusicManager {

    void getMusicList(Callback callback);

    /**
     * Play, pause, resume and stop each report through a separate success or error callback.
     */
    void playMusic(int musicIndex, Callback successCallback, Callback errorCallback);

    void pauseMusic(Callback successCallback, Callback errorCallback);

    void resumeMusic(Callback successCallback, Callback errorCallback);

    void stopMusic(Callback successCallback, Callback errorCallback);

    void startVoice(Callback callback);

    void stopVoice(Callback callback);

    void onDestroy();
}
