/*
 * Samples the microphone as 8000 Hz mono 16-bit PCM and turns sound into light colors. The
 * constructor builds the AudioRecord, resume() starts recording and a 120 ms interval, and pause()
 * disposes that interval and stops recording. On each tick the latest chunk is cut to a
 * power-of-two length, transformed by fft(), reduced to a brightness by MusicUtils, mapped to RGB
 * and pushed to the listener. release() pauses before freeing the recorder, so no tick reads from
 * a released recorder.
 */
package com.tuya.sdk.panel.component.musicManager;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.tuya.sdk.panel.common.utils.MusicUtils;
import com.tuya.sdk.panel.component.bean.Complex;
import com.tuya.sdk.panel.component.bean.Gap;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class LightRecorder {
    public final static String TAG = "RecorderManager";
    /**
     * Used in fft() to build the twiddle angle 2*pi*j/phalf.
     */
    public static final float pi = 3.1415927f;
    static final int frequency = 8000;
    static final int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    static final int audioEncodeing = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * A single named thread processes every interval tick, so ticks never overlap and they share
     * one read buffer.
     */
    private Scheduler observeOnSchedule = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "recorderThread");
        }
    }));
    /**
     * Set in the constructor to minBufferSize/128, or to 1 when the size is 128 or less; for
     * example, 640 gives 5.
     */
    private int GAP = 4;
    /**
     * Each processed tick appends its read buffer here, and the list also serves as the lock
     * around the FFT step.
     */
    private ArrayList<short[]> inBuf = new ArrayList<short[]>();
    private ArrayList<int[]> outBuf = new ArrayList<int[]>();
    /**
     * Rewritten on every tick with the largest power of two that fits the samples read.
     */
    private int length = 256;
    private int minBufferSize = AudioRecord.getMinBufferSize(frequency,
            channelConfiguration, audioEncodeing);
    /**
     * Set by resume() and cleared by pause(); ticks do nothing while it is false.
     */
    private boolean reqRecord = false;
    private Disposable disposable;
    private AudioRecord audioRecord;
    private IMusicRgbListener rgbChangeListener;

    public LightRecorder() {
        this(AudioRecord.getMinBufferSize(frequency, channelConfiguration,
                audioEncodeing));
    }

    public LightRecorder(int minBufferSize) {
        this.minBufferSize = minBufferSize;
        this.minBufferSize = AudioRecord.getMinBufferSize(frequency,
                channelConfiguration, audioEncodeing);
        // Derived from the size recomputed on the line above, not from the argument.
        GAP = this.minBufferSize > 128 ? this.minBufferSize / 128 : 1;
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                frequency, channelConfiguration, audioEncodeing, this.minBufferSize);
    }

    /**
     * Returns the largest power of two not above iint: 100 doubles ret up to 128, then returns 64.
     * Inputs of 0 or below return 0.
     */
    private int up2int(int iint) {
        int ret = 1;
        while (ret <= iint) {
            ret <<= 1;
        }
        return ret >> 1;
    }

    // In-place radix-2 FFT over the first N entries of x
    public void fft(Complex[] x, int N) {

        Complex W = new Complex();
        Complex Xt = new Complex();

        Complex[] Y;
        int k;
        double alpha;
        int i, j, ip;
        // Counts the log2(N) butterfly stages; N=8 halves to 4 and 2, so M=3. N must be a power of
        // two of at least 2.
        int Np = N;
        int M = 1;
        while ((Np = Np / 2) != 1) {
            M = M + 1;
        }
        Y = x;
        int NV2 = N / 2;
        // Bit-reversal reorder: j holds the reversed index of i, and each pair is swapped once
        // when i<j (for N=8, 1 swaps with 4 and 3 with 6).
        j = NV2;
        for (i = 1; i <= N - 2; i++) {
            if (i < j) {
                Xt = Y[j];
                Y[j] = Y[i];
                Y[i] = Xt;
            }
            k = NV2;
            // Adds one to j in reversed bit order by clearing set high bits as carries.
            while ((j - k) >= 0) {
                j = j - k;
                k = k / 2;
            }

            j = j + k;

        }

        // Each stage merges blocks of size phalf using the twiddle W = cos(alpha) - i*sin(alpha).
        for (ip = 1; ip <= M; ip++) {

            int phalf = (int) Math.pow(2, ip);
            int N2 = phalf / 2;
            for (j = 0; j < N2; j++) {
                alpha = pi * 2.0f / phalf * j;
                W.real = Math.cos(alpha);
                W.image = -1 * Math.sin(alpha);
                for (i = j; i < N; i = i + phalf) {
                    int ii = i + N2;
                    // Y[ii] must take old Y[i] minus Xt before Y[i] is overwritten with the sum.
                    Xt = Y[ii].multiply(W);
                    Y[ii] = Y[i].subtract(Xt);
                    Y[i] = Y[i].sum(Xt);
                }
            }
        }
    }

    /**
     * Only logs; recording begins in resume().
     */
    public void init() {

        synchronized (this) {
            Log.i(TAG, "Start to init record!");
        }
    }

    /**
     * Does nothing unless resume() ran; disposing stops further ticks before the recorder is
     * stopped.
     */
    public void pause() {

        synchronized (this) {

            Log.i(TAG, "Start to pause record!");
            if (reqRecord) {
                reqRecord = false;
                if (disposable != null) {
                    disposable.dispose();
                }
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
                    audioRecord.stop();
            }
        }
    }

    public void release() {

        synchronized (this) {

            Log.i(TAG, "Start to release record!");
            // The lock is reentrant, so the nested synchronized pause() runs here without
            // blocking.
            pause();
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED)
                audioRecord.release();
        }
    }

    public void removeRgbChangeListener() {
        this.rgbChangeListener = null;
    }

    /**
     * Starts the recorder only when it is initialized and stopped, but always sets the flag and
     * starts a new interval, replacing disposable.
     */
    public void resume() {

        synchronized (this) {

            Log.i(TAG, "Start to resume record!");
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED
                    && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED)
                audioRecord.startRecording();

            reqRecord = true;
            disposable = Observable.interval(120L, TimeUnit.MILLISECONDS)
                    .observeOn(observeOnSchedule)
                    .subscribe(new Consumer<Long>() {
                        // Allocated once per subscription and reused for every read.
                        short[] buffer = new short[minBufferSize];

                        Gap seqCtl = new Gap();

                        @Override
                        public void accept(Long cost) throws Exception {

                            // Gap decides whether this tick may proceed, and ticks after pause or
                            // after recording stops are skipped.
                            if (reqRecord && seqCtl.isPassNext()
                                    && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {

                                // Reads at most minBufferSize/8 shorts; with 640 that is 80, which
                                // up2int cuts to a 64-point FFT.
                                int realBufferReadSize = audioRecord.read(buffer,
                                        0, minBufferSize / 8);
                                Log.i(TAG, "buffer==" + buffer.length);

                                // convert to frequency domain data
                                synchronized (inBuf) {

                                    inBuf.add(buffer);
                                    length = up2int(realBufferReadSize);
                                    short[] samples = new short[length];
                                    System.arraycopy(buffer, 0, samples, 0,
                                            length);

                                    Complex[] complexArray = new Complex[length];
                                    int[] intValueArray = new int[length];
                                    for (int i = 0; i < length; i++) {
                                        complexArray[i] = new Complex(
                                                samples[i]);
                                    }

                                    fft(complexArray, length);
                                    for (int i = 0; i < length; i++) {
                                        intValueArray[i] = complexArray[i].getIntValue();
                                    }
                                    int musicBrightness = MusicUtils.parseMusicData(intValueArray);
                                    Log.e(TAG, "brightness2==" + musicBrightness);
                                    // Zero brightness ends the tick without notifying the
                                    // listener.
                                    if (musicBrightness == 0) {
                                        return;
                                    }

                                    int colorArray[] = MusicUtils.getColor(musicBrightness);
                                    if (rgbChangeListener != null) {
                                        // The first three color entries are red, green and blue,
                                        // and each color change is given a duration of 100.
                                        rgbChangeListener.onMusicRgbChange(colorArray[0], colorArray[1], colorArray[2], 100);
                                    }
                                }
                            }

                        }
                    });
        }
    }

    public void setRgbChangeListener(IMusicRgbListener rgbChangeListener) {
        this.rgbChangeListener = rgbChangeListener;
    }
}
