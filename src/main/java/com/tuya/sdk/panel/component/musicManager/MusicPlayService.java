package com.tuya.sdk.panel.component.musicManager;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Binder;
import android.os.IBinder;
import android.provider.MediaStore;

import com.tuya.sdk.panel.component.bean.Song;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the phone's music for a music light: the songs of the media library, one at a time, and
 * hands the spectrum of what plays to its FFT listener.
 */
public class MusicPlayService extends Service {
    private final List<Song> mSongs = new ArrayList<>();
    private MediaPlayer mPlayer;
    private Visualizer mVisualizer;
    private int mIndex = -1;
    private IMusicPlayListener mPlayListener;
    private IMusicFFTListener mFFTListener;

    public interface IMusicPlayListener {
        void MusicStart();

        void MusicStoped();

        void MusicPaused();

        void MusicResumed();

        void MusicPlaying(int current, int duration);

        void MusicChange(int index, int num);
    }

    public interface IMusicFFTListener {
        void onFFTDataRefresh(byte[] fft, int samplingRate);
    }

    public class PlayBinder extends Binder {
        public MusicPlayService getService() {
            return MusicPlayService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayBinder();
    }

    public void setMusicPlayListener(IMusicPlayListener listener) {
        mPlayListener = listener;
    }

    public void setMusicFFTListener(IMusicFFTListener listener) {
        mFFTListener = listener;
    }

    public void removeMusicFFTListener() {
        mFFTListener = null;
    }

    /** The songs of the media library, read again on each call. */
    public List<Song> getMusicData() {
        mSongs.clear();
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                mSongs.add(new Song(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return new ArrayList<>(mSongs);
    }

    /** Makes the player ready; a finished song goes on to the next. */
    public void initMediaData() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    if (!mSongs.isEmpty()) {
                        selectMusic((mIndex + 1) % mSongs.size());
                    }
                }
            });
        }
    }

    public void selectMusic(int index) {
        if (index < 0 || index >= mSongs.size()) {
            return;
        }
        initMediaData();
        try {
            mPlayer.reset();
            mPlayer.setDataSource(mSongs.get(index).getPath());
            mPlayer.prepare();
        } catch (IOException | IllegalStateException e) {
            return;
        }
        mIndex = index;
        mPlayer.start();
        startVisualizer();
        if (mPlayListener != null) {
            mPlayListener.MusicChange(index, mSongs.size());
            mPlayListener.MusicStart();
        }
    }

    private void startVisualizer() {
        releaseVisualizer();
        try {
            mVisualizer = new Visualizer(mPlayer.getAudioSessionId());
            mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
                    if (mFFTListener != null) {
                        mFFTListener.onFFTDataRefresh(fft, samplingRate);
                    }
                }
            }, Visualizer.getMaxCaptureRate() / 2, false, true);
            mVisualizer.setEnabled(true);
        } catch (RuntimeException e) {
            mVisualizer = null;
        }
    }

    private void releaseVisualizer() {
        if (mVisualizer != null) {
            mVisualizer.release();
            mVisualizer = null;
        }
    }

    public void start() {
        if (mPlayer != null && mIndex >= 0 && !mPlayer.isPlaying()) {
            mPlayer.start();
            if (mPlayListener != null) {
                mPlayListener.MusicResumed();
            }
        }
    }

    public void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            if (mPlayListener != null) {
                mPlayListener.MusicPaused();
            }
        }
    }

    public void stop() {
        releaseVisualizer();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mIndex = -1;
            if (mPlayListener != null) {
                mPlayListener.MusicStoped();
            }
        }
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }
}
