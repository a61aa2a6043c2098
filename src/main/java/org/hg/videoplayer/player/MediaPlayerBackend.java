/*
 * Drives an Android MediaPlayer through its own five-value state plus a targetState that decides
 * what happens when asynchronous preparation finishes. Seeks and a surface requested before
 * preparation are stored and then applied in the prepared callback. While playing, a handler tick
 * notifies listeners every 333 ms. On completion the MediaPlayer is replaced by a fresh one with
 * the saved URL set again, so the same instance can play again.
 */
package org.hg.videoplayer.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Surface;

import java.io.IOException;
import java.security.InvalidParameterException;

/**
 * 基于MediaPlayer的视频播放器
 */

public class MediaPlayerBackend extends VideoPlayer {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int INITIAL_STATE = STATE_IDLE;
    private static final int DEFAULT_TARGET_STATE = STATE_PLAYING;

    /**
     * initPlayer replaces this after each completion, so read the field each time instead of
     * keeping it in a local.
     */
    private MediaPlayer mediaPlayer;

    /**
     * The surface is kept so it can be applied once prepared, because setSurface forwards it only
     * in the prepared, playing or paused states.
     */
    private Surface surface;
    private String dataSource;
    private Handler handler;
    private CompletionCallback completionCallback;

    /**
     * 当前播放器状态
     */
    private int state;

    /**
     * 目标播放器状态，一般来说，对于异步的操作，比如数据源的设置或者播放动作的
     * 执行一般伴随着一系统回调函数的动作，而这些回调函数，往往是在进入某个状态时
     * 调用的，比如：执行播放命令前，播放器状态必须选为“就绪"状态，就绪状态的到来，
     * 必须通过异步操作才能实现的（调用异步prepare()函数），就绪的到来有一个触发
     * 的回调函数叫做“就绪回调函数”，当就绪回调函数触发时，就需要根据targetState来
     * 进一步确定后续“接棒”的事件
     */
    private int targetState;

    /**
     * This is the one live progress tick. A posted runnable re-posts only while it is still this
     * field, so setting the field to null ends the loop at the next tick.
     */
    private Runnable progressRunnable;

    /**
     * 是否已设置寻址（快进）操作，在寻址执行的时候，为了防止还未来的及执行寻址就
     * 调用了播放类的接口而导致的异常，设置本标记
     */
    private boolean seekPending;

    /**
     * 寻址的位置，在寻址通过补标志的时候，保存实际寻址位置
     */
    private int pendingSeekPosition;

    public MediaPlayerBackend() {
        state = INITIAL_STATE;
        targetState = STATE_IDLE;

        // The Handler is created without a Looper argument, so it binds to the constructing
        // thread's looper. That thread must have one, and progress callbacks run there.
        handler = new Handler();

        initPlayer();
    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        {
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The state changes first so that listeners calling getDuration or
                    // getCurrentPosition here get real values from the MediaPlayer.
                    setState(STATE_PREPARED);

                    for (PlayerListener listener : listeners) {
                        listener.onPrepared(MediaPlayerBackend.this);
                    }

                    mediaPlayer.setSurface(surface);

                    // The seek runs before start so playback begins at the pending position, for
                    // example a seek(5000) made while preparing.
                    if (seekPending) {
                        seekInternal(pendingSeekPosition);
                    }

                    if (targetState == STATE_PLAYING) {
                        startInternal();
                    }
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is released and then recreated. The new MediaPlayer gets the
                    // listeners and the saved URL again, and the state returns to idle so play()
                    // can prepare it once more.
                    mediaPlayer.release();
                    initPlayer();

                    setState(STATE_IDLE);

                    if (completionCallback != null) {
                        completionCallback.onComplete(MediaPlayerBackend.this);
                    }

                    for (PlayerListener listener : listeners) {
                        listener.onCompletion(MediaPlayerBackend.this);
                    }

                    clearProgress();
                }
            });

            if (dataSource != null) {
                setDataSource(dataSource);
            }
        }
    }

    private void setState(int state) {
        this.state = state;
    }

    @Override
    public void prepare() {
        // Ignored outside idle or without a URL. Setting targetState to idle keeps onPrepared from
        // starting playback, so the player waits in prepared until play().
        if (state == STATE_IDLE && dataSource != null) {
            setState(STATE_PREPARING);
            targetState = STATE_IDLE;
            mediaPlayer.prepareAsync();
        }
    }

    private void seekInternal(int milis) {
        if (state == STATE_PREPARED || state == STATE_PLAYING || state == STATE_PAUSED) {
            mediaPlayer.seekTo(milis);

            seekPending = false;
            pendingSeekPosition = 0;
        } else {
            throw invalidStateException();
        }
    }

    @Override
    public void seek(int milis) {
        // Before preparation the position is only remembered, overwriting any earlier pending
        // seek. getCurrentPosition and getDuration report it until onPrepared applies it.
        if (state == STATE_IDLE || state == STATE_PREPARING) {
            seekPending = true;
            pendingSeekPosition = milis;
        } else if (state == STATE_PREPARED || state == STATE_PLAYING || state == STATE_PAUSED) {
            seekInternal(milis);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;

        if (state == STATE_IDLE || state == STATE_PREPARING) {
            return;
        }

        if (state == STATE_PREPARED || state == STATE_PLAYING || state == STATE_PAUSED) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setDataSource(String url) {
        try {
            // MediaPlayer accepts a URL only in its own idle state. Only IOException is caught,
            // and it leaves dataSource unchanged.
            mediaPlayer.setDataSource(url);
            dataSource = url;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCompletionListener(CompletionCallback callback) {
        completionCallback = callback;
    }

    private void startInternal() {
        // Each successful start restarts the progress loop with a new runnable, which makes any
        // earlier posted runnable stale.
        if (state == STATE_PREPARED || state == STATE_PAUSED) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
            targetState = STATE_IDLE;
            scheduleProgress();
        } else {
            throw invalidStateException();
        }
    }

    @Override
    public void play() {
        // What happens depends on the state. Idle with a URL starts async preparation, and
        // preparing only records the target. Prepared or paused starts at once, and playing does
        // nothing.
        if (state == STATE_IDLE && dataSource != null) {
            setState(STATE_PREPARING);
            targetState = STATE_PLAYING;
            mediaPlayer.prepareAsync();
        } else if (state == STATE_PREPARING) {
            targetState = STATE_PLAYING;
        } else if (state == STATE_PREPARED) {
            startInternal();
        } else if (state == STATE_PLAYING) {
            // do nothing
        } else if (state == STATE_PAUSED) {
            startInternal();
        }

        // onPlay goes to listeners on every call, including when already playing or when idle
        // without a URL.
        for (PlayerListener listener : listeners) {
            listener.onPlay(MediaPlayerBackend.this);
        }
    }

    /**
     * 暂停播放，Player的内部逻辑定格在当前播放位置
     */
    private void pauseInternal() {
        if (state != STATE_PLAYING) {
            throw invalidStateException();
        }

        mediaPlayer.pause();
        setState(STATE_PAUSED);
        clearProgress();
    }

    @Override
    public void pause() {
        // Only the playing state is acted on. Pausing while preparing leaves targetState at
        // playing, so playback still starts once prepared.
        if (state == STATE_IDLE) {
        } else if (state == STATE_PREPARING) {
        } else if (state == STATE_PREPARED) {
        } else if (state == STATE_PLAYING) {
            pauseInternal();

            for (PlayerListener listener : listeners) {
                listener.onPause(MediaPlayerBackend.this);
            }
        } else if (state == STATE_PAUSED) {
        }
    }

    /**
     * 停止播放：Player的内部逻辑强制Stop到初始状态，即Idle，并重置内部的MediaPlayer，
     * 已保存的数据源地址和Surface保持不变。
     */
    @Override
    public void stop() {
        // No listener is notified, and targetState and any pending seek keep their values.
        setState(STATE_IDLE);
        mediaPlayer.stop();
        mediaPlayer.reset();
        clearProgress();
    }

    @Override
    public int getCurrentPosition() {
        if (state == STATE_IDLE || state == STATE_PREPARING) {
            if (seekPending) {
                return pendingSeekPosition;
            }

            return 0;
        } else if (state == STATE_PREPARED || state == STATE_PLAYING || state == STATE_PAUSED) {
            return mediaPlayer.getCurrentPosition();
        } else {
            throw invalidStateException();
        }
    }

    @Override
    public int getDuration() {
        if (state == STATE_IDLE || state == STATE_PREPARING) {
            if (seekPending) {
                return pendingSeekPosition;
            }

            return 0;
        } else if (state == STATE_PREPARED || state == STATE_PLAYING || state == STATE_PAUSED) {
            return mediaPlayer.getDuration();
        } else {
            throw invalidStateException();
        }
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        if (state == STATE_IDLE) {
            return false;
        } else if (state == STATE_PREPARING) {
            // While preparing, this reports true once play() has been requested, so callers see
            // playing during asynchronous preparation.
            return targetState == STATE_PLAYING;
        } else if (state == STATE_PREPARED) {
            return false;
        } else if (state == STATE_PLAYING) {
            return true;
        } else if (state == STATE_PAUSED) {
            return false;
        } else {
            throw invalidStateException();
        }
    }

    /**
     * 释放播放器的资源：Player的内部逻辑强制回到初始状态，即Idle，并释放内部的MediaPlayer
     */
    @Override
    protected void release() {
        // The released MediaPlayer is not recreated here. This is reached through
        // VideoPlayer.reset, which first clears the listeners.
        setState(STATE_IDLE);
        mediaPlayer.release();
        clearProgress();
    }

    /**
     * Notifies listeners at once, then posts a new runnable 333 ms later that repeats this only if
     * it is still current. Starting at time 0 gives onProgress at 0, 333, 666 and so on until
     * clearProgress runs or another start replaces the field.
     */
    private void scheduleProgress() {
        for (PlayerListener listener : listeners) {
            listener.onProgress(this);
        }

        handler.postDelayed(
                progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (this == progressRunnable) {
                    scheduleProgress();
                }
            }
        }, 333);
    }

    /**
     * The posted runnable is not removed from the handler. When it runs, it sees a different field
     * value and stops.
     */
    private void clearProgress() {
        progressRunnable = null;
    }

    private InvalidParameterException invalidStateException() {
        return new InvalidParameterException("Invalid Status:" + state);
    }


}
