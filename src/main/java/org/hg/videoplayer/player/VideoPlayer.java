/*
 * Base type for players: subclasses supply the playback and state operations, while this class
 * owns the listener list that they call back through. create returns a MediaPlayerBackend, and
 * reset clears the listeners before calling release, so none of them hear from the released
 * player.
 */
package org.hg.videoplayer.player;

import android.content.Context;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public abstract class VideoPlayer {

    /**
     * Subclasses iterate this directly when notifying, so adding or removing a listener from
     * inside a callback changes the ArrayList during iteration.
     */
    protected List<PlayerListener> listeners = new ArrayList<>();

    public VideoPlayer() {

    }

    public abstract void prepare();

    public abstract void seek(int milis);

    public abstract void setSurface(Surface surface);

    public abstract void setDataSource(String url);

    public void addListener(PlayerListener listener) {
        // contains uses equals, so adding the same listener twice registers it once.
        if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    /**
     * 添加播放完成监听的回调函数
     *
     * 注意，该回调函数的设置是一个精简的事件实现，一个消息只允许有一个回调函数的设置，如果多次设置，以最终一次设置为准.
     *
     * @param callback
     */
    public abstract void setCompletionListener(CompletionCallback callback);

    /**
     * 回调函数
     */
    public interface CompletionCallback {

        /**
         * 完成播放后的相关处理
         *
         * @param videoPlayer
         */
        void onComplete(VideoPlayer videoPlayer);
    }

    public abstract void play();

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    public abstract void pause();

    /**
     * 播放停止，播放器回到初始状态。
     */
    public abstract void stop();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract boolean isPlaying();

    /**
     * This is protected, so outside code frees a player through reset.
     */
    protected abstract void release();

    public final void reset() {
        listeners.clear();
        release();
    }

    public static VideoPlayer create(Context context) {
        return new MediaPlayerBackend();
    }

    /**
     * Every callback has an empty default body, so a listener overrides only the events it needs.
     */
    public static class PlayerListener {

        public void onPrepared(VideoPlayer player) {

        }

        public void onStop(VideoPlayer player) {

        }

        public void onCompletion(VideoPlayer player) {

        }

        public void onPause(VideoPlayer player) {

        }

        public void onPlay(VideoPlayer player) {

        }

        public void onProgress(VideoPlayer player) {

        }
    }
}
