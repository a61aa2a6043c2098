/*
 * Connects a React Native panel to a bound music playback service and a microphone recorder, and
 * turns both audio sources into RGB color events. getMusicList creates a PublishSubject whose
 * observer answers the JS callback with each song's name and artist. It emits right away when the
 * service is already connected, and otherwise emits from onServiceConnected once binding
 * completes. The FFT listener and the LightRecorder both drive the same RGB listener, which scales
 * each channel by brightness and sends "audioRgbChange". Playback commands report "service is
 * null" until the service connects, and onDestroy unbinds, stops playback and the recorder, and
 * disposes the subscription.
 */
package com.tuya.sdk.panel.reactnative.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.sdk.panel.common.utils.MusicUtils;
import com.tuya.sdk.panel.common.utils.RNCommonUtil;
import com.tuya.sdk.panel.component.bean.Gap;
import com.tuya.sdk.panel.component.bean.Song;
import com.tuya.sdk.panel.component.musicManager.IMusicManager;
import com.tuya.sdk.panel.component.musicManager.IMusicRgbListener;
import com.tuya.sdk.panel.component.musicManager.LightRecorder;
import com.tuya.sdk.panel.component.musicManager.MusicPlayService;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述: 灯的背景音乐的Presenter
 */
public class LightMusicPresenter extends BasePresenter implements IMusicManager {

    /**
     * Null until onServiceConnected runs and again after a disconnect; every playback command
     * checks it before use.
     */
    private MusicPlayService mMusicService;
    /**
     * Song list taken from the service; playMusic treats positions in it as 1-based.
     */
    private List<Song> musicDatas;
    private PlayConnection conn;
    private ReactContext mReactContext;
    /**
     * Replaced on every getMusicList call, so an emission reaches the observer of the latest
     * request.
     */
    private PublishSubject<Integer> subject;
    /**
     * Holds only the most recent subscription, which is disposed in onDestroy.
     */
    private Disposable mDisposable;
    private IMusicRgbListener iMusicRgbListener;
    private LightRecorder mRecorder;

    public static final String TAG = "LightMusicPresenter";

    public LightMusicPresenter(ReactContext context) {
        mReactContext = context;
        iMusicRgbListener = new IMusicRgbListener() {
            @Override
            public void onMusicRgbChange(int rValue, int gValue, int bValue, int brightness) {
                L.d(TAG, " R:" + rValue + "   G:" + gValue + "    B:" + bValue + "  brightness:" + brightness);
                if (mReactContext != null) {
                    // Brightness acts as a percentage: with brightness 50 and R 200, zoom is 0.5
                    // and R becomes 100; a zoom of 0 sends no event at all.
                    float zoom = brightness / 100.0f;
                    if (zoom == 0) {
                        return;
                    }
                    int rZoom = (int)(rValue * zoom);
                    int gZoom = (int)(gValue * zoom);
                    int bZoom = (int)(bValue * zoom);
                    // The event is only sent while the React bridge has a live Catalyst instance.
                    if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
                        WritableMap param = Arguments.createMap();
                        param.putInt("R", rZoom);
                        param.putInt("G", gZoom);
                        param.putInt("B", bZoom);
                        RNCommonUtil.sendEvent(mReactContext, "audioRgbChange", param);
                    }
                }
            }
        };
    }

    /**
     * True only when bindService reported success; onDestroy unbinds only in that case.
     */
    private boolean isBound = false;

    class PlayConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to PlayBinder, so this works only with the in-process
            // MusicPlayService.
            mMusicService = ((MusicPlayService.PlayBinder) service).getService();
            mMusicService.setMusicPlayListener(musicPlayListener);
            mMusicService.setMusicFFTListener(musicFFTListener);
            musicDatas = mMusicService.getMusicData();
            mMusicService.initMediaData();
            // Completes a pending getMusicList request, since the list has just been loaded from
            // the service.
            if (subject != null) {
                subject.onNext(1);
            }
            L.d(TAG, "onServiceConnected ");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Dropping the reference makes later commands report "service is null" until the
            // service binds again.
            mMusicService.setMusicPlayListener(null);
            mMusicService = null;
            L.d(TAG, "onServiceDisconnected ");
        }

    }


    /**
     * Binding is asynchronous; the service reference arrives later in
     * PlayConnection.onServiceConnected.
     */
    private void connectService() {
        if (mMusicService == null) {
            Intent i = new Intent(mReactContext, MusicPlayService.class);
            conn = new PlayConnection();
            isBound = mReactContext.bindService(i, conn, Context.BIND_AUTO_CREATE);
        }
    }


    @Override
    public void getMusicList(final Callback callback) {
        subject = PublishSubject.create();
        subject.subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Integer integer) {
                Map<String, Object> response = new HashMap<>();
                List<MusicBean> list = new ArrayList<>();
                // musicDatas is always assigned before the subject emits, either here in
                // getMusicList or in onServiceConnected.
                for (Song song : musicDatas) {
                    MusicBean data = new MusicBean();
                    data.setName(song.getMusicName());
                    data.setAuthor(song.getArtist());
                    list.add(data);
                }
                response.put("data", list);
                callback.invoke(RNCommonUtil.parseToWritableMap(response));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        // With no service, the callback waits for binding; with a service, the list is refreshed
        // and the callback is invoked synchronously.
        if (mMusicService == null) {
            connectService();
        } else {
            musicDatas = mMusicService.getMusicData();
            if (subject != null) {
                subject.onNext(1);
            }
        }
    }

    @Override
    public void playMusic(int index, Callback success, Callback error) {
        L.d(TAG, "Music  select " + index + "  " + (musicDatas == null ? 0 : musicDatas.size()));
        // Valid indexes are 1 to size: with 3 songs, index 3 selects service position 2, while 0
        // or 4 reports an error.
        if (musicDatas == null || index <= 0 || index > musicDatas.size()) {
            error.invoke(RNCommonUtil.toErrorResult("index is not exit"));
            return;
        }
        if (mMusicService != null) {
            mMusicService.selectMusic(index - 1);
            success.invoke(RNCommonUtil.toResult("TY_SUCCESS"));
        } else {
            error.invoke(RNCommonUtil.toErrorResult("service is null"));
        }
    }

    @Override
    public void stopMusic(Callback success, Callback error) {
        L.d(TAG, "stopMusic ");
        // Stopping music also pauses the microphone recorder; the null callback means no extra
        // reply is sent for it.
        stopVoice(null);
        if (mMusicService != null) {
            mMusicService.stop();
            success.invoke(RNCommonUtil.toResult("TY_SUCCESS"));
        } else {
            error.invoke(RNCommonUtil.toErrorResult("service is null"));
        }
    }

    @Override
    public void resumeMusic(Callback success, Callback error) {
        L.d(TAG, "Music  resume");
        if (mMusicService != null) {
            mMusicService.start();
            success.invoke(RNCommonUtil.toResult("TY_SUCCESS"));
        } else {
            error.invoke(RNCommonUtil.toErrorResult("service is null"));
        }
    }

    @Override
    public void pauseMusic(Callback success, Callback error) {
        L.d(TAG, "Music  pause");
        if (mMusicService != null) {
            mMusicService.pause();
            success.invoke(RNCommonUtil.toResult("TY_SUCCESS"));
        } else {
            error.invoke(RNCommonUtil.toErrorResult("service is null"));
        }
    }

    @Override
    public void startVoice(Callback success) {
        L.d(TAG, "startVoice ");
        // Created once and reused; the RGB listener is attached only when the recorder is first
        // created.
        if (mRecorder == null) {
            mRecorder = new LightRecorder();
            mRecorder.setRgbChangeListener(iMusicRgbListener);
        }
        success.invoke(RNCommonUtil.toResult("TY_SUCCESS"));
        mRecorder.resume();
    }

    @Override
    public void stopVoice(Callback success) {
        L.d(TAG, "stopVoice ");
        // If the recorder was never started, the callback is not invoked.
        if (mRecorder != null) {
            mRecorder.pause();
            if (success != null) {
                success.invoke(RNCommonUtil.toResult("TY_SUCCESS"));
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e(TAG, "onDestroy " + isBound + "  " + Thread.currentThread().getName());
        // Teardown order: unbind first, then drop the song list, detach the FFT listener and stop
        // playback, then release the recorder.
        synchronized (this) {
            if (conn != null && mReactContext != null && isBound) {
                L.e(TAG, "unbindService ");
                mReactContext.unbindService(conn);
                conn = null;
                isBound = false;
            }
            if (musicDatas != null && !musicDatas.isEmpty()) {
                musicDatas.clear();
                musicDatas = null;
            }
            if (mMusicService != null) {
                mMusicService.removeMusicFFTListener();
                mMusicService.stop();
                mMusicService = null;
            }
            if (mRecorder != null) {
                mRecorder.removeRgbChangeListener();
                mRecorder.release();
                mRecorder = null;
            }
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // With the listener gone, FFT frames that still arrive are no longer forwarded as colors.
        iMusicRgbListener = null;
    }


    /**
     * Name and author pair for one song, placed in the "data" list of the getMusicList reply.
     */
    class MusicBean {
        private String name;
        private String author;

        public String getAuthor() {
            return author;
        }

        public String getName() {
            return name;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Throttles FFT frames: a color is forwarded only when isPassNext allows it.
     */
    private Gap gapController = new Gap(150);

    private MusicPlayService.IMusicFFTListener musicFFTListener = new MusicPlayService.IMusicFFTListener() {

        @Override
        public void onFFTDataRefresh(byte[] fft, int samplingRate) {
            // A level above 100 is clamped, so 130 becomes 100 and zoom stays at or below 1; -1
            // means the frame is skipped.
            int musicLenght = MusicUtils.parseMusicData(fft);
            if (musicLenght > 100) {
                musicLenght = 100;
            }
            if (musicLenght == -1) {
                return;
            }
            // The clamped level chooses the color and is also passed on as the brightness used for
            // scaling.
            final int[] colorRandom = MusicUtils.getColorRandom(musicLenght);
            if (gapController.isPassNext()) {
                if (iMusicRgbListener != null) {
                    iMusicRgbListener.onMusicRgbChange(colorRandom[0], colorRandom[1], colorRandom[2], musicLenght);
                }
            }
        }
    };


    /**
     * Registered with the service, but every callback is empty, so playback state changes produce
     * no events.
     */
    private MusicPlayService.IMusicPlayListener musicPlayListener = new MusicPlayService.IMusicPlayListener() {
        @Override
        public void MusicStart() {

        }

        @Override
        public void MusicStoped() {

        }

        @Override
        public void MusicPaused() {

        }

        @Override
        public void MusicResumed() {

        }

        @Override
        public void MusicPlaying(int current, int duration) {

        }

        @Override
        public void MusicChange(int index, int num) {

        }
    };

}
