/*
 * Measures microphone loudness in decibels and streams it to React Native as "audioRecorderChange"
 * events. startListening keeps a weak reference to the context and starts a recording loop on a
 * TuyaExecutor thread. On each pass the loop reads a buffer, computes 10·log10 of the mean squared
 * sample, sends the result, and then waits up to 100 ms on mLock. stopListening clears the run
 * flag and the context; the loop exits at its next check and then stops and releases its
 * AudioRecord.
 */
package com.tuya.sdk.panel.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.sdk.panel.common.utils.RNCommonUtil;
import com.tuya.smart.android.common.task.TuyaExecutor;

import java.lang.ref.WeakReference;

public class Recorder {

    private static final String TAG = "AudioRecord";

    //音频输入-麦克风
    private final static int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;
    //采用频率
    private final static int AUDIO_SAMPLE_RATE = 8000;
    //录音的声道，默认声道
    private final static int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_DEFAULT;
    //量化的精度
    private final static int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * 获取缓冲区字节大小
     */
    private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE,
            AUDIO_CHANNEL, AUDIO_ENCODING);

    // 音频输入采样频率
    private static final int SAMPLE_RATE_IN_HZ = 8000;
    /**
     * Volatile so the worker thread sees stopListening's reset; while true, a new start call is
     * ignored.
     */
    private volatile boolean isGetVoiceRun;
    /**
     * The loop runs only while its own record is the current one, so a newer recording makes an
     * older loop exit.
     */
    private volatile AudioRecord mAudioRecord;
    /**
     * Nothing in this class notifies it, so each wait lasts the full 100 ms unless the thread is
     * interrupted.
     */
    private final Object mLock = new Object();
    /**
     * Weak, so the recorder does not keep the React context alive.
     */
    private WeakReference<ReactContext> mReactContext;

    private void getNoiseLevel() {
        if (isGetVoiceRun) {
            return;
        }
        final AudioRecord record = new AudioRecord(AUDIO_INPUT, SAMPLE_RATE_IN_HZ,
                AUDIO_CHANNEL, AUDIO_ENCODING, BUFFER_SIZE);
        mAudioRecord = record;
        isGetVoiceRun = true;
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                record.startRecording();
                short[] buffer = new short[BUFFER_SIZE];
                while (isGetVoiceRun && mAudioRecord == record) {
                    //r是实际读取的数据长度
                    int r = record.read(buffer, 0, BUFFER_SIZE);
                    // If a full buffer of samples, each equal to 100, is read, v is 10000 per
                    // sample, the ratio is 10000 and db is 40.
                    long v = 0;
                    // 将 buffer 内容取出，进行平⽅和运算
                    int size = buffer.length;
                    for (int i = 0; i < size; i++) {
                        v += buffer[i] * buffer[i];
                    }
                    // Silence is skipped, because log10 of 0 would be negative infinity.
                    if (v != 0) {
                        // 计算分贝值
                        double ratio = (double) v / r;
                        double db = 10 * Math.log10(ratio);
                        if (db < 1000) {
                            sendVolume(db);
                        }
                    }
                    synchronized (mLock) {
                        try {
                            mLock.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Stop and release run on the worker thread once the loop ends, not in
                // stopListening.
                record.stop();
                record.release();
                // Leaves the field alone if a newer recording has already replaced it.
                if (mAudioRecord == record) {
                    mAudioRecord = null;
                }
            }
        });
    }

    private void sendVolume(double volume) {
        // Null after stopListening, so a pass already in progress sends nothing.
        if (mReactContext != null) {
            ReactContext reactContext = mReactContext.get();
            if (reactContext != null) {
                if (reactContext.hasActiveCatalystInstance()) {
                    WritableMap param = Arguments.createMap();
                    param.putDouble("volume", volume);
                    RNCommonUtil.sendEvent(reactContext, "audioRecorderChange", param);
                }
            }
        }
    }

    public void startListening(ReactContext reactContext) {
        mReactContext = new WeakReference<>(reactContext);
        getNoiseLevel();
    }

    public void stopListening() {
        isGetVoiceRun = false;
        mReactContext = null;
    }

}
